/*
 * Hosts a RegisterFragment through the base activity and sets the title once super.onCreate has
 * bound titleView.
 */
package com.smart.haier.zhenwei.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class RegisterActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("创建账号");
        titleView.setSelected(true);
    }
    @Override
    BaseLoginFragment createFragment() {
        return new RegisterFragment();
    }
}
