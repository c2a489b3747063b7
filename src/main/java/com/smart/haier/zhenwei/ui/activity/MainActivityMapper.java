/*
 * Stateless singleton Function that returns MainActivity.mapValue of its input, so one shared
 * instance can be passed wherever a Function is needed.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.Function;

final class MainActivityMapper implements Function
{
  private static final MainActivityMapper INSTANCE = new MainActivityMapper();

  private MainActivityMapper()
  {
  }

  public static Function getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input)
  {
    return MainActivity.mapValue(input);
  }
}
