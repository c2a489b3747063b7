package com.smart.haier.zhenwei.login;

import android.content.DialogInterface;
import android.os.Looper;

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

import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    private static BaseLoginFragment form(LoginBaseActivity screen) {
        return (BaseLoginFragment) screen.getSupportFragmentManager().findFragmentById(R.id.dl);
    }

    @Test
    public void newPhoneRegistersWithAPasswordOf6AndIsLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.registerLink.performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                TestBackend.nextStarted(login, RegisterActivity.class)).setup().get();
        BaseLoginFragment form = form(register);
        String phone = "13912345678";
        form.codeInput.setText(LoginActivityTest.requestCode(backend, form, phone));
        assertEquals("下一步", form.nextButton.getText().toString());
        form.nextButton.performClick();

        form.passwordLayout.getEditText().setText("12345");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("密码长度不符规则", form.passwordLayout.getError().toString());
        assertFalse(AppManager.isLoggedIn());

        form.passwordLayout.getEditText().setText("abcdef");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功, 已登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AppManager.isLoggedIn());
        assertEquals(phone, main.getSharedPreferences("USER_CONFIG", 0).getString("MOBILE", null));
    }

    @Test
    public void registeredPhoneCannotRegisterAgain() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        BaseLoginFragment form = form(register);
        form.phoneInput.setText(TestBackend.PHONE);
        form.getCodeButton.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", form.getCodeButton.getText().toString());
    }
}
