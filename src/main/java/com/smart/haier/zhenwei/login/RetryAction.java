package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

/**
 * Binds the text that the positive button gets back, given when the failure was shown, and passes
 * it with the click to restoreInput.
 */
final class RetryAction implements ActionCallback {
    private final BaseLoginFragment fragment;
    private final String buttonText;

    private RetryAction(BaseLoginFragment fragment, String buttonText) {
        this.fragment = fragment;
        this.buttonText = buttonText;
    }

    public static ActionCallback create(BaseLoginFragment fragment, String buttonText) {
        return new RetryAction(fragment, buttonText);
    }

    @Override
    public void call(Object v) {
        fragment.restoreInput(buttonText, v);
    }
}
