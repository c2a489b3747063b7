/*
 * Hosts a ResetPasswordFragment through the base activity and sets its title, which works only
 * after super.onCreate has bound titleView.
 */
package com.smart.haier.zhenwei.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class FindPasswordActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("找回密码");
        titleView.setSelected(true);
    }

    @Override
    BaseLoginFragment createFragment() {
        return new ResetPasswordFragment();
    }
}
