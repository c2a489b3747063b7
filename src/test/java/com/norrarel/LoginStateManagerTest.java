package com.norrarel;

import android.content.Context;

import com.smart.haier.norrarel.utils.UserPrefs;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginStateManagerTest {

    @Test
    public void loggedInFollowsTheStoredUidAndLogoutClearsIt() {
        Context app = RuntimeEnvironment.getApplication();
        AppManager.logout();
        assertFalse(AppManager.isLoggedIn());

        UserPrefs.saveUser(app, TestBackend.PHONE, TestBackend.UID, "小海");
        assertTrue(AppManager.isLoggedIn());
        assertEquals(TestBackend.UID, AppManager.getUserId());
        assertEquals("小海", AppManager.getToken());

        AppManager.logout();
        assertFalse(AppManager.isLoggedIn());
        assertEquals(-1, AppManager.getUserId());
        assertFalse(app.getSharedPreferences("USER_CONFIG", 0).contains("UID"));
    }
}
