/*
 * Checks the launch path from the welcome screen through the permission screen under Robolectric.
 * launch builds WelcomeActivity, takes the intent it started, builds PermissionManagerActivity
 * from that intent and records the permissions it requested. answer then feeds the same result for
 * all of them back through onRequestPermissionsResult, so each test calls launch before answer.
 * When everything is granted, MainActivity starts and both screens finish. When everything is
 * refused, an explanation dialog appears, and its cancel button finishes the app without
 * MainActivity ever being started.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.smart.haier.zhenwei.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity welcome;
    private PermissionManagerActivity permissions;
    /**
     * Filled by launch from the last permission request. answer builds its result array to the
     * same length, so result codes line up with permission names by index.
     */
    private String[] asked;

    /** The launcher's screen opens the permission screen, which asks Android. */
    private void launch() {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PermissionManagerActivity.class.getName(), next.getComponent().getClassName());
        permissions = Robolectric.buildActivity(PermissionManagerActivity.class, next).setup().get();
        // This is null if setup issued no permission request, and the containsAll check then fails
        // with an exception.
        asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    /** Android answers the request with every permission granted or refused. */
    private void answer(int result) {
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // The shadow application is granted the permissions as well, so any later permission check
        // agrees with the result codes reported below.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(permissions.getApplication()).grantPermissions(asked);
        }
        // The call goes straight to the activity's callback with request code 1, not through
        // Android's own dispatch.
        permissions.onRequestPermissionsResult(1, asked, results);
    }

    @Test
    public void grantedPermissionsOpenTheMainScreen() {
        launch();
        answer(PackageManager.PERMISSION_GRANTED);

        TestBackend.nextStarted(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void refusedPermissionIsExplainedAndClosesTheApp() {
        launch();
        for (String permission : asked) {
            // Every requested permission is marked as one that should show a rationale, which is
            // the state in which this test expects the explanation dialog after refusal.
            shadowOf(permissions.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("我们需要定位权限来\"匹配离您最近的配送仓库\"",
                ((TextView) explain.findViewById(android.R.id.message)).getText().toString());
        // "取消" gives up: the result closes the app
        explain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the cancel click posted, so the finishing state is
        // settled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(welcome.isFinishing());
        // Drains every intent the welcome screen started, including the earlier one to the
        // permission screen, and fails if any of them names MainActivity. Intents without a
        // component pass the check.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }
}
