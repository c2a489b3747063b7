/*
 * Logout action that opens the login screen; the context is held weakly, so if it has been
 * collected, nothing happens.
 */
package com.norrarel;

import android.content.Context;

import com.smart.haier.zhenwei.application.AppManager;

import java.lang.ref.WeakReference;

/**
 * 功能：退出后操作行为
 */
public class LogoutAction implements LoginStateAction {

    private WeakReference<Context> contextRef;

    public LogoutAction(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void execute() {
        Context context = contextRef.get();
        if (context != null) {
            AppManager.startLoginActivity(context);
        }
    }
}
