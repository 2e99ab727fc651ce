/*
 * Checks the setup screen's update check. With no update set, it toasts that the app is current.
 * With a test update set, it shows a dialog whose negative button starts a view intent for the
 * download link.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Clears the test update, so later tests see no update.
     */
    @After
    public void noUpdate() {
        PgyUpdateManager.setUpdateForTest(null);
    }

    @Test
    public void checkSaysLatestOrOffersTheDownload() {
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        activity.onDowning(null);
        ShadowLooper.idleMainLooper();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        // The JSON carries the download URL that the view intent must hold.
        PgyUpdateManager.setUpdateForTest("{\"downloadURL\":\"http://localhost/app.apk\"}");
        activity.onDowning(null);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button, not the positive one, is the one that starts the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/app.apk", download.getDataString());
    }
}
