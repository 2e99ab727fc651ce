/*
 * Exercises login end to end against the test panel, which is started before and stopped after
 * each test. It covers the splash screen leading to login, adding an account on the account
 * screen, refused and failed logins, remote login through the unique id, and a connectivity
 * broadcast on the main screen. Login answers asynchronously, so most checks wait for a toast
 * named by a string resource while the helper idles the main looper.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.bratetor.data.DataControl;
import com.touchhome.net.SmartSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		TestPanel.start();
	}

	@After
	public void tearDown()
	{
		TestPanel.stop();
	}

	/**
	 * Fails the test unless the latest toast shows this string resource within the helper's wait
	 * limit.
	 */
	private static void waitForToast(final int text) throws Exception
	{
		assertTrue(TestPanel.waitFor(() -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void startLandsOnLoginScreen()
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountAddedThroughAccountScreenLogsIn() throws Exception
	{
		AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		int[] ids = { R.id.account_name, R.id.account_user, R.id.account_password, R.id.account_ip, R.id.account_port };
		String[] values = { "我的家", "admin", "x", "127.0.0.1", "" + TestPanel.port };
		manage.onAccountAdd(null);
		// Adding with all fields empty is refused with the empty-field toast.
		assertEquals(manage.getString(R.string.account_field_empty), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < ids.length; i++)
		{
			((EditText) manage.findViewById(ids[i])).setText(values[i]);
		}
		manage.onAccountAdd(null);
		// 105 is the result code the account screen sets after a successful add.
		assertEquals(105, shadowOf(manage).getResultCode());

		// The account was stored with password x, yet the login succeeds with the typed 123456.
		LoginActivity login = TestPanel.pressLogin("123456", false, true);
		waitForToast(R.string.toast_text_login_welcome);
		assertEquals(SlidingActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		DataControl data = DataControl.getInstance();
		// The area and device names come from the panel's sample data, which is loaded during
		// login.
		assertEquals("客厅", data.getAreaData().getAreaName(0));
		assertEquals("客厅空调", data.getAreaData().getElectrics(0).get(1).name);
		// Keep was ticked: the password is stored and filled in next time.
		assertEquals("123456", data.getAccountData().getAccountUserPassword(0));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("123456", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void loginFailuresAndRefusals() throws Exception
	{
		// With no account stored yet, the expected toast asks the user to add or select one.
		TestPanel.pressLogin("123456", false, false);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_text_add_or_select_account),
				ShadowToast.getTextOfLatestToast());
		TestPanel.addAccount("我的家", "admin", "123456");
		TestPanel.pressLogin("", false, false);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_activity_Please_enter_the_password),
				ShadowToast.getTextOfLatestToast());
		TestPanel.pressLogin("wrong", false, false);
		waitForToast(R.string.toast_text_login_failed_password);
		// Keep was cleared: the stored password is removed at the next login.
		TestPanel.pressLogin("123456", false, false);
		waitForToast(R.string.toast_text_login_welcome);
		assertEquals("", DataControl.getInstance().getAccountData().getAccountUserPassword(0));
		// Once the panel stops, the same login must give the general failure toast rather than the
		// password one.
		TestPanel.panel.stop();
		TestPanel.pressLogin("123456", false, false);
		waitForToast(R.string.toast_text_login_failed);
	}

	@Test
	public void remoteLoginThroughServer() throws Exception
	{
		// This account has the panel's unique id as its user and no stored password; with the
		// remote box ticked, 888888 is accepted and 123456 is refused.
		TestPanel.addAccount("远程", TestPanel.UNIQUE, "");
		TestPanel.pressLogin("888888", true, false);
		waitForToast(R.string.toast_text_login_welcome);
		// The remote login loads five devices into area 0.
		assertEquals(5, DataControl.getInstance().getAreaData().getElectrics(0).size());
		TestPanel.pressLogin("123456", true, false);
		waitForToast(R.string.toast_text_login_failed_password);
		// The remote box is restored on the next start.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(((android.widget.CheckBox) login.findViewById(R.id.login_remeberpwd)).isChecked());
	}

	@Test
	public void connectivityChangeReloadsAccountsAndAsksPanelId() throws Exception
	{
		TestPanel.addAccount("我的家", "admin", "123456");
		final SlidingActivity main = TestPanel.login("123456", false);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// Stored behind AccountData's back: only a reload shows it.
		ContentValues row = new ContentValues();
		for (String column : new String[] { "account_name", "account_user_password", "account_user_ip",
				"account_user_port" })
		{
			row.put(column, "1");
		}
		// The user column holds the unique id, and the other columns hold 1.
		row.put("account_user_name", TestPanel.UNIQUE);
		DataControl.getInstance().getSQLHelper().accountInsert(new ArrayList<ContentValues>(Arrays.asList(row)));
		// Sets the static accountIndex to 1, the position of the row just inserted.
		DataControl.accountIndex = 1;
		// Counts the panel-id requests made so far; the broadcast must add at least five more.
		int seen = TestPanel.panel.seen(SmartSocket.PANEL_ID);
		// Reads the main screen's mReceiver by reflection and passes when it is among the
		// application's registered receivers.
		Callable<Boolean> listening = () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
				.stream().anyMatch(r -> r.broadcastReceiver == ReflectionHelpers.getField(main, "mReceiver"));
		// The broadcast is sent only after the receiver is registered, since an earlier one would
		// be missed.
		assertTrue(TestPanel.waitFor(listening));
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", false);
		RuntimeEnvironment.getApplication().sendBroadcast(change);
		// The wait ends when the main screen finishes or remote login turns on. The assertions
		// then expect remote login on and a login spinner that shows both accounts.
		TestPanel.waitFor(() -> main.isFinishing() || DataControl.getInstance().getRemoteLoginState());
		assertTrue(TestPanel.panel.seen(SmartSocket.PANEL_ID) >= seen + 5);
		assertEquals(2, ((Spinner) login.get().findViewById(R.id.login_username)).getAdapter().getCount());
		assertTrue(DataControl.getInstance().getRemoteLoginState());
		// Calls performDestroy by reflection, after which the receiver must be gone from the
		// registered list.
		ReflectionHelpers.callInstanceMethod(main, "performDestroy");
		assertFalse(listening.call());
	}
}
