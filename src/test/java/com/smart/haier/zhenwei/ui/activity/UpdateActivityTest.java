package com.smart.haier.zhenwei.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.smart.haier.zhenwei.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.smart.haier.zhenwei.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private BackendServer backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.setUpdate("1", 0);
        controller.pause().stop().destroy();
    }

    /** The home tab checks for an update as it is created; the answer opens UpdateActivity. */
    private UpdateActivity offered(String version, int mustUp) {
        backend.setUpdate(version, mustUp);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] update = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                update[0] = next;
            }
            return update[0] != null;
        });
        return Robolectric.buildActivity(UpdateActivity.class, update[0]).setup().get();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void forcedUpdateOpensTheGivenAddress() {
        UpdateActivity screen = offered("2", 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新至新版本!", message(dialog));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }

    @Test
    public void updateThatIsNotForcedCanBeDeclined() {
        UpdateActivity screen = offered("2", 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要更新至新版本?", message(dialog));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}
