/*
 * Static holder for app-wide state: the application context, the login activity's class name, the
 * shared Storage and location objects, and login queries passed on to LoginStateManager. init must
 * run once before the other methods, because getContext and startLoginActivity read fields that
 * only init sets, and storage and locationInfo stay null until then. init also gives OkHttpUtils
 * one shared client with 5-second timeouts. It also registers the image setter that every Tangram
 * view uses to load images.
 */
package com.smart.haier.zhenwei.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.smart.haier.zhenwei.model.LocationInfoMode;
import com.smart.haier.zhenwei.model.Storage;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.smart.haier.zhenwei.utils.ImageConfig;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.tmall.wireless.tangram.util.Preconditions;
import com.norrarel.LoggedOutState;
import com.norrarel.LoginStateManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 管理者App相关的工具类
 * 例如获取Application的Context、检测登录状态等等
 */
public class AppManager {
    public static Storage storage;
    public static LocationInfoMode locationInfo;
    private static LinkedList<Activity> activityStack;
    private static String loginActivityName;
    private static Context context;

    /**
     * 获取Application 的Context
     *
     * @return 返回 Application 的 Context
     */
    public static Context getContext() {
        // Returns null until init has stored the context.
        return context;
    }

    /**
     * 初始化App管理者
     *
     * @param context                     Application 的 Context
     * @param launchActivityClassFullname 登录界面的Activity
     */
    public static <T extends Activity> void init(@NonNull Context context, @NonNull String launchActivityClassFullname) {
        // Preconditions.checkNotNull throws on a null argument, so a missing context or class name
        // fails here rather than at first use.
        AppManager.context = Preconditions.checkNotNull(context);
        AppManager.loginActivityName = Preconditions.checkNotNull(launchActivityClassFullname);
        LitePal.initialize(AppManager.context);
        locationInfo = LocationInfoMode.getInstance();
        storage = new Storage();
        initHttpClient();
        // 初始化TangramBuilder及其图片加载
        TangramBuilder.init(AppManager.context, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                // The url string is parsed into an ImageConfig whose url part picks the path: a
                // digits-only value such as "12345" is treated as a drawable resource id and set
                // directly, stretched with FIT_XY.
                ImageConfig imageConfig = ImageConfig.parseConfig(url);
                if (TextUtils.isDigitsOnly(imageConfig.getUrl())) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setImageResource(CommonUtils.parseIntSafe(imageConfig.getUrl()));
                } else {
                    // A positive version sends the image through loadRounded with FIT_XY, passing
                    // the version along. Otherwise loadSimple loads it and leaves the view's
                    // current scale type as it is.
                    if (imageConfig.getVersion() > 0) {
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.loadRounded(imageConfig.getUrl(), view, imageConfig.getVersion(), 1f, -1, 0);
                    } else {
                        ImageLoader.loadSimple(imageConfig.getUrl(), view);
                    }
                }
            }
        }, ImageView.class);
        storage.setWid(41);
        storage.setCommunityId(128);
        storage.setLevel(1);
        // A plain EventBus post reaches only subscribers registered at this moment.
        EventBus.getDefault().post(locationInfo);
        if ("1".equals("11")) {
            if (CollectionUtils.isEmpty(activityStack)) {
                activityStack = new LinkedList<>();
            }
            ((Application) AppManager.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activityStack.add(activity);
                    LogUtils.logDebug("AppNorraRel ActivityLifecycle onCreate : " + activity.getClass().getName());
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    EventBus.getDefault().post(new ActivityEvent(activity, 3));
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    EventBus.getDefault().post(new ActivityEvent(activity, 2));
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityStack.remove(activity);
                }
            });
        }
    }

    /**
     * Pairs an activity with an int state code for EventBus subscribers; both fields are public
     * and mutable.
     */
    public static class ActivityEvent {
        public Activity activity;
        public int state;

        public ActivityEvent(Activity activity, int state) {
            this.activity = activity;
            this.state = state;
        }
    }

    /**
     * One OkHttpClient with 5000 ms connect, read and write timeouts is handed to OkHttpUtils, so
     * every request sent through it shares these limits.
     */
    private static void initHttpClient() {
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)//设置读取超时时间
                .writeTimeout(5000, TimeUnit.MILLISECONDS)//设置写的超时时间
                .build());
    }

    /**
     * 检测用户是否已经登录
     *
     * @return 已经登录返回true，否则返回false
     */
    public static boolean isLoggedIn() {
        // Login queries and logout all go to the LoginStateManager singleton; AppManager keeps no
        // login state of its own.
        return LoginStateManager.getInstance().isLogin();
    }

    /**
     * 获取用户名
     *
     * @return 返回用户名
     */
    public static String getUserName() {
        return LoginStateManager.getInstance().getUserName();
    }

    /**
     * 获取用户的ID
     *
     * @return 返回 用户ID
     */
    public static long getUserId() {
        return LoginStateManager.getInstance().getUid();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Logout swaps in a fresh LoggedOutState object rather than clearing fields one by one.
        LoginStateManager.getInstance().setLoginState(new LoggedOutState());
    }

    /**
     * 启动登录界面
     *
     * @param context {@link Context}
     */
    public static void startLoginActivity(Context context) {
        // The login activity class is looked up by reflection from the name stored by init. An
        // unknown name prints the stack trace and then throws a RuntimeException, so no activity
        // is started.
        Intent intent;
        try {
            intent = new Intent(context, Class.forName(loginActivityName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("ClassNotFoundException 检查类名是否完整");
        }
        context.startActivity(intent);
    }
}
