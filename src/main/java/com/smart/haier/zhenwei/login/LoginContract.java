/*
 * Pairs a login view with its presenter. The view receives the presenter as a ValueCallback value
 * and reports readiness through isReady. The presenter requests codes for registration, reset and
 * login, and submits those flows.
 */
package com.smart.haier.zhenwei.login;

import android.app.Activity;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

public interface LoginContract {
    interface LoginView extends ValueCallback<LoginPresenter> {

        void setCountdownActive(boolean active);

        void onPasswordSetResult(boolean success);

        @Override
        boolean isReady();
    }

    interface LoginPresenter extends Task {

        void requestRegisterCode(String phone);

        void requestResetCode(String phone);

        void requestLoginCode(String phone);

        void resetPassword(String phone, String code, String password);

        void register(String phone, String code, String password);

        void loginWithPassword(Activity activity, String phone, String password);

        void loginWithCode(Activity activity, String phone, String code);

    }
}
