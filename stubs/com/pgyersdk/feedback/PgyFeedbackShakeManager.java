package com.pgyersdk.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * Stand-in for the hosted Pgyer SDK (not served): shake to give feedback. While registered it
 * listens to the accelerometer, and an acceleration past SHAKE opens PgyFeedback's dialog on the
 * registered context (vibrating first when asked to), unless that dialog is open already.
 */
public class PgyFeedbackShakeManager {
    /** About twice the earth's gravity: more than holding or turning the phone gives. */
    private static final float SHAKE = 2 * SensorManager.GRAVITY_EARTH;
    private static SensorManager sensorManager;
    private static SensorEventListener listener;

    public static void register(final Context context, final boolean vibrate) {
        unregister();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listener = new SensorEventListener() {
            private AlertDialog dialog;

            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                if (x * x + y * y + z * z > SHAKE * SHAKE && (dialog == null || !dialog.isShowing())) {
                    if (vibrate) {
                        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                    }
                    dialog = PgyFeedback.getInstance().showDialog(context);
                }
            }

            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(listener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    public static void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
    }
}
