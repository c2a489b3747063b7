/*
 * Hosts three tab pages, MallFragment, TrolleyFragment and UserCenterFragment in that order, in a
 * view pager driven by a bottom navigation bar. The third tab requires login: a tap without login
 * opens the login screen, and the switch completes when a LoginSuccess event arrives. The badge on
 * the second tab comes from the server when logged in, or from the locally stored TrolleyBean rows
 * otherwise. Back returns to the first tab, and on the first tab a second press within 800 ms ends
 * the process.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.login.LoginActivity;
import com.smart.haier.zhenwei.model.BaseModel;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.zhenwei.model.TrolleyBean;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.MapHelper;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.ApiCodes;
import com.norrarel.BaseFragment;
import com.norrarel.LoggedInState;
import com.norrarel.LoginStateManager;
import com.norrarel.MainThreadScheduler;
import com.norrarel.IoScheduler;
import com.norrarel.MallFragment;
import com.norrarel.NewHomePresenter;
import com.norrarel.ObservableSource;
import com.norrarel.Subscriber;
import com.norrarel.TrolleyFragment;
import com.norrarel.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 首页
 */

public class MainActivity extends BaseActivity {

    /**
     * Static, so the double-press window is shared across instances. Both the timer thread and the
     * UI thread write it.
     */
    private static Boolean exitPending = false;

