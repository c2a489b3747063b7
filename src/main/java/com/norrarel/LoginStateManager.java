/*
 * Single app-wide holder of the current login state, kept in step with the user saved in
 * UserPrefs. setLoginState switches state: entering logged-in saves the user and runs a pending
 * login action once, while logging out clears the saved user and posts refresh events. Callers
 * queue a logout action and a login action, then call doit, which runs the one matching isLogin.
 * getUid and getUserName restore the state from saved data or drop it to logged-out, so reading
 * them can change state.
 */
package com.norrarel;

import android.support.annotation.NonNull;

import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.LoginDataEntity;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.smart.haier.norrarel.utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * 程序所有登录状态单例
 */

public class LoginStateManager {

    private static final LoginStateManager instance = new LoginStateManager();
    private static final int invalidUid = -1;
    /**
     * Counts setter calls since the last doit; doit requires exactly 2 and resets the count to 0
     * only after getting past that check.
     */
    private int doitCount;
    private LoginState loginState = new LoggedOutState();
    private LoginStateAction logOutDoit;
    private LoginStateAction logInDoit;

    private LoginStateManager() {
    }

    public static int getInvalidUid() {
        return invalidUid;
    }

    public static LoginStateManager getInstance() {
        return instance;
    }

    public void setLoginState(@NonNull LoginState loginState) {
        // A second logout in a row is ignored, so prefs are not cleared and events are not posted
        // twice.
        if (this.loginState != null && this.loginState instanceof LoggedOutState
                && loginState instanceof LoggedOutState) {
            return;
        }
        this.loginState = loginState;
        if (loginState instanceof LoggedInState) {
            saveLoginInfo(((LoggedInState) loginState).getLoginData());
            if (logInDoit != null) {
                LogUtils.logDebug("LoginStateManager change login state setLoginState() do login something");
                // Cleared after running so that a pending login action fires at most once.
                logInDoit.execute();
                logInDoit = null;
            } else {
                LogUtils.logDebug("LoginStateManager change login state setLoginState() logInStateDoit is null");
            }
        } else {
            UserPrefs.clearUser(AppManager.getContext());
            EventBus.getDefault().post(new MallFragment.RefreshEvent());
            EventBus.getDefault().post(new LoginSuccess(false,null));
        }
    }

    /**
     * Returns the singleton for chaining, as in setLogOutDoit(a).setLogInDoit(b).doit().
     */
    public LoginStateManager setLogOutDoit(LoginStateAction logOutDoit) {
        this.logOutDoit = logOutDoit;
        doitCount++;
        return instance;
    }

    public LoginStateManager setLogInDoit(LoginStateAction logInDoit) {
        this.logInDoit = logInDoit;
        doitCount++;
        return instance;
    }

    public void doit() {
        // Three setter calls without a doit leave the count at 3, and every later doit then
        // throws.
        if (doitCount != 2) {
            throw new RuntimeException("please call setLogOutStateDoit() and " +
                    "setLogInStateDoit() before this");
        }
        boolean isLogin = isLogin();
        LogUtils.logDebug("LoginStateManager doit() isLogin = " + isLogin);
        if (isLogin) {
            if (logInDoit != null) {
                logInDoit.execute();
                logInDoit = null;
            }
 
        } else {
            if (logOutDoit != null) {
                logOutDoit.execute();
                logOutDoit = null;
            }
        }
        // The action that did not run stays in its field until it is replaced.
        doitCount = 0;
    }

    public boolean isLogin() {
        // A saved uid of 0 passes getUid's check (above -1) and is returned, yet it counts as
        // logged out here.
        return getUid() > 0;
    }

    public long getUid() {
        long uid = invalidUid;
        if (loginState instanceof LoggedInState) {
            LoggedInState loggedInState = (LoggedInState) loginState;
            LoginDataEntity userDataEntity = loggedInState.getLoginData();
            if (userDataEntity != null && userDataEntity.getUid() > -1) {
                uid = userDataEntity.getUid();
                loggedInState.setLoginData(userDataEntity);
            } else {
                // State is changed directly rather than through setLoginState, so no events are
                // posted and no action runs.
                loginState = new LoggedOutState();
                UserPrefs.clearUser(AppManager.getContext());
                ToastUtils.showToast(AppManager.getContext(), "登录过期, 请重新登录");
            }
        } else {
            LoginDataEntity userDataEntity = UserPrefs.getUser(AppManager.getContext());
            if (userDataEntity != null && userDataEntity.getUid() > -1) {
                // Promotion from saved data also skips setLoginState, so logInDoit is not run and
                // nothing is saved again.
                loginState = new LoggedInState(userDataEntity);
                uid = userDataEntity.getUid();
            } else {
                loginState = new LoggedOutState();
                UserPrefs.clearUser(AppManager.getContext());
            }
        }
        return uid;
    }
    
    /**
     * Follows the same restore-or-expire steps as getUid, returning the user name, or an empty
     * string when no valid user exists.
     */
    public String getUserName() {
        String userName = "";
        if (loginState instanceof LoggedInState) {
            LoggedInState loggedInState = (LoggedInState) loginState;
            LoginDataEntity userDataEntity = loggedInState.getLoginData();
            if (userDataEntity != null && userDataEntity.getUid() > -1) {
                userName = userDataEntity.getUname();
                loggedInState.setLoginData(userDataEntity);
            } else {
                loginState = new LoggedOutState();
                UserPrefs.clearUser(AppManager.getContext());
                ToastUtils.showToast(AppManager.getContext(), "登录过期, 请重新登录");
            }
        } else {
            LoginDataEntity userDataEntity = UserPrefs.getUser(AppManager.getContext());
            if (userDataEntity != null && userDataEntity.getUid() > -1) {
                loginState = new LoggedInState(userDataEntity);
                userName = userDataEntity.getUname();
            } else {
                loginState = new LoggedOutState();
                UserPrefs.clearUser(AppManager.getContext());
            }
        }
        return userName;
    }

    /**
     * loginInfo must be non-null; its mobile, uid and name are what UserPrefs keeps.
     */
    private void saveLoginInfo(LoginDataEntity loginInfo) {
        UserPrefs.saveUser(AppManager.getContext(), loginInfo.getMobile(), loginInfo.getUid(), loginInfo.getUname());
    }
}
