package com.smart.haier.zhenwei.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity welcome;
    private PermissionManagerActivity permissions;
    private String[] asked;

    /** The launcher's screen opens the permission screen, which asks Android. */
    private void launch() {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PermissionManagerActivity.class.getName(), next.getComponent().getClassName());
        permissions = Robolectric.buildActivity(PermissionManagerActivity.class, next).setup().get();
        asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    /** Android answers the request with every permission granted or refused. */
    private void answer(int result) {
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(permissions.getApplication()).grantPermissions(asked);
        }
        permissions.onRequestPermissionsResult(1, asked, results);
    }

    @Test
    public void grantedPermissionsOpenTheMainScreen() {
        launch();
        answer(PackageManager.PERMISSION_GRANTED);

        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void refusedPermissionIsExplainedAndClosesTheApp() {
        launch();
        for (String permission : asked) {
            shadowOf(permissions.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("我们需要定位权限来\"匹配离您最近的配送仓库\"",
                ((TextView) explain.findViewById(android.R.id.message)).getText().toString());
        // "确定" asks Android again, with no result yet
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(explain.isShowing() || permissions.isFinishing());

        // refused for good: only the settings page could grant it; "取消" gives up
        for (String permission : asked) {
            shadowOf(permissions.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings != explain && settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
