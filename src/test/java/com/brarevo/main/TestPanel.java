package com.brarevo.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brarevo.main.activity.LoginActivity;
import com.brarevo.main.activity.SlidingActivity;
import com.bratetor.data.DataControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.PanelStandIn;

/** Test helper: the panel stand-in with the sample data, an account pointing at it, and a login. */
public class TestPanel
{
	public static final String UNIQUE = "1,2,3,4,5,6";
	public static PanelStandIn panel;
	public static int port;

	public static PanelStandIn start() throws Exception
	{
		panel = new PanelStandIn("stubs/standin/panel.txt");
		port = panel.start(0, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + panel.httpPort());
		DataControl.getInstance().InitSQLHelper(RuntimeEnvironment.getApplication());
		DataControl.getInstance().setGetAlarmRefreshDataRunState(true);
		return panel;
	}

	public static void stop()
	{
		DataControl.getInstance().setRemoteLoginState(false);
		DataControl.getInstance().setControlHandler(null, null);
		if (panel != null) panel.stop();
	}

	public static void addAccount(String name, String user, String password)
	{
		DataControl.getInstance().getAccountData().addAccount(name, user, password, "127.0.0.1", "" + port);
	}

	/** Runs the main looper until the condition holds (5 s at most). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 250; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** Types the password on the login screen, ticks the boxes and presses login; answers the screen. */
	public static LoginActivity pressLogin(String password, boolean remote, boolean keep)
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		((CheckBox) login.findViewById(R.id.login_remeberpwd)).setChecked(remote);
		((CheckBox) login.findViewById(R.id.login_Keepinmind)).setChecked(keep);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	/** Logs in through the login screen with the first account and opens the main screen. */
	public static SlidingActivity login(String password, boolean remote) throws Exception
	{
		final LoginActivity login = pressLogin(password, remote, true);
		waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(SlidingActivity.class, next).setup().get();
	}
}
