/*
 * Fills one field from DataControl.getAlarmPhone on open; on save it trims the text, sends it with
 * setAlarmPhone and toasts the outcome.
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
 * The panel's alarm telephone number, read when the screen opens and saved by its button.
 */
public class AlarmSetActivity extends Activity
{
	private DataControl mDataControl = DataControl.getInstance();
	private EditText mPhone;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_set_activity);
		mPhone = (EditText) findViewById(R.id.alarm_set_phone);
		mPhone.setText(mDataControl.getAlarmPhone());
	}

	public void onAlarmSetSave(View v)
	{
		String phone = mPhone.getText().toString().trim();
		// Text that is empty after trim never reaches setAlarmPhone. Otherwise the boolean it
		// returns picks the success or the failure message.
		int text = phone.length() == 0 ? R.string.alarm_set_phone_empty
				: mDataControl.setAlarmPhone(phone) ? R.string.alarm_set_successed : R.string.alarm_set_failed;
		Toast.makeText(this, getString(text), Toast.LENGTH_SHORT).show();
	}
}
