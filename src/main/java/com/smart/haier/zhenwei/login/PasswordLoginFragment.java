/*
 * Turns the shared login form into a password login: the code field becomes a masked password
 * field, the code button is hidden, and a link opens the password-recovery screen. Submitting
 * sends the phone and password to the presenter's password login.
 */
package com.smart.haier.zhenwei.login;

import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.smart.haier.norrarel.utils.ClickUtils;
import com.norrarel.ActionCallback;

/**
 * Login via phone number and password.
 */
public class PasswordLoginFragment extends BaseLoginFragment {

    @Override
    void setupStepLayout() {
        codeLayout.setHint("密码");
        // Both the input type and the transformation method are set, so the text is handled as a
        // password and also drawn masked.
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        codeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getCodeButton.setVisibility(View.GONE);
        switchLink.setVisibility(View.VISIBLE);
        ClickUtils.setDebouncedClick(switchLink, new ActionCallback() {
            @Override
            public void call(Object data) {
                PasswordLoginFragment.this.openFindPassword(data);
            }
        });
    }

    private void openFindPassword(Object data) {
        startActivity(new Intent(getActivity(), FindPasswordActivity.class));
    }

    @Override
    void submitCredentials(String login, String password) {
        // The second field holds the password here, so it goes to loginWithPassword instead of a
        // code login.
        presenter.loginWithPassword(getActivity(), login, password);
    }
}
