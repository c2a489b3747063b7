package com.smart.haier.zhenwei.login;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.smart.haier.zhenwei.TestBackend.PHONE;
import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    static BaseLoginFragment page(LoginActivity login, Class<? extends BaseLoginFragment> type) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (BaseLoginFragment) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Types the phone, taps "获取验证码" and returns the code that the stand-in sent. */
    static String requestCode(BackendServer backend, BaseLoginFragment form, String phone) {
        String before = backend.lastSmsCode(phone);
        form.phoneInput.setText(phone);
        form.getCodeButton.performClick();
        assertEquals("重新获取(60s)", form.getCodeButton.getText().toString());
        waitFor(() -> backend.lastSmsCode(phone) != null && !backend.lastSmsCode(phone).equals(before));
        return backend.lastSmsCode(phone);
    }

    @Test
    public void smsCodeLogsInAndOpensTheUserTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AHBottomNavigation tabs = (AHBottomNavigation) main.findViewById(R.id.f7);
        tabs.getViewAtPosition(2).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                TestBackend.nextStarted(main, LoginActivity.class)).setup().get();
        BaseLoginFragment sms = page(login, CodeLoginFragment.class);

        String code = requestCode(backend, sms, PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(59s)", sms.getCodeButton.getText().toString());
        sms.codeInput.setText(code);
        sms.nextButton.performClick();

        waitFor(login::isFinishing);
        assertEquals(2, tabs.getCurrentItem());
        SharedPreferences user = main.getSharedPreferences("USER_CONFIG", 0);
        assertEquals(PHONE, user.getString("MOBILE", null));
        assertEquals(TestBackend.UID, user.getLong("UID", -1));
        assertEquals("小海", user.getString("USER_NAME", null));
    }

    @Test
    public void passwordLogsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.passwordTabView.performClick();
        BaseLoginFragment password = page(login, PasswordLoginFragment.class);
        password.phoneInput.setText(PHONE);
        password.codeInput.setText(TestBackend.PASSWORD);
        password.nextButton.performClick();

        waitFor(login::isFinishing);
        assertTrue(AppManager.isLoggedIn());
        assertEquals(TestBackend.UID, main.getSharedPreferences("USER_CONFIG", 0).getLong("UID", -1));
    }

    @Test
    public void wrongCodeOrPasswordToastsTheAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BaseLoginFragment sms = page(login, CodeLoginFragment.class);
        sms.phoneInput.setText(PHONE);
        sms.codeInput.setText("0000");
        sms.nextButton.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        BaseLoginFragment password = page(login, PasswordLoginFragment.class);
        password.phoneInput.setText(PHONE);
        password.codeInput.setText("wrong-password");
        password.nextButton.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing() || AppManager.isLoggedIn());
    }

    @Test
    public void phoneOf10DigitsOrCodeOf3SendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BaseLoginFragment sms = page(login, CodeLoginFragment.class);
        sms.phoneInput.setText("1380013800");
        sms.getCodeButton.performClick();
        sms.codeInput.setText("1234");
        sms.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", sms.getCodeButton.getText().toString());
        assertEquals("手机号码错误", sms.phoneLayout.getError().toString());
        assertNull(backend.lastSmsCode("1380013800"));

        sms.phoneInput.setText(PHONE);
        sms.codeInput.setText("123");
        sms.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("验证码错误", sms.codeLayout.getError().toString());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
    }
}
