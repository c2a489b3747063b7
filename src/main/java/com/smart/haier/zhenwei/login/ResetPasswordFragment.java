/*
 * Password-reset flow. It shows the get-code button and sends the code request through
 * requestResetCode. Once phone and code pass, it opens the password dialog and sends all three to
 * resetPassword. Success finishes the host, and failure shows the retry state.
 */
package com.smart.haier.zhenwei.login;

import android.view.View;

public class ResetPasswordFragment extends BaseLoginFragment {

    @Override
    void setupStepLayout() {
        getCodeButton.setVisibility(View.VISIBLE);
        switchLink.setVisibility(View.GONE);
        nextButton.setText("下一步");
    }

    @Override
    void requestVerificationCode(String phone) {
        presenter.requestResetCode(phone);
    }

    @Override
    void submitCredentials(String phone, String code) {
        showDialog("设置", phone, code);
    }

    @Override
    void performRequest(String phone, String code, String password) {
        presenter.resetPassword(phone, code, password);
    }

    @Override
    public void onPasswordSetResult(boolean success) {
        if (success) {
            getActivity().finish();
        } else {
            // Passes the same label as showDialog, so restoreInput brings the submit button back
            // unchanged.
            showRetry("设置", "设置失败");
        }
    }



}
