/*
 * Forwards a debounced click on the next button to the fragment's onNextClick, which validates
 * phone and code before submitting them.
 */
package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

final class NextStepAction implements ActionCallback {
    private final BaseLoginFragment fragment;

    private NextStepAction(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(BaseLoginFragment fragment) {
        return new NextStepAction(fragment);
    }

    @Override
    public void call(Object v) {
        fragment.onNextClick(v);
    }
}
