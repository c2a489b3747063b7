/*
 * Registration step of the shared form: the code button requests a registration code, and
 * submitting opens a dialog; the presenter's register call is made from performRequest with a
 * password.
 */
package com.smart.haier.zhenwei.login;

import android.view.View;

/**
 * Register for account and log in flow.
 */
public class RegisterFragment extends BaseLoginFragment {

    @Override
    void setupStepLayout() {
        getCodeButton.setVisibility(View.VISIBLE);
        switchLink.setVisibility(View.GONE);
        nextButton.setText("下一步");
    }

    @Override
    void requestVerificationCode(String login) {
        presenter.requestRegisterCode(login);
    }

    @Override
    void submitCredentials(String login, String code) {
        // No request is sent here; the login and code are only handed to the dialog.
        showDialog("注册", login, code);
    }

    @Override
    void performRequest(String login, String code, String password) {
        presenter.register(login, code, password);
    }

    @Override
    public void onPasswordSetResult(boolean success) {
        // Only failure reacts, with a retry prompt; success needs nothing here.
        if (!success) {
            showRetry("注册", "注册失败");
        }
    }
}
