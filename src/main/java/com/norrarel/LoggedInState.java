/*
 * Logged-in state holding the user's login data, which LoginStateManager reads for uid, name and
 * mobile.
 */
package com.norrarel;

import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.LoginDataEntity;
import com.smart.haier.norrarel.utils.UserPrefs;

/**
 * 功能：登录状态
 */

public class LoggedInState implements LoginState{
    private LoginDataEntity loginData;

    public LoggedInState(LoginDataEntity loginData) {
        this.loginData = loginData;
    }

    public LoggedInState() {
    }

    public LoginDataEntity getLoginData() {
        // Missing data, or a uid of zero or below, is reloaded from UserPrefs; the reloaded value
        // may still be null.
        if (loginData==null||loginData.getUid()<=0){
            //保证数据不为空
            loginData = UserPrefs.getUser(AppManager.getContext());
        }
        return loginData;
    }

    public void setLoginData(LoginDataEntity loginData) {
        this.loginData = loginData;
    }
 }
