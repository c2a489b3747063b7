/*
 * Hosts five main tabs, where a bottom navigation bar drives a ViewPager that keeps every tab
 * fragment alive, and the cart tab carries a count badge. At start the badge comes from the server
 * when a user is logged in; otherwise local cart rows are summed on an IO thread and the total is
 * shown on the main thread. Tapping the last tab while logged out opens the login screen and sets
 * a flag. A later LoginSuccess event from EventBus stores the login state and, if the flag is set,
 * returns to the mall tab. The back key goes to the mall fragment before the default handling.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.smart.haier.norrarel.utils.TrolleyUtils.TrolleyChangeEvent;
import com.norrarel.ApiCodes;
import com.norrarel.BaseFragment;
import com.norrarel.LoggedInState;
import com.norrarel.LoginStateManager;
import com.norrarel.MallFragment;
import com.norrarel.NewHomePresenter;
import com.norrarel.TrolleyFragment;
import com.norrarel.UserCenterFragment;
import com.norrarel.ObservableSource;
import com.norrarel.Subscriber;
import com.norrarel.MainThreadScheduler;
import com.norrarel.IoScheduler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class XinXiaochuMainActivity extends BaseActivity {

    /**
     * Built once in initViewPager; onKeyDown asks it for the fragment now showing.
     */
    private TabPagerAdapter adapter;

    AHBottomNavigationViewPager viewPager;

    AHBottomNavigation bottomNavigation;

    /**
     * Set when a logged-out user taps the user tab and is sent to log in, and cleared by the next
     * successful login event, which then reselects the mall tab.
     */
    private boolean loginRedirectPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_xiaochu_main);
        viewPager = (AHBottomNavigationViewPager) findViewById(R.id.view_pager);
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods get events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // The pager is set up first because the tab listener and the initial setCurrentItem move
        // the pager, and the pager needs its adapter by then.
        initViewPager();
        initBottomNavigation();
        //判断是否已经登录
        if (AppManager.isLoggedIn()) {
            // A logged-in user gets the count from the server, and anyone else gets it summed from
            // the local cart table.
            loadBadgeFromServer();
        } else {
            loadTrolleyCount();
        }

    }

    private void initBottomNavigation() {
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#1d1d1d"));
        bottomNavigation.setAccentColor(ScreenUtils.getColorValue(this, R.color.bottom_navigation_accent));
        bottomNavigation.addItems(buildTabs());
        bottomNavigation.setBehaviorTranslationEnabled(false);
        //监听Tab切换
        final int itemCount = bottomNavigation.getItemsCount();
        // itemCount is read after addItems, so it is 5 and itemCount - 1 selects index 4, the user
        // tab. A fresh tap on that tab while logged out opens LoginActivity, marks the redirect as
        // pending and returns false without moving the pager. Any other tap, including a reselect,
        // switches the pager without animation and returns true.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                //如果是最后一个Tab，且用户未登录
                if (!wasSelected && position == itemCount - 1 && !AppManager.isLoggedIn()) {
                    //跳转到登录页面
                    startActivity(new Intent(XinXiaochuMainActivity.this, LoginActivity.class));
                    loginRedirectPending = true;
                    return false;
                } else {
                    viewPager.setCurrentItem(position, false);
                    return true;
                }

            }
        });
        // Index 2 is the mall tab and matches MallFragment at index 2 in the adapter; the login
        // handler reuses the same index.
        bottomNavigation.setCurrentItem(2);
    }

    /**
     * Positions 0 to 4 must line up with the fragments in TabPagerAdapter, and showBadge and the
     * login check rely on the cart being index 3 and the user tab being last.
     */
    private List<AHBottomNavigationItem> buildTabs() {
        List<AHBottomNavigationItem> items = new ArrayList<>();
        AHBottomNavigationItem home = new AHBottomNavigationItem(getString(R.string.tab_home), R.drawable.ic_tab_home);
        AHBottomNavigationItem quanquan = new AHBottomNavigationItem("圈圈", R.drawable.ic_tab_quanquan);
        AHBottomNavigationItem mall = new AHBottomNavigationItem("商城", R.drawable.ic_tab_mall);
        AHBottomNavigationItem trolley = new AHBottomNavigationItem(getString(R.string.tab_trolley), R.drawable.ic_tab_trolley);
        AHBottomNavigationItem user = new AHBottomNavigationItem(getResources().getString(R.string.tab_user), R.drawable.ic_tab_user);
        items.add(home);
        items.add(quanquan);
        items.add(mall);
        items.add(trolley);
        items.add(user);
        return items;
    }

    /**
     * 初始化viewpager，所有页面都保持在内存中
     */
    private void initViewPager() {
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The limit takes the adapter's count, 5, so no tab's fragment is released when switching
        // tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    /**
     * A failed login changes nothing. A success without user info only shows a toast. Otherwise
     * the login state becomes logged in with that info and, if a redirect was pending, the mall
     * tab is selected again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccess event) {
        if (event.isLoginSuccess) {
            if (event.userLoginInfo == null) {
                ToastUtils.showToast(AppManager.getContext(), "用户登录信息为空");
            } else {
                LoginStateManager.getInstance().setLoginState(new LoggedInState(event.userLoginInfo));
                if (loginRedirectPending) {
                    loginRedirectPending = false;
                    bottomNavigation.setCurrentItem(2);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrolleyChangeEvent event) {
    }

    /**
     * 未登录时加载购物车数量
     */
    private void loadTrolleyCount() {
        // Starts from a single null item, because the first map step does not use its input.
        // Loading and summing run on the IO scheduler and the result arrives on the main thread.
        // For rows with num 2 and 3 the badge shows "5"; with no rows the sum is 0 and the badge
        // gets an empty string.
        ObservableSource.just((Object) null)
                .subscribeOn(IoScheduler.io())
                .map(TrolleyBeanLoader.get())
                .map(TrolleyCountSummer.get())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        showCartCount((Integer) o);
                    }

                    public void showCartCount(Integer count) {
                        showBadge(count == 0 ? "" : String.valueOf(count));
                    }
                });
    }

    /**
     * Reads all stored TrolleyBean rows through LitePal, whatever the argument is.
     */
    static List loadTrolleyBeans(Object o) {
        return DataSupport.findAll(TrolleyBean.class);
    }

    /**
     * Adds up getNum, so the badge shows total quantity rather than the number of rows; an empty
     * list gives 0.
     */
    static Integer sumTrolleyNums(List trolleyBeans) {
        int count = 0;
        for (TrolleyBean trolleyBean : (List<TrolleyBean>) trolleyBeans) {
            count += trolleyBean.getNum();
        }
        return count;
    }

    /**
     * 登录情况下，获取购物车中的商品数量
     */
    public void loadBadgeFromServer() {
        // Posts method code1304 with the current user id, and the response goes to
        // handleCartResponse.
        HttpRequests.postToServerDefault(RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1304).withUid(AppManager.getUserId()).build(), new OkHttpResultCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                handleCartResponse(response, id);
            }

            public void handleCartResponse(BaseModel result, int i) {
                // Only return code 0 is acted on, and the head signature is checked before the
                // body is used. Another code or a failed check leaves the badge as it was. A body
                // of "0" clears the badge as the local path does, and any other body, such as "7",
                // is shown as is.
                if (result.getPubCode().getRetCode() == 0) {
                    //验证签名，验证失败，返回.
                    boolean verified = SignatureVerifier.verify(result.getHead());
                    if (!verified) return;
                    String count = result.getBody();
                    if (count.equals("0")) {
                        showBadge("");
                    } else {
                        showBadge(count);
                    }
                }
            }
        });
    }

    /**
     * Writes the text onto tab index 3, the cart tab, and callers pass an empty string for a zero
     * count.
     */
    private void showBadge(String s) {
        bottomNavigation.setNotification(s, 3);
    }

    /**
     * Creates the five tab fragments once, in the constructor, and getItem hands out those same
     * instances. setPrimaryItem records which one is showing.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseFragment> fragments = new ArrayList<>();
        private BaseFragment currentFragment;

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.clear();
            fragments.add(new BaseFragment());
            fragments.add(new BaseFragment());
            //商城页
            MallFragment mallFragment = new MallFragment();
            // The presenter is built around the mall fragment with -1 and null, and this adapter
            // keeps no reference to it.
            new NewHomePresenter(-1, null, mallFragment);
            fragments.add(mallFragment);
            //其他
            fragments.add(new TrolleyFragment());
            fragments.add(new UserCenterFragment());
        }

        public BaseFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The pager calls this with the page it treats as current. The reference is kept for
         * onKeyDown and stays null until the first call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                currentFragment = ((BaseFragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Get the current fragment
         */
        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the mall page when it is current, and the key is consumed if
        // handleBackPressed returns true. In every other case, including other pages and other
        // keys, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter != null && adapter.fragments.size() > 0) {
                BaseFragment baseFragment = adapter.getCurrentFragment();
                if (baseFragment instanceof MallFragment) {
                    boolean isHandle = ((MallFragment) adapter.getCurrentFragment()).handleBackPressed();
                    if (isHandle) {
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what MapHelper holds for this activity and removes the EventBus registration
        // made in onCreate before the base class tears down.
        MapHelper.getInstance().destroy(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
