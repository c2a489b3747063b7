/*
 * Pairs a login outcome flag with the login info. The constructor sets both public fields, and
 * they stay writable afterwards.
 */
package com.smart.haier.norrarel.model;

import com.smart.haier.zhenwei.model.LoginDataEntity;

public class LoginSuccess {
    public  LoginSuccess(boolean isLoginSuccess,LoginDataEntity userLoginInfo){
        this.isLoginSuccess = isLoginSuccess;
        this.userLoginInfo = userLoginInfo;
    }

    public boolean isLoginSuccess;
    public LoginDataEntity userLoginInfo;
}
