/*
 * Builds the live-view screen and cycles pause and resume twice. It then draws the monitor view
 * into a bitmap and expects the centre pixel to be gray. Last, it picks the first two menu items:
 * the first turns listening on, and the second turns speaking on and listening off.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;

import com.brarevo.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveviewTest {
    @Test
    public void monitorShowsTheFrameAndMenuChoosesListeningOrSpeaking() {
        LiveviewActivity activity = Robolectric.buildActivity(LiveviewActivity.class).setup().pause().resume().pause().resume().get();
        View monitor = activity.findViewById(R.id.monitor);
        Bitmap screen = Bitmap.createBitmap(monitor.getWidth(), monitor.getHeight(), Bitmap.Config.ARGB_8888);
        monitor.draw(new Canvas(screen));
        assertEquals(Color.GRAY, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));

        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertTrue(activity.camera.isListening());
        shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
        assertTrue(activity.camera.isSpeaking());
        assertFalse(activity.camera.isListening());
    }
}
