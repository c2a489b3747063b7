package com.norrarel;

/**
 * 功能：退出状态
 */

public class LoggedOutState implements LoginState {
}
