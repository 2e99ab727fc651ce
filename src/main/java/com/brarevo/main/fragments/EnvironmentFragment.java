/*
 * onCreateView only finds the three text views and wires the menu button to
 * SlidingActivity.showLeft. Values appear only when updateData is called, which reads
 * DataControl.getEnvironment and formats each value into its own string resource.
 */
package com.brarevo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetor.data.DataControl;
import com.brarevo.main.R;
import com.brarevo.main.activity.SlidingActivity;

/**
 * Environment page: temperature, humidity and PM2.5 read from the panel.
 */
public class EnvironmentFragment extends Fragment
{
	private TextView mTemperature;
	private TextView mHumidity;
	private TextView mPm25;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.environment_frame, container, false);
		mTemperature = (TextView) view.findViewById(R.id.environment_temperature);
		mHumidity = (TextView) view.findViewById(R.id.environment_humidity);
		mPm25 = (TextView) view.findViewById(R.id.environment_pm25);
		view.findViewById(R.id.environment_frame_menu_btn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				((SlidingActivity) getActivity()).showLeft();
			}
		});
		return view;
	}

	/** Reads the panel again; when it does not answer, no old numbers stay on the page. */
	public void updateData()
	{
		// The array order is temperature, humidity, then PM2.5, matching the indices 0 to 2 used
		// below.
		String[] env = DataControl.getInstance().getEnvironment();
		if (env == null)
		{
			String none = getString(R.string.env_no_value);
			// Three copies of the placeholder keep env[0] to env[2] valid for the same formatting
			// below.
			env = new String[] { none, none, none };
		}
		// updateData depends on onCreateView having run, since the text views are null before
		// then.
		mTemperature.setText(getString(R.string.env_temperature, env[0]));
		mHumidity.setText(getString(R.string.env_humidity, env[1]));
		mPm25.setText(getString(R.string.env_pm25, env[2]));
	}
}
