package com.smart.haier.zhenwei.login;

/**
 * Authenticate using phone number and dynamic verification code.
 */
public class CodeLoginFragment extends BaseLoginFragment {

    /**
     * Keeps the base layout unchanged, including the get-code button.
     */
    @Override
    void setupStepLayout() {
    }

    @Override
    void requestVerificationCode(String login) {
        presenter.verifyCode(login);
    }

    @Override
    void submitCredentials(String login, String codeinput) {
        presenter.loginByThirdParty(getActivity(), login, codeinput);
    }

    /**
     * Left empty, so code-login results surface only through the presenter's toasts and events.
     */
    @Override
    public void onPasswordSetResult(boolean success) {
    }
}
