/*
 * Forwards a debounced click on the get-code button to the fragment's onGetCodeClick, which
 * validates the phone and starts the code request.
 */
package com.smart.haier.zhenwei.login;

import com.norrarel.ActionCallback;

final class GetCodeAction implements ActionCallback {
    private final BaseLoginFragment fragment;

    private GetCodeAction(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(BaseLoginFragment fragment) {
        return new GetCodeAction(fragment);
    }

    @Override
    public void call(Object v) {
        fragment.onGetCodeClick(v);
    }
}
