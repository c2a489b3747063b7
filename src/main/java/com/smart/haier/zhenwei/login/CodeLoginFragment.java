/*
 * Phone-plus-code login screen: the code button asks the presenter for a login code, and
 * submitting logs in with that code; the layout and password-result hooks do nothing.
 */
package com.smart.haier.zhenwei.login;

/**
 * Authenticate using phone number and dynamic verification code.
 */
public class CodeLoginFragment extends BaseLoginFragment {

    @Override
    void setupStepLayout() {
    }

    @Override
    void requestVerificationCode(String login) {
        presenter.requestLoginCode(login);
    }

    @Override
    void submitCredentials(String login, String code) {
        presenter.loginWithCode(getActivity(), login, code);
    }

    @Override
    public void onPasswordSetResult(boolean success) {
    }
}
