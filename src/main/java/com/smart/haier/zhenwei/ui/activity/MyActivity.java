/*
 * A plain screen that sets its content to the bk layout and finds the MyView inside it, with no
 * other setup.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.ui.view.MyView;

public class MyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);

        MyView myView = (MyView) findViewById(R.id.ie);

    }
}
