/*
 * onCreate formats the id bytes from SmartSocket.GetPanlID as unsigned decimals joined by commas.
 * onRegister and ReSetRegisterPwd share newPassword, which validates the entry before either calls
 * DataControl.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetor.data.DataControl;
import com.brarevo.main.R;
import com.touchhome.net.SmartSocket;

/**
 * Shows the panel's unique id and sets the remote-access password at the panel.
 */
public class RegisterActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		byte[] id = SmartSocket.GetPanlID();
		StringBuilder unique = new StringBuilder();
		for (byte b : id)
		{
			// b & 0xFF turns a signed byte such as -1 into 255. The comma goes before every value
			// but the first, so {1, -1} gives "1,255".
			unique.append(unique.length() == 0 ? "" : ",").append(b & 0xFF);
		}
		((TextView) findViewById(R.id.register_unique)).setText(id.length == 0 ? getString(R.string.register_unique_failed)
				: getString(R.string.register_unique) + unique);
	}

	public void onRegister(View v)
	{
		String pwd = newPassword(this, R.id.register_pwd, R.id.register_pwd_again);
		if (pwd != null)
		{
			boolean ok = DataControl.getInstance().setRegisterPwd(pwd);
			Toast.makeText(this, getString(ok ? R.string.register_done : R.string.register_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void onRegisterFinish(View v)
	{
		finish();
	}

	/** The new password entered twice, or null (said with a toast) when it is empty or differs. */
	static String newPassword(Activity a, int first, int second)
	{
		// Not trimmed, so spaces count as part of the password.
		String pwd = ((EditText) a.findViewById(first)).getText().toString();
		// An empty first field wins over a mismatch: it asks for a password even when the second
		// field differs. 0 means the password is accepted.
		int refused = pwd.equals("") ? R.string.login_activity_Please_enter_the_password : !pwd
				.equals(((EditText) a.findViewById(second)).getText().toString()) ? R.string.register_pwd_differ : 0;
		if (refused != 0)
		{
			Toast.makeText(a, a.getString(refused), Toast.LENGTH_SHORT).show();
			return null;
		}
		return pwd;
	}
}
