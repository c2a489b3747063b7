/*
 * Hosts the coupon tab pager and the code-redeem input. With toid 0 or less, one list is created
 * and the tab bar is hidden. With a positive toid, two lists are created with types 0 and 1.
 * Redeeming a code switches to the first tab and asks that list's presenter to exchange the code;
 * that list then reloads after a successful redeem.
 */
package com.smart.haier.zhenwei.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.view.ClearEditText;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.norrarel.BaseFragment;

/**
 * 我的优惠券有“可用优惠券”和“不可用优惠券”
 **/
public class CouponTabsFragment extends BaseFragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    ClearEditText codeInput;
    TextView exchangeText;
    private TabPagerAdapter adapter;

    public CouponTabsFragment() {
    }

    public static CouponTabsFragment newInstance(int toid) {
        CouponTabsFragment fragment = new CouponTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("toid", toid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b3, container, false);
        bindViews(view);
        setupTabs();
        return view;
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.f6);
        tabLayout = (TabLayout) view.findViewById(R.id.gv);
        codeInput = (ClearEditText) view.findViewById(R.id.gu);
        exchangeText = (TextView) view.findViewById(R.id.gt);
    }

    private void setupTabs() {
        int toid = getArguments().getInt("toid", 0);
        // With no order there is only one page, so the tab bar is hidden; the adapter picks the
        // page count from the same toid.
        if (toid <= 0) {
            tabLayout.setVisibility(View.GONE);
        }
        adapter = new TabPagerAdapter(getChildFragmentManager(), toid);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(tabListener);
        ClickUtils.setDebouncedClick(exchangeText, this::exchangeCode);
    }

    private void exchangeCode(@Nullable Object value) {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            // An empty code sends no request and shakes the input instead: a 300 ms horizontal
            // shift of up to 2% of the parent width, run through two cycles by CycleInterpolator.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.02f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new CycleInterpolator(2));
            codeInput.startAnimation(translateAnimation);
        } else {
            // The first tab is selected and its fragment's presenter does the exchange, so the
            // reload after success lands on that list. newInstance already gave that fragment its
            // presenter.
            tabLayout.getTabAt(0).select();
            adapter.fragments[0].getPresenter().exchange(getActivity(), code);
        }
    }

    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Passing false jumps to the page without the smooth-scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down, so the TabLayout stops calling
        // back into this fragment.
        tabLayout.removeOnTabSelectedListener(tabListener);
        tabListener = null;
        super.onDestroyView();
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        String titles[] = new String[]{"可用优惠券", "不可用优惠券"};
        /**
         * Built once in the constructor and returned by getItem, so page i is always the list
         * created with type i.
         */
        CouponListFragment[] fragments;

        public TabPagerAdapter(FragmentManager fm, int toid) {
            super(fm);
            // For example, toid 0 gives one page titled "可用优惠券", and toid 7 gives two pages.
            int size = toid <= 0 ? 1 : 2;
            fragments = new CouponListFragment[size];
            for (int i = 0; i < size; i++) {
                fragments[i] = CouponListFragment.newInstance(toid, i);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