    AHBottomNavigationViewPager viewPager;
    AHBottomNavigation bottomNav;
    private MainPagerAdapter pagerAdapter;
    /**
     * Set when tab 2 was refused for lack of login. The LoginSuccess handler consumes it to finish
     * the switch.
     */
    private boolean pendingTabSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);

        viewPager = (AHBottomNavigationViewPager) findViewById(R.id.f6);
        bottomNav = (AHBottomNavigation) findViewById(R.id.f7);
        EventBus.getDefault().register(this);

        bottomNav.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        setupViewPager();
        setupBottomNav();

        // Logged-in users get the badge count from the server, and others get it from the local
        // database.
        if (AppManager.isLoggedIn()) {
            loadBadgeCount();
        } else {
            refreshCartBadge();
        }
    }

    private void setupBottomNav() {
        bottomNav.setAccentColor(ScreenUtils.getColorValue(this, R.color.t));
        bottomNav.addItems(createTabs());
        bottomNav.setBehaviorTranslationEnabled(false);
        bottomNav.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // wasSelected lets a reselect of tab 2 pass. Returning false keeps the bar on the
                // current tab while login runs.
                if (!wasSelected && position == 2 && !AppManager.isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    pendingTabSwitch = true;
                    return false;
                }
                // false turns off the page-change animation.
                viewPager.setCurrentItem(position, false);
                return true;
            }
        });
    }

    private List<AHBottomNavigationItem> createTabs() {
        List<AHBottomNavigationItem> tabs = new ArrayList<>();
        // Tab order must match the fragment order in MainPagerAdapter. Index 1 is the tab whose
        // badge both badge methods set, and index 2 is the one that requires login.
        AHBottomNavigationItem home = new AHBottomNavigationItem(getString(com.smart.haier.zhenwei.R.string.ad), R.drawable.aq);
        AHBottomNavigationItem trolley = new AHBottomNavigationItem(getString(com.smart.haier.zhenwei.R.string.ae), R.drawable.bp);
        AHBottomNavigationItem user = new AHBottomNavigationItem(getResources().getString(com.smart.haier.zhenwei.R.string.aj), R
                .drawable.av);
        tabs.add(home);
        tabs.add(trolley);
        tabs.add(user);
        return tabs;
    }

    private void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back only; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() != 0) {
                // Moves to the first tab instead of leaving. The exit logic runs only when the
                // first tab is already showing.
                bottomNav.setCurrentItem(0);
            } else {
                handleBackPress();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showToast(MainActivity.this, "再按一次退出程序");
            Timer timer = new Timer();
            // The timer thread clears the flag and then ends; a second back press within 800 ms
            // kills the process.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    exitPending = false;
                    timer.cancel();
                }
            }, 800);
        } else {
            // Ends the process outright rather than finishing the activity, so nothing else on the
            // back stack is shown.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<BaseFragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // Fragments are created once per adapter, in tab order.
            this.fragments.clear();

            MallFragment mall = new MallFragment();
            // The presenter is not stored here. It only receives the mall fragment as a
            // constructor argument.
            new NewHomePresenter(-1, null, mall);
            fragments.add(mall);
            fragments.add(new TrolleyFragment());
            fragments.add(new UserCenterFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        private BaseFragment currentFragment;

        /**
         * Tracks the page the pager treats as primary so getCurrentFragment can return it. The
         * value stays null until the pager first calls this.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                currentFragment = ((BaseFragment) object);
            }

            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }
    }


    @Override
    protected void onDestroy() {
        // Map resources are released and the EventBus subscription removed before the base class
        // teardown.
        MapHelper.getInstance().destroy(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccess loginSuccess) {
        if (loginSuccess.isLoginSuccess) {
            // A successful login without user info only shows a toast. The login state, badge and
            // pending switch are left untouched.
            if (loginSuccess.userLoginInfo == null) {
                ToastUtils.showToast(AppManager.getContext(), "用户登录信息为空");
            } else {
                LoginStateManager.getInstance().setLoginState(new LoggedInState(loginSuccess
                        .userLoginInfo));
                loadBadgeCount();
                // Completes the tab-2 switch the user asked for before logging in.
                if (pendingTabSwitch) {
                    pendingTabSwitch = false;
                    bottomNav.setCurrentItem(2);
                }
            }

        }
    }

    public void selectTab(int position) {
        bottomNav.setCurrentItem(position);
    }

    public void refreshCartBadge() {
        // The database read and summing run on the IO scheduler, and the badge update runs on the
        // main thread. queryTrolleyBeans ignores the seed value.
        ObservableSource.just(null).subscribeOn(IoScheduler.io())
                .map(value -> queryTrolleyBeans(value))
                .map(list -> sumTrolleyNum(list))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe
                        (
                                new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    // Errors are dropped, leaving the badge as it was.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object trolleyTotalCount) {
                                        updateBadge((Integer) trolleyTotalCount);
                                    }

                                    public void updateBadge(Integer totalCount) {
                                        // A total of 0 clears the badge rather than showing 0. For
                                        // example, rows with num 2 and 3 show 5.
                                        if (totalCount == 0) {
                                            bottomNav.setNotification("", 1);
                                        } else {
                                            bottomNav.setNotification(String.valueOf(totalCount), 1);
                                        }
                                    }
                                }
                        );
    }

    private static List queryTrolleyBeans(Object value) {
        return DataSupport.findAll(TrolleyBean.class);
    }

    /**
     * Sums num over all rows. An empty table gives 0, which clears the badge.
     */
    private static Integer sumTrolleyNum(List list) {
        int amount = 0;
        List<TrolleyBean> trolleyBeans = list;
        for (TrolleyBean trolleyBean : trolleyBeans) {
            amount += trolleyBean.getNum();
        }
        return amount;
    }

    public void loadBadgeCount() {
        // Asks the server for the count using method code1304 and the current user id.
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance().withMethodId(ApiCodes
                .code1304).withUid(AppManager.getUserId()).build(), new
                OkHttpResultCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response, int id) {
                        handleBadgeResponse(response, id);
                    }

                    public void handleBadgeResponse(BaseModel response, int id) {
                        // Only a zero return code with a verified head updates the badge. Other
                        // replies leave it as it was.
                        if (response.getPubCode().getRetCode() == 0 &&
                                SignatureVerifier.verify(response.getHead())) {
                            String sum = response.getBody();
                            // The body is the count as text. "0" clears the badge, and any other
                            // string is shown as is.
                            if (sum.equals("0")) {
                                bottomNav.setNotification("", 1);
                            } else {
                                bottomNav.setNotification(sum, 1);
                            }
                        }
                    }
                });
    }

}
