package com.brarevo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.bratetor.data.DataControl;
import com.brarevo.main.R;

/**
 * Launcher. Opens the login screen; after the system recreated the main screen (DataControl's
 * re-create state) it logs in again with the restored session and opens the main screen, or the
 * login screen when that fails.
 */
public class SplashActivity extends Activity
{
	private DataControl mDataControl;

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 2)
			{
				mDataControl.setGetAlarmRefreshDataRunState(true);
			}
			open(msg.what == 2 ? SlidingActivity.class : LoginActivity.class);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, this);
		if (mDataControl.getReCreateState())
		{
			mDataControl.setReCreateState(false);
			mDataControl.setLoginPos(0);
			mDataControl.getLoginData();
		}
		else
		{
			open(LoginActivity.class);
		}
	}

	private void open(Class<?> next)
	{
		startActivity(new Intent(SplashActivity.this, next));
		finish();
	}
}
