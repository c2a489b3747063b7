/*
 * Application entry point that, at process start, sets up AppManager with the login activity's
 * class name.
 */
package com.smart.haier.zhenwei.application;

import android.app.Application;

import com.smart.haier.zhenwei.login.LoginActivity;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化AppManager
        AppManager.init(this, LoginActivity.class.getName());
    }
}
