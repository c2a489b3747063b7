/*
 * Robolectric tests of the login, registration and password-reset screens against the local
 * BackendServer. Each test starts from TestBackend.start(), so the user is logged out and the
 * EventBus is fresh. The tests drive the forms through the BaseLoginFragment fields phoneInput,
 * codeInput, getCodeButton and nextButton, and read SMS codes from backend.lastSmsCode instead of
 * from the app. Forms are found by class among LoginActivity's fragments (page) or as the fragment
 * in R.id.dl of a LoginBaseActivity (form). Outcomes are checked through toasts, field errors, the
 * USER_CONFIG prefs, AppManager.isLoggedIn and whether the screen finishes.
 */
package com.smart.haier.zhenwei.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.Gravity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.norrarel.ApiCodes;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * Set per test from TestBackend.start(), though the same server serves every test in the JVM.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    private static BaseLoginFragment page(LoginActivity login, Class<? extends BaseLoginFragment> type) {
        // Returns the first attached fragment of the wanted class; the AssertionError names the
        // class when there is none.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (BaseLoginFragment) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Types the phone, taps "获取验证码" and returns the code that the stand-in sent. */
    private String requestCode(BaseLoginFragment form, String phone) {
        // The code left by any earlier request for this phone, so the wait below only ends on a
        // fresh code.
        String before = backend.lastSmsCode(phone);
        form.phoneInput.setText(phone);
        form.getCodeButton.performClick();
        // Checked right after the click and before any waiting, so the countdown text is set
        // before the server answers.
        assertEquals("重新获取(60s)", form.getCodeButton.getText().toString());
        // Compares with the earlier code because the known phone may already hold one from a
        // previous test.
        waitFor(() -> backend.lastSmsCode(phone) != null && !backend.lastSmsCode(phone).equals(before));
        return backend.lastSmsCode(phone);
    }

    @Test
    public void smsCodeLogsInAndOpensTheUserTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // f7 is cast to AHBottomNavigation; tapping position 2 while logged out starts
        // LoginActivity, and after login the same position is current.
        AHBottomNavigation tabs = (AHBottomNavigation) main.findViewById(R.id.f7);
        tabs.getViewAtPosition(2).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                TestBackend.nextStarted(main, LoginActivity.class)).setup().get();
        BaseLoginFragment sms = page(login, CodeLoginFragment.class);

        String code = requestCode(sms, PHONE);
        // One second of looper time moves the countdown from 60s to 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(59s)", sms.getCodeButton.getText().toString());
        sms.codeInput.setText(code);
        sms.nextButton.performClick();

        // The screen finishes once the server accepts the code; the prefs then hold the known
        // user's phone, uid and name.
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
        // passwordTabView switches the screen to the password form before page() looks it up.
        login.passwordTabView.performClick();
        BaseLoginFragment password = page(login, PasswordLoginFragment.class);
        password.phoneInput.setText(PHONE);
        password.codeInput.setText(TestBackend.PASSWORD);
        password.nextButton.performClick();

        waitFor(login::isFinishing);
        assertTrue(AppManager.isLoggedIn());
        assertEquals(TestBackend.UID, main.getSharedPreferences("USER_CONFIG", 0).getLong("UID", -1));
        // the login's phone and password stay out of the next request
        String next = RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1602).build().toString();
        assertFalse(next, next.contains(PHONE) || next.contains(TestBackend.PASSWORD));
    }

    @Test
    public void aRecreatedLoginScreenStillSendsTheCodeAndTakesAPassword() {
        // recreate() rebuilds the activity and its fragments; requestCode and page() then work on
        // the new instances through controller.get().
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.recreate();
        requestCode(page(controller.get(), CodeLoginFragment.class), PHONE);
        // The rebuilt password form's codeInput must keep its password input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                page(controller.get(), PasswordLoginFragment.class).codeInput.getInputType());
    }

    @Test
    public void wrongCodeOrPasswordToastsTheAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BaseLoginFragment sms = page(login, CodeLoginFragment.class);
        sms.phoneInput.setText(PHONE);
        // A four-digit code passes the form's own check, so the wrong code reaches the server and
        // the server's answer is toasted.
        sms.codeInput.setText("0000");
        sms.nextButton.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The password form is looked up without tapping its tab; page() finds it among the
        // attached fragments.
        BaseLoginFragment password = page(login, PasswordLoginFragment.class);
        password.phoneInput.setText(PHONE);
        password.codeInput.setText("wrong-password");
        password.nextButton.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server's answers are toasted centred.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // Neither failure closes the screen or logs the user in.
        assertFalse(login.isFinishing() || AppManager.isLoggedIn());
    }

    @Test
    public void phoneOf10DigitsOrCodeOf3SendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BaseLoginFragment sms = page(login, CodeLoginFragment.class);
        // Ten digits, one short of an 11-digit number such as PHONE, so neither the code request
        // nor the login is sent.
        sms.phoneInput.setText("1380013800");
        sms.getCodeButton.performClick();
        sms.codeInput.setText("1234");
        sms.nextButton.performClick();
        // A second of looper time lets any countdown or answer show; the unchanged button text
        // shows that no countdown began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", sms.getCodeButton.getText().toString());
        assertEquals("手机号码错误", sms.phoneLayout.getError().toString());
        // The server never saw a code request for that phone.
        assertNull(backend.lastSmsCode("1380013800"));

        sms.phoneInput.setText(PHONE);
        // Three digits fail the code check locally; no toast shows because nothing reached the
        // server.
        sms.codeInput.setText("123");
        sms.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("验证码错误", sms.codeLayout.getError().toString());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
    }

    private static BaseLoginFragment form(LoginBaseActivity screen) {
        // Register and reset screens host a single BaseLoginFragment in R.id.dl.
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
        form.codeInput.setText(requestCode(form, phone));
        assertEquals("下一步", form.nextButton.getText().toString());
        // With a valid code, the next button opens form.dialog for the password instead of
        // finishing the screen.
        form.nextButton.performClick();

        // Five characters, one short of the 6 the test name requires; the dialog shows the length
        // error and nobody is logged in.
        form.passwordLayout.getEditText().setText("12345");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("密码长度不符规则", form.passwordLayout.getError().toString());
        assertFalse(AppManager.isLoggedIn());

        // Six letters pass the length rule; the register screen finishes once the server answers.
        form.passwordLayout.getEditText().setText("abcdef");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功, 已登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AppManager.isLoggedIn());
        // The prefs hold the newly registered phone, not the known one.
        assertEquals(phone, main.getSharedPreferences("USER_CONFIG", 0).getString("MOBILE", null));
    }

    @Test
    public void theRegisterFormAsksForThePasswordAgainAfterItsViewIsRebuilt() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        BaseLoginFragment form = form(register);
        String phone = "13912345679";
        String code = requestCode(form, phone);
        form.codeInput.setText(code);
        form.nextButton.performClick();
        FragmentManager manager = register.getSupportFragmentManager();
        // commitNow runs each step at once; detaching and then attaching rebuilds the fragment's
        // view but keeps the same fragment object.
        manager.beginTransaction().detach(form).commitNow();
        manager.beginTransaction().attach(form).commitNow();

        // Phone and code are typed again into the rebuilt view, and the next tap must open the
        // password dialog once more.
        form.phoneInput.setText(phone);
        form.codeInput.setText(code);
        form.nextButton.performClick();
        form.passwordLayout.getEditText().setText("abcdef");
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功, 已登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredPhoneCannotRegisterAgain() {
        BaseLoginFragment form = form(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        form.phoneInput.setText(PHONE);
        // The known phone is already registered, so the code request is refused and the server's
        // answer is toasted.
        form.getCodeButton.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the refusal the button shows its first text again, with no countdown running.
        assertEquals("获取验证码", form.getCodeButton.getText().toString());
    }

    @Test
    public void codeAndNewPasswordResetThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // switchLink on the password form opens FindPasswordActivity.
        page(login, PasswordLoginFragment.class).switchLink.performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                TestBackend.nextStarted(login, FindPasswordActivity.class)).setup().get();
        // titleView tells the reset screen apart from registration, since both are
        // LoginBaseActivity screens with the same form.
        assertEquals("找回密码", find.titleView.getText().toString());
        BaseLoginFragment form = form(find);
        form.codeInput.setText(requestCode(form, PHONE));
        form.nextButton.performClick();

        // the known user's password stays the one data.json gives, for the other tests
        form.passwordLayout.getEditText().setText(TestBackend.PASSWORD);
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(find::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
