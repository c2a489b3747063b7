/*
 * Hosts the two login methods in a swipeable pager, a code-login page and a password-login page,
 * each paired with a LoginPresenter when the adapter is built. Two tab labels mirror the pager:
 * tapping a tab selects it and scrolls the pager, and swiping updates both labels through the page
 * listener. The custom scroll layout reports up and down gestures, and onUp and onDown slide the
 * form between zero and its starting translation; fragments also call onUp when their code field
 * gains focus. A register link opens RegisterActivity, and the close button finishes.
 */
package com.smart.haier.zhenwei.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseActivity;
import com.smart.haier.zhenwei.ui.view.BaseLoginRelativeLayout;
import com.smart.haier.norrarel.utils.ClickUtils;

public class LoginActivity extends BaseActivity implements BaseLoginRelativeLayout.OnScrollDirectionListener {
    private BaseLoginRelativeLayout scrollLayout;
    private LinearLayout formLayout;
    ImageView closeButton;
    ViewPager viewPager;
    TextView registerLink;
    TextView smsTabView;
    TextView passwordTabView;

    private LoginPagerAdapter pagerAdapter;
    /**
     * The form's translation as laid out, read before any animation; onDown returns the form to
     * it.
     */
    private int formTranslationY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag needs API 23, so the window flags are applied only from there.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        setContentView(R.layout.a9);
        initViews();

        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from the adapter's titles, so the tab views and the page titles share
        // one array; index 0 is the code page.
        smsTabView.setText(pagerAdapter.titles[0]);
        passwordTabView.setText(pagerAdapter.titles[1]);
        smsTabView.setSelected(true);
        // Keeps the tab highlight in step when the page changes by swipe; any position other than
        // 0 selects the password tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    smsTabView.setSelected(true);
                    passwordTabView.setSelected(false);
                } else {
                    smsTabView.setSelected(false);
                    passwordTabView.setSelected(true);
                }
            }
        });
    }

    private void initViews() {
        scrollLayout = (BaseLoginRelativeLayout) findViewById(R.id.ey);
        formLayout = (LinearLayout) findViewById(R.id.ez);
        closeButton = (ImageView) findViewById(R.id.f1);
        viewPager = (ViewPager) findViewById(R.id.f6);
        registerLink = (TextView) findViewById(R.id.f2);
        smsTabView = (TextView) findViewById(R.id.f4);
        passwordTabView = (TextView) findViewById(R.id.f5);
        ClickUtils.setDebouncedClick(smsTabView, SmsTabAction.create(this));
        ClickUtils.setDebouncedClick(passwordTabView, PasswordTabAction.create(this));
        ClickUtils.setDebouncedClick(registerLink, RegisterClickAction.create(this));
        ClickUtils.setDebouncedClick(closeButton, CloseAction.create(this));
        formTranslationY = (int) formLayout.getTranslationY();
        scrollLayout.setOnScrollDirectionListener(this);
    }

    final void onSmsTabClick(Object v) {
        selectSmsTab();
    }

    final void onPasswordTabClick(Object v) {
        selectPasswordTab();
    }

    final void onRegisterClick(Object v) {
        openRegister();
    }

    final void onCloseClick(Object v) {
        finish();
    }

    @Override
    public void onUp() {
        scrollLayout.animationTranslationY(formLayout, 0);
    }

    @Override
    public void onDown() {
        scrollLayout.animationTranslationY(formLayout, formTranslationY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void openRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void selectSmsTab() {
        smsTabView.setSelected(true);
        passwordTabView.setSelected(false);
        // A change of page here also fires onPageSelected, which sets the same selection again.
        viewPager.setCurrentItem(0, true);
    }

    public void selectPasswordTab() {
        smsTabView.setSelected(false);
        passwordTabView.setSelected(true);
        viewPager.setCurrentItem(1, true);
    }

    private class LoginPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {"短信登录", "密码登录"};
        /**
         * Both fragments are built with the adapter. FragmentPagerAdapter calls getItem only for
         * pages its manager does not already hold, so after a restore the manager's own fragments
         * are shown and get their presenter in BaseLoginFragment.onCreate instead.
         */
        private BaseLoginFragment[] fragments = {new CodeLoginFragment(), new PasswordLoginFragment()};

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            for(int i = 0; i < fragments.length; i++) {
                // Each new fragment is handed to a LoginPresenter before the pager adds it.
                new LoginPresenter(fragments[i]);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Two pages; titles and fragments must stay the same length, since getItem indexes
            // fragments by the same position.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
