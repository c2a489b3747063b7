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
        presenter.checkAccount(login);
    }

    @Override
    void submitCredentials(String login, String password) {
        // Submitting only shows a dialog. The request itself is sent from performRequest.
        showDialog("注册", login, password);
    }

    @Override
    void performRequest(String login, String codeinput, String password) {
        presenter.loginWithPassword(login, codeinput, password);
    }

    /**
     * Only failure is handled here. Success is shown by the presenter's toast and the LoginSuccess
     * event.
     */
    @Override
    public void onPasswordSetResult(boolean success) {
        if (!success) {
            showRetry("注册", "注册失败");
        }
    }
}
