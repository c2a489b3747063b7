/*
 * Hosts the user center. On create it reuses a UserCenterFragment already in the container and
 * adds a new one only if none is found, so recreating the activity does not stack a second copy.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.utils.FragmentUtils;
import com.norrarel.UserCenterFragment;

public class PersonalCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        UserCenterFragment mainFragment = (UserCenterFragment) getSupportFragmentManager().findFragmentById(R.id.dl);
        if (mainFragment == null) {
            mainFragment = new UserCenterFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), mainFragment, R.id.dl);
        }
    }
}
