/*
 * Runs the home screen: a location label, a search icon, a tab strip and pager of category pages
 * built from the body the presenter delivers, and a floating menu with personal-center and cart
 * buttons. A presenter handed in through onResult, or built after a location-permission grant,
 * drives loading and calls back into showBody, showMessage, showLocationFailed and the other view
 * methods. EventBus events and the empty view ask for reloads through presenter.execute. The menu
 * scales in when the reveal background reports STATE_FINISHED; hideFabMenu fades it out and
 * resetButtons returns the four views to invisible, scale zero and no listeners. The broadcast
 * receiver lives for each created view, the EventBus subscription for the whole fragment.
 */
package com.norrarel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.LocationInfoMode;
import com.smart.haier.zhenwei.model.NewHomeModel;
import com.smart.haier.zhenwei.search.SearchActivity;
import com.smart.haier.zhenwei.ui.activity.LocationFailActivity;
import com.smart.haier.zhenwei.ui.activity.LocationSearchActivity;
import com.smart.haier.zhenwei.ui.activity.MainActivity;
import com.smart.haier.zhenwei.ui.activity.PermissionManagerActivity;
import com.smart.haier.zhenwei.ui.activity.PersonalCenterActivity;
import com.smart.haier.zhenwei.ui.activity.ShoppingCartActivity;
import com.smart.haier.zhenwei.ui.activity.UpdateActivity;
import com.smart.haier.zhenwei.ui.view.RevealBackgroundView;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.norrarel.utils.TrolleyUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragment implements RevealBackgroundView.OnStateChangeListener, NewHomeContract.HomeContractView {
    TextView locationText;
    ImageView searchIcon;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView levelIcon;
    RevealBackgroundView revealBackground;
    AppCompatButton cartButton;
    private FloatingActionButton cartFab;
    FloatingActionButton mainFab;
    private AppCompatButton personalButton;
    private FloatingActionButton personalFab;
    private TextView emptyView;

    /**
     * Set by onResult or created by permissionReceiver; onCreateView and every reload path
     * dereference it without a null check, so it must be set before the view is created.
     */
    NewHomeContract.HomeContractPresenter presenter;

    /**
     * Both sets are built on first use and reused for every later show or hide; null means that
     * direction has never run.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * Sent with the permission request; permissionReceiver drops results carrying any other tag,
     * so answers meant for other requesters do not act here.
     */
    private String tag = "MallFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; each @Subscribe handler below runs on the main
        // thread, so it may touch views directly.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once; unregistering a receiver that is not registered throws IllegalArgumentException,
        // so the pair must stay in these two callbacks.
        getActivity().registerReceiver(permissionReceiver ,new IntentFilter(PermissionManagerActivity.ACTION_PERMISSION));
        View view = inflater.inflate(R.layout.b7, container, false);
        bindViews(view);

        // Posts a StringArray carrying a fixed key; tab selection and openSearch post other keys
        // the same way.
        EventBus.getDefault().post(new StringArray("UM_HOME_070"));
        if("1".equals("1")){
            // Relies on presenter already having been set through onResult.
            presenter.checkUpdate();
        }

        // Requests coarse and fine location under this fragment's tag; the outcome arrives as an
        // ACTION_PERMISSION broadcast that permissionReceiver turns into locating or finishing the
        // activity.
        PermissionManagerActivity.requestPermissions(getActivity() , tag ,
                new PermissionManagerActivity.PermissionRequest("android.permission.ACCESS_COARSE_LOCATION" , true , "我们需要定位权限来\"匹配离您最近的配送仓库\"")
               ,new PermissionManagerActivity.PermissionRequest("android.permission.ACCESS_FINE_LOCATION" , true , "我们需要定位权限来\"匹配离您最近的配送仓库\"") );
        return view;
    }

    private void bindViews(View view) {

        locationText = (TextView) view.findViewById(R.id.h7);
        emptyView = (TextView) view.findViewById(R.id.h9);
        searchIcon = (ImageView) view.findViewById(R.id.h8);
        tabLayout = (TabLayout) view.findViewById(R.id.gv);
        viewPager = (ViewPager) view.findViewById(R.id.f6);
        levelIcon = (ImageView) view.findViewById(R.id.h6);
        revealBackground = (RevealBackgroundView) view.findViewById(R.id.ha);
        cartButton = (AppCompatButton) view.findViewById(R.id.hf);
        cartFab = (FloatingActionButton) view.findViewById(R.id.hg);
        // Each button and its fab mirror one another's pressed state, so touching either
        // highlights both.
        cartButton.setOnTouchListener(new PressedStateListener(cartFab));
        cartFab.setOnTouchListener(new PressedStateListener(cartButton));

        mainFab = (FloatingActionButton) view.findViewById(R.id.h_);
        mainFab.setScaleType(ImageView.ScaleType.CENTER);
        // The main fab appears only when the host activity is not MainActivity.
        mainFab.setVisibility((getActivity() instanceof MainActivity)? View.GONE : View.VISIBLE);
        personalButton = (AppCompatButton) view.findViewById(R.id.hc);
        personalFab = (FloatingActionButton) view.findViewById(R.id.hd);
        personalButton.setOnTouchListener(new PressedStateListener(personalFab));
        personalFab.setOnTouchListener(new PressedStateListener(personalButton));

        ClickUtils.setDebouncedClick(searchIcon , NewHomeSearchConsumer.create(this));
        // The empty view is visible only after showBody received null.
        ClickUtils.setDebouncedClick(emptyView , NewHomeRefreshConsumer.create(this));
        // onStateChange starts the menu's scale-in once this view reports STATE_FINISHED.
        revealBackground.setOnStateChangeListener(this);
        mainFab.setOnClickListener(OpenCartClickListener.create(this));
    }

    /**
     * The source argument is ignored here and in onRefreshTriggered; refresh reloads everything
     * through the presenter.
     */
    final void onSearchTriggered(Object source) {
        openSearch();
    }

    final void onRefreshTriggered(Object source) {
        presenter.execute();
    }

    void openShoppingCart(View view) {
        Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
        startActivity(intent);
    }

    /**
     * Scales a view from 0 to 1 on both axes; only the show set uses it, which is why resetButtons
     * leaves the buttons at scale 0.
     */
    private ObjectAnimator createScaleAnimator(View view) {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
    }

    public void openSearch() {
        EventBus.getDefault().post(new StringArray("UM_HOME_074"));
        SearchActivity.startSearch(getActivity(), "", false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(permissionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onCreate; the two listener fields are released as the
        // fragment goes away.
        EventBus.getDefault().unregister(this);
        if(personalClickListener != null){
            personalClickListener = null;
        }

        if(cartClickListener !=null){
            cartClickListener = null;
        }
    }

    @Override
    public void onResult(NewHomeContract.HomeContractPresenter presenter) {
        // The receiver builds its own presenter only when this has not run.
        this.presenter = presenter;
    }

    @Override
    public void showBody(NewHomeModel.BodyBean body) {
        // A null body removes the adapter and re-syncs the tabs so no stale category tabs remain,
        // then the empty view shows.
        if(body == null){
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setAdapter(null);
            tabLayout.setupWithViewPager(viewPager);
        }else{
            emptyView.setVisibility(View.GONE);
            // A new adapter for each body, so its page cache always starts empty.
            viewPager.setAdapter(new CategoryPagerAdapter(body , getChildFragmentManager()));
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Drops the listener an earlier body added; setupWithViewPager adds its own again.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Jumps straight to the tab's page without smooth scrolling, then posts the
                    // tab-selection key.
                    viewPager.setCurrentItem(tab.getPosition() , false);
                    EventBus.getDefault().post(new StringArray("UM_HOME_071"));
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }

    }

    @Override
    public void showLoadResult(String message, boolean isCache, String type) {
    }

    /**
     * Pages over the body's category list: each position's page is created once and cached, so
     * asking again for that position returns the same instance; only page 0 receives the body
     * itself, every other page gets null with its category id.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        SparseArrayCompat<NewHomeSubFragment> fragmentCache;
        List<NewHomeModel.BodyBean.CategoryListBean> categories;
        NewHomeModel.BodyBean body;

        public CategoryPagerAdapter(NewHomeModel.BodyBean body, FragmentManager fm) {
            super(fm);
            this.body = body;
            this.categories = body.getCategoryList();
        }

        @Override
        public Fragment getItem(int position) {

            // The cache is created on the first page request.
            if(fragmentCache == null) fragmentCache = new SparseArrayCompat<>();

            NewHomeSubFragment fragment = fragmentCache.get(position , null);
            if(fragment == null){
                fragment = NewHomeSubFragment.newInstance(categories.get(position).getCid() , position == 0? body : null );
                fragmentCache.put(position , fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {

            // A body with no category list yields zero pages, so getItem and getPageTitle are
            // never asked for a position.
            return categories == null? 0 : categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCname();
        }
    }

    /**
     * Returns true when back was consumed: a running reveal or show animation is cancelled and the
     * menu reset, an open menu is faded out, and otherwise false lets the caller handle back.
     * personalButton's visibility marks an open menu, since onAnimationStart sets it visible and
     * resetButtons hides it.
     */
    public boolean handleBackPressed() {
        boolean result= true;
        if ((revealBackground.getRevealAnimator() != null) && revealBackground.getRevealAnimator().isRunning()) {
            revealBackground.getRevealAnimator().cancel();
            if(showAnimator != null && showAnimator.isRunning()){
                showAnimator.cancel();
            }
            // Cancelling alone would leave the views mid-scale; resetButtons snaps them to the
            // closed state.
            resetButtons();
        } else if(showAnimator != null && showAnimator.isRunning()){
            showAnimator.cancel();
            resetButtons();
        } else if (personalButton.getVisibility() == View.VISIBLE) {
            hideFabMenu();
        } else {
            result = false;
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationFailActivity.LocationEvent event){
        // Falls back to the failure text when the event message is null or empty, then reloads
        // either way.
        locationText.setText(TextUtils.isEmpty(event.message) ? "定位失败" : event.message );
        presenter.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationInfoMode infoMode){
        // Reads only the stored level and ignores the event's content. Levels 0 and 1 and any
        // unlisted value share one icon, 2 has its own, 3 and 4 share a third; for example level 7
        // takes the default branch.
        switch (AppManager.storage.getLevel()) {
            case 0:
            case 1:
                levelIcon.setImageResource(R.drawable.eu);
                break;
            case 2:
                levelIcon.setImageResource(R.drawable.ee);
                break;
            case 3:
            case 4:
                levelIcon.setImageResource(R.drawable.e7);
                break;
            default:
                levelIcon.setImageResource(R.drawable.eu);
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event){ //这里订阅刷新事件
        presenter.execute();
    }

    @Override
    public void showNoLocation() {
        locationText.setText("定位中...");
    }

    /**
     * Addresses longer than five characters are cut to five plus "...": a 12-character address
     * shows its first five followed by the dots, one of five or fewer shows whole. The address
     * must be non-null. The label then opens location search on click, and content reloads.
     */
    @Override
    public void showMessage(String address) {
        String showText;
        if(address.length() > 5){
            showText = address.substring(0 , 5) + "...";
        }else{
            showText = address;
        }
        locationText.setText(showText);
        ClickUtils.setDebouncedClick(locationText , NewHomeLocationSearchConsumer.create(this));
        presenter.execute();
    }

    /**
     * Does the same as openLocationSearchFromEvent; showMessage binds the consumer for one,
     * showLocationFailed the consumer for the other.
     */
    void openLocationSearch(Object source) {
        LocationSearchActivity.start(getActivity(), "", 1);
    }

    @Override
    public void showLocationFailed() {
        locationText.setText("定位失败");
        // Replaces whatever click handler showMessage set earlier, since the same label is rebound
        // on each outcome.
        ClickUtils.setDebouncedClick(locationText , NewHomeLocationEventConsumer.create(this));
        Intent intent = new Intent(getActivity() , LocationFailActivity.class);
        startActivity(intent);
        // Zero enter and exit animations, so the failure screen appears with no transition.
        getActivity().overridePendingTransition(0 , 0);
    }

    void openLocationSearchFromEvent(Object source) {
        LocationSearchActivity.start(getActivity(), "", 1);
    }

    @Override
    public boolean isReady() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showUpdate(String info , boolean force) {
        UpdateActivity.start(getActivity() , info , force);
    }


    @Override
    public void onStateChange(int state) {
        if (state == RevealBackgroundView.STATE_FINISHED) {
            if (showAnimator == null) {
                showAnimator = new AnimatorSet();
                ObjectAnimator personalAnimatorDelay = createScaleAnimator(personalButton);
                personalAnimatorDelay.setStartDelay(50);
                ObjectAnimator personalFabAnimatorDelay = createScaleAnimator(personalFab);
                personalFabAnimatorDelay.setStartDelay(50);
                showAnimator.play(createScaleAnimator(cartButton)).with(createScaleAnimator(cartFab))
                        .with(personalAnimatorDelay)
                        .with(personalFabAnimatorDelay);
                showAnimator.setDuration(100);
                showAnimator.setInterpolator(new OvershootInterpolator());
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility and listeners are applied only at start because resetButtons
                        // left the views invisible with no listeners.
                        personalButton.setVisibility(View.VISIBLE);
                        personalFab.setVisibility(View.VISIBLE);
                        cartButton.setVisibility(View.VISIBLE);
                        cartFab.setVisibility(View.VISIBLE);

                        personalButton.setOnClickListener(personalClickListener);
                        personalFab.setOnClickListener(personalClickListener);
                        cartButton.setOnClickListener(cartClickListener);
                        cartFab.setOnClickListener(cartClickListener);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only once the scale-in ends does tapping the reveal background close the
                        // menu; resetButtons removes this listener again.
                        revealBackground.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideFabMenu();
                            }
                        });
                    }
                });
            }
            showAnimator.start();
        }
    }

    /**
     * Returns early while the fade has started, so repeated taps do not restart it.
     */
    private void hideFabMenu() {
        if (hideAnimator != null && hideAnimator.isStarted()) {
            return;
        }

        mainFab.setImageResource(R.drawable.e1);

        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            // Fades the reveal background and all four buttons from 1 to 0 over 100 ms; the end
            // listener calls resetButtons, which puts alpha back to 1 with the views hidden, ready
            // for the next show.
            hideAnimator.play(ObjectAnimator.ofFloat(revealBackground, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(cartButton, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(cartFab, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(personalButton, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(personalFab, "alpha", 1, 0));
            hideAnimator.setDuration(100);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    resetButtons();
                }
            });
        }
        hideAnimator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrolleyUtils.TrolleyChangeEvent event) {
        LogUtils.logDebug("MainActivity main thread msgId = " + Thread.currentThread().getId());
        if (AppManager.isLoggedIn()) {
            try {
                ((MainActivity) getActivity()).loadBadgeCount();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                ((MainActivity) getActivity()).refreshCartBadge();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    // mirrors the pressed state of a view onto its paired view
    private class PressedStateListener implements View.OnTouchListener {

        private View target;

        public PressedStateListener(View target) {
            this.target = target;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN, MOVE or any action other than UP or CANCEL marks the target pressed, and UP or
            // CANCEL clears it. Returning false leaves the touched view's own handling, its click
            // included, to run as usual.
            boolean action = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
            target.setPressed(!action);
            return false;
        }
    }

    /**
     * Empty marker; posting one on EventBus makes this fragment reload through presenter.execute.
     */
    public static class RefreshEvent{

    }

    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(PermissionManagerActivity.ACTION_PERMISSION.equals(intent.getAction())){
                PermissionManagerActivity.PermissionResult result = intent.getParcelableExtra("extra");
                // Results with no extra, or with a tag other than this fragment's, are ignored.
                if(result == null || !result.tag.equals(tag)) return;

                // Code 1 builds a presenter if onResult has not supplied one and starts locating;
                // 0 does nothing; -1, -2 and any other code finish the host activity.
                switch (result.code){
                    case 1:
                        if(presenter == null){
                            presenter =new NewHomePresenter(0 , null , MallFragment.this);
                        }
                        presenter.locate();
                        break;
                    case -1:
                        getActivity().finish();
                        break;
                    case -2:
                        getActivity().finish();
                        break;
                    case 0:
                        break;
                    default:
                        getActivity().finish();
                        break;
                }

            }
        }
    };

    /**
     * When set, the personal button's login action calls this with null instead of opening the
     * personal center.
     */
    private ActionCallback loginCallback;

    private View.OnClickListener personalClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands LoginStateManager both a login action and a LogoutAction, then runs it with
            // doit(); the menu is hidden afterwards in every case.
            LoginStateManager.getInstance().setLogInDoit(new LoginStateAction() {
                @Override
                public void execute() {
                    if(loginCallback != null){
                        loginCallback.call(null);
                    }else{
                        startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                    }

                }
            }).setLogOutDoit(new LogoutAction(getActivity()))
                    .doit();

            hideFabMenu();
        }
    };

    private View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the cart, then fades the menu out while the new activity starts.
            startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
            hideFabMenu();
        }
    };


    /**
     * Restores the closed menu: alpha goes back to 1 because the hide fade left it at 0 and the
     * show set animates only scale; scale goes to 0 so the next show grows from nothing; the views
     * become invisible with their listeners removed.
     */
    private void resetButtons(){
        mainFab.setImageResource(R.drawable.e1);
        revealBackground.setOnClickListener(null);
        // setClickable(false) must follow setOnClickListener(null), because setting a listener
        // marks a view clickable and clearing the listener does not undo that; the same order
        // holds for each button below.
        revealBackground.setClickable(false);
        // Fully transparent ARGB fill.
        revealBackground.setFillPaintColor(0x00000000);
        revealBackground.setToFinishedFrame();
        revealBackground.setAlpha(1);

        personalButton.setAlpha(1);
        personalButton.setScaleX(0f);
        personalButton.setScaleY(0f);
        personalButton.setVisibility(View.INVISIBLE);
        personalButton.setOnClickListener(null);
        personalButton.setClickable(false);

        cartFab.setAlpha(1);
        cartFab.setScaleX(0f);
        cartFab.setScaleY(0f);
        cartFab.setVisibility(View.INVISIBLE);
        cartFab.setOnClickListener(null);
        cartFab.setClickable(false);

        cartButton.setAlpha(1);
        cartButton.setScaleX(0f);
        cartButton.setScaleY(0f);
        cartButton.setVisibility(View.INVISIBLE);
        cartButton.setOnClickListener(null);
        cartButton.setClickable(false);

        personalFab.setAlpha(1);
        personalFab.setScaleX(0f);
        personalFab.setScaleY(0f);
        personalFab.setVisibility(View.INVISIBLE);
        personalFab.setOnClickListener(null);
        personalFab.setClickable(false);
    }
}
