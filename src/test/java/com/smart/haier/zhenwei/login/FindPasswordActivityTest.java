package com.smart.haier.zhenwei.login;

import android.content.DialogInterface;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void codeAndNewPasswordResetIt() {
        BackendServer backend = TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.page(login, PasswordLoginFragment.class).switchLink.performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                TestBackend.nextStarted(login, FindPasswordActivity.class)).setup().get();
        assertEquals("找回密码", find.titleView.getText().toString());
        BaseLoginFragment form = (BaseLoginFragment) find.getSupportFragmentManager().findFragmentById(R.id.dl);
        form.codeInput.setText(LoginActivityTest.requestCode(backend, form, TestBackend.PHONE));
        form.nextButton.performClick();

        // the known user's password stays the one data.json gives, for the other tests
        form.passwordLayout.getEditText().setText(TestBackend.PASSWORD);
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(find::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
