/*
 * onReset first has RegisterActivity.newPassword check the two new-password fields. Only when that
 * returns non-null does it read the old password and send both to DataControl.resetRegisterPwd.
 * The boolean it returns picks the toast.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.bratetor.data.DataControl;
import com.brarevo.main.R;

/**
 * Changes the panel's remote-access password: the old one, then the new one twice.
 */
public class ReSetRegisterPwd extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_register_pwd_activity);
	}

	public void onReset(View v)
	{
		String pwd = RegisterActivity.newPassword(this, R.id.reset_pwd, R.id.reset_pwd_again);
		if (pwd != null)
		{
			// The old password is not checked for empty; it goes to resetRegisterPwd as typed.
			String old = ((EditText) findViewById(R.id.reset_pwd_old)).getText().toString();
			boolean ok = DataControl.getInstance().resetRegisterPwd(old, pwd);
			Toast.makeText(this, getString(ok ? R.string.register_done : R.string.register_reset_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onResetFinish(View v)
	{
		finish();
	}
}
