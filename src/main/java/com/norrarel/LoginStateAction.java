/*
 * One-shot action that LoginStateManager runs once login state is settled.
 */
package com.norrarel;

/**
 * 功能：登录前后对于登录的进一步业务需求
 */

public interface LoginStateAction {
    void execute();
}
