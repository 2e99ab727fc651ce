/*
 * Tests the main screen after a real login to the test panel, which setUp performs and tearDown
 * undoes. The checks cover menu positions passed to switchContent, which open their screens or are
 * refused while remote login is on, and refresh, which reports success or failure by toast. Exit
 * and a double back press must end the process, and a recreated screen must send the user back
 * through the splash screen to log in again. started() takes the next started intent from the
 * shadow, so each call uses up one intent.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.bratetor.data.DataControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest
{
	private SlidingActivity mMain;

	@Before
	public void setUp() throws Exception
	{
		TestPanel.start();
		TestPanel.addAccount("我的家", "admin", "123456");
		mMain = TestPanel.login("123456", false);
	}

	@After
	public void tearDown()
	{
		TestPanel.stop();
	}

	private String started()
	{
		Intent next = shadowOf(mMain).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void menuEntriesOpenTheirScreens()
	{
		// Positions 4, 5 and 7 open the account, setup and company-news screens.
		mMain.switchContent(4);
		assertEquals(AccountManageActivity.class.getName(), started());
		mMain.switchContent(5);
		assertEquals(SystemSetupActivity.class.getName(), started());
		mMain.switchContent(7);
		assertEquals(CompanyNewsActivity.class.getName(), started());
		// With remote login on, position 5 starts nothing and only toasts the refusal.
		DataControl.getInstance().setRemoteLoginState(true);
		mMain.switchContent(5);
		assertEquals(null, started());
		assertEquals("远程不能使用编辑功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshAnswersWithItsToast() throws Exception
	{
		// Renames the first device on the panel, and the refresh must carry the new name into
		// AreaData.
		TestPanel.panel.electrics.get(0)[6] = "新的灯";
		mMain.switchContent(6);
		assertTrue(TestPanel.waitFor(() -> mMain.getString(R.string.toast_text_refresh_data_successed)
				.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("新的灯", DataControl.getInstance().getAreaData().getElectric(0).name);
		TestPanel.panel.stop();
		mMain.switchContent(6);
		assertTrue(TestPanel.waitFor(() -> mMain.getString(R.string.toast_text_refresh_data_failed)
				.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void exitAndBackTwiceEndTheProcess()
	{
		// Position 8 is expected to start the home screen and then exit with status 0.
		assertEquals(0, exitCode(() -> mMain.switchContent(8)));
		assertEquals(Intent.CATEGORY_HOME, shadowOf(mMain).getNextStartedActivity().getCategories().iterator().next());
		assertEquals(0, exitCode(() ->
		{
			// The first back press only toasts the exit hint, and the second one ends the process.
			mMain.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			assertEquals(mMain.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
			mMain.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}));
	}

	/** Runs the action with System.exit stopped; answers the status it was called with, or -1. */
	@SuppressWarnings("removal")
	private static int exitCode(Runnable action)
	{
		// Stays -1 if exit is never called; the array lets the inner class write the status.
		final int[] status = { -1 };
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			// Every other permission is allowed, so exit is the only call that is stopped.
			public void checkPermission(java.security.Permission p)
			{
			}

			public void checkExit(int code)
			{
				status[0] = code;
				// Throwing keeps System.exit from ending the test JVM, and the empty catch below
				// swallows the exception.
				throw new SecurityException("exit");
			}
		});
		try
		{
			action.run();
		}
		catch (SecurityException e)
		{
		}
		finally
		{
			// The previous security manager is put back even when the action throws.
			System.setSecurityManager(before);
		}
		return status[0];
	}

	@Test
	public void recreatedMainScreenLogsInAgain() throws Exception
	{
		Bundle saved = new Bundle();
		mMain.onSaveInstanceState(saved);
		// Clears the stored user and password, so the recreated screen is expected to finish and
		// start the splash screen.
		DataControl.getInstance().SetUserNameAndPassword("", "");
		SlidingActivity recreated = Robolectric.buildActivity(SlidingActivity.class).create(saved).get();
		assertTrue(recreated.isFinishing());
		Intent splash = shadowOf(recreated).getNextStartedActivity();
		final SplashActivity restart = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		assertTrue(TestPanel.waitFor(() -> restart.isFinishing()));
		assertEquals(SlidingActivity.class.getName(),
				shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
		// The splash screen is expected to log in again, restoring the password 123456 and local
		// mode.
		assertEquals("123456", DataControl.getInstance().getUserPwd());
		assertFalse(DataControl.getInstance().getRemoteLoginState());
	}
}
