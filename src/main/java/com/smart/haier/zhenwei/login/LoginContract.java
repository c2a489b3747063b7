package com.smart.haier.zhenwei.login;

import android.app.Activity;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

/**
 * Contract between the login screens and their presenter.
 */
public interface LoginContract {
    /**
     * The view receives its presenter through the ValueCallback onResult and reports through
     * isReady whether it can still take results.
     */
    interface LoginView extends ValueCallback<LoginPresenter> {

        void setCountdownActive(boolean active);

        void onPasswordSetResult(boolean success);

        @Override
        boolean isReady();
    }

    /**
     * Both the login screens and the reset screen use these operations.
     */
    interface LoginPresenter extends Task {

        void checkAccount(String phone);

        void requestVerificationCode(String phone);

        void verifyCode(String code);

        void resetPassword(String phone, String code, String password);

        void loginWithPassword(String phone, String password, String code);

        void registerByThirdParty(Activity activity, String openId, String accessToken);

        void loginByThirdParty(Activity activity, String openId, String accessToken);

    }
}
