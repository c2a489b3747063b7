/*
 * Base for single-form screens. It sets up the immersive window, a back button that finishes, and
 * a form that slides on up and down gestures. It then puts the subclass's fragment into container
 * R.id.dl and pairs it with a LoginPresenter. Subclasses supply the fragment via createFragment
 * and may change titleView after calling super.onCreate.
 */
package com.smart.haier.zhenwei.login;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseActivity;
import com.smart.haier.zhenwei.ui.view.BaseLoginRelativeLayout;
import com.smart.haier.norrarel.utils.FragmentUtils;

public abstract class LoginBaseActivity extends BaseActivity implements BaseLoginRelativeLayout.OnScrollDirectionListener {
    private BaseLoginRelativeLayout scrollLayout;
    private LinearLayout formLayout;
    ImageView backButton;
    TextView titleView;

    private int formTranslationY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        setContentView(R.layout.a8);
        backButton = (ImageView) findViewById(R.id.f1);
        titleView = (TextView) findViewById(R.id.f0);
        scrollLayout = (BaseLoginRelativeLayout) findViewById(R.id.ey);
        formLayout = (LinearLayout) findViewById(R.id.ez);
        // The starting translation is saved so onDown can return the form there.
        formTranslationY = (int) formLayout.getTranslationY();
        scrollLayout.setOnScrollDirectionListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a restore the fragment manager already holds the fragment, so only a missing one
        // is created and added; either way a new presenter is attached.
        BaseLoginFragment fragment = ((BaseLoginFragment)getSupportFragmentManager().findFragmentById(R.id.dl));
        if (fragment == null) {
            fragment = createFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.dl);
        }
        new LoginPresenter(fragment);
    }

    @Override
    public void onUp() {
        scrollLayout.animationTranslationY(formLayout, 0);
    }

    @Override
    public void onDown() {
        scrollLayout.animationTranslationY(formLayout, formTranslationY);
    }

    abstract BaseLoginFragment createFragment();


}
