/*
 * Covers both ways to open the feedback dialog. One is the setup screen's feedback button: after
 * the positive button is pressed, the typed text must be found in the feedback shared preferences.
 * The other is a shake on the shake screen, faked by sending accelerometer events through the
 * shadow sensor manager to the listeners the screen registered.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;

    @Before
    public void addAccelerometer() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds the accelerometer before any screen is built, so a screen that asks for one finds
        // it.
        shadowOf(sensors).addSensor(accelerometer);
    }

    @Test
    public void feedbackButtonOpensDialogThatKeepsTheText() {
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        activity.oFeedback(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("很好用");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSharedPreferences("pgyer_feedback", 0).getAll().containsValue("很好用"));
    }

    @Test
    public void shakeOnShakeScreenOpensDialog() {
        Robolectric.buildActivity(ShakeActivity.class).setup();
        // A reading of gravity alone (0, 3, 9.8) is expected to open nothing, while 25 on the x
        // axis counts as a shake.
        accelerate(0, 3, 9.8f);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        accelerate(25, 5, 9.8f);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Values are x, y and z in m/s², and each call goes to the listeners registered for the
     * accelerometer.
     */
    private void accelerate(float... values) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
    }
}
