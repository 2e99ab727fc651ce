/*
 * Runs the app under Robolectric from its first activity to the screen the splash opens, then
 * draws that screen into a bitmap and writes it as a PNG under target. TestPanel is started and
 * given one account before any activity is built, and stopped at the end.
 */
package com.brarevo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarevo.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the stand-ins with the sample data, SplashActivity launched as the host would,
 * and a PNG of the screen it lands on. Run with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception
	{
		TestPanel.start();
		TestPanel.addAccount("我的家", "admin", "");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash's next Intent names the screen to open. Its class is loaded by name so the
		// test follows wherever the splash goes, and the Intent is passed on as the launch intent.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
		View view = Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView();
		// setup() has laid out the decor view, so its width and height size the bitmap.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		File file = new File("target/" + screen.getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved: " + file.getAbsolutePath());
		TestPanel.stop();
	}
}
