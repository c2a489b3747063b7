/*
 * Persists the logged-in user's mobile, uid and name, and the self-get name and phone, in one
 * private SharedPreferences file. Reads fall back to defaults for missing keys. clearUser wipes
 * the whole file, so the self-get details are removed along with the user details.
 */
package com.smart.haier.norrarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.haier.zhenwei.model.LoginDataEntity;
import com.norrarel.LoginStateManager;

public class UserPrefs {
    private static final String USER_CONFIG_NAME = "USER_CONFIG";
    private static final String USER_MOBILE_KEY = "MOBILE";
    private static final String USER_UID_KEY = "UID";
    private static final String USER_NAME_KEY = "USER_NAME";

    private static final String SELFGET_NAME_KEY = "selfget_name";
    private static final String SELFGET_PHONE_KEY = "selfget_phone";


    public static void saveUser(Context context, String mobile, long uid, String uname) {
        SharedPreferences prefs = context.getSharedPreferences(USER_CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(USER_MOBILE_KEY, mobile);
        editor.putLong(USER_UID_KEY, uid);
        editor.putString(USER_NAME_KEY, uname);
        // commit writes before returning, but unlike in clearUser its result is discarded here.
        editor.commit();
    }

    public static LoginDataEntity getUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_CONFIG_NAME, Context.MODE_PRIVATE);

        LoginDataEntity user = new LoginDataEntity();
        // With nothing saved, the uid is LoginStateManager's invalid uid and both strings are
        // empty.
        user.setUid(prefs.getLong(USER_UID_KEY, LoginStateManager.getInvalidUid()));
        user.setMobile(prefs.getString(USER_MOBILE_KEY, ""));
        user.setUname(prefs.getString(USER_NAME_KEY, ""));

        return user;
    }

    public static boolean clearUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // Returns whether the cleared preferences were written successfully.
        return editor.commit();
    }

    public static String[] getSelfGetInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_CONFIG_NAME, Context.MODE_PRIVATE);
        // Element 0 is the name and element 1 is the phone; each is empty when nothing has been
        // saved.
        return new String[]{preferences.getString(SELFGET_NAME_KEY, ""), preferences.getString(SELFGET_PHONE_KEY, "")};
    }


    public static void saveSelfGetInfo(Context context, String name, String phone) {
        SharedPreferences preferences = context.getSharedPreferences(USER_CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELFGET_NAME_KEY, name);
        editor.putString(SELFGET_PHONE_KEY, phone);
        editor.commit();
    }
}
