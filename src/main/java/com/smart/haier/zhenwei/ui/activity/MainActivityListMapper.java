/*
 * Stateless shared Function that casts its input to a List and returns MainActivity.mapList of it.
 */
package com.smart.haier.zhenwei.ui.activity;

import com.norrarel.Function;

import java.util.List;

final class MainActivityListMapper implements Function
{
  private static final MainActivityListMapper INSTANCE = new MainActivityListMapper();

  private MainActivityListMapper()
  {
  }

  public static Function getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input)
  {
    // A non-List input throws ClassCastException here, while null passes the cast.
    return MainActivity.mapList((List) input);
  }
}
