package com.norrarel;

/**
 * 功能：登录状态记录
 */

public interface LoginState {

}
