/*
 * onCreate copies the fields of ModeData's current mode into the widgets, and the user then
 * changes them. The image button steps through the mode_image array, wrapping back to 0. save
 * builds a new Mode from the widgets, starting from a clone of the current ctrl array so devices
 * without a box keep their values. It hands the copy to DataControl.saveMode; on failure the
 * screen stays open with a toast.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bratetor.data.AreaData;
import com.bratetor.data.DataControl;
import com.bratetor.data.ModeData;
import com.brarevo.main.R;

import java.util.ArrayList;

/**
 * Edits ModeData's current mode (an existing one, or the new one): name, image, time, week days,
 * timer on, and the devices it switches on. Saving fills a copy; only when the panel takes it does
 * it replace the mode in ModeData, and 110 is returned.
 */
public class ModeSetActivity extends Activity
{
	private DataControl mDataControl = DataControl.getInstance();
	/**
	 * The mode being edited; this screen only reads it and never writes to it.
	 */
	private ModeData.Mode mMode;
	private EditText mNameText;
	private ImageButton mImageButton;
	private TimePicker mTimePicker;
	private TypedArray mImages;
	/**
	 * Index into mImages, advanced by taps on the image button.
	 */
	private int mImage;
	private ArrayList<CheckBox> mWeekBoxes = new ArrayList<CheckBox>();
	private ArrayList<CheckBox> mDeviceBoxes = new ArrayList<CheckBox>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mode_set_activity);
		mMode = mDataControl.getModeData().getCurrentSelectMode();
		mImages = getResources().obtainTypedArray(R.array.mode_image);
		mImage = mMode.image;
		mNameText = (EditText) findViewById(R.id.mode_set_name);
		mNameText.setText(mMode.name);
		mImageButton = (ImageButton) findViewById(R.id.mode_set_image);
		mImageButton.setImageDrawable(mImages.getDrawable(mImage));
		mImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With three images, taps go 0, 1, 2, 0.
				mImage = (mImage + 1) % mImages.length();
				mImageButton.setImageDrawable(mImages.getDrawable(mImage));
			}
		});
		mTimePicker = (TimePicker) findViewById(R.id.mode_set_time);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(mMode.hour);
		mTimePicker.setCurrentMinute(mMode.minute);

		// Week bits 0..6 are days 1..7, bit 7 the timer on; four boxes a row.
		LinearLayout week = (LinearLayout) findViewById(R.id.mode_set_week);
		// Stays null until i is 0, where the first row is made, so addBox always gets a row.
		LinearLayout row = null;
		String[] days = getResources().getStringArray(R.array.mode_week_days);
		for (int i = 0; i < days.length; i++)
		{
			if (i % 4 == 0)
			{
				row = new LinearLayout(this);
				week.addView(row);
			}
			// Bit i of week checks box i; for example, week 5 (binary 101) checks days[0] and
			// days[2].
			mWeekBoxes.add(addBox(row, days[i], (mMode.week >> i & 1) == 1));
		}
		LinearLayout devices = (LinearLayout) findViewById(R.id.mode_set_devices);
		AreaData areaData = mDataControl.getAreaData();
		for (int a = 0; a < areaData.getAreaSize(); a++)
		{
			// Walks every area by position and each of its devices, one box per device. The box's
			// tag holds the device index into ctrl.
			for (AreaData.Electric e : areaData.getElectrics(areaData.getAreaIndex(a)))
			{
				// ctrl is read by device index, so it must be longer than the largest index.
				CheckBox box = addBox(devices, e.name, mMode.ctrl[e.index] == 1);
				box.setTag(e.index);
				mDeviceBoxes.add(box);
			}
		}

		findViewById(R.id.mode_set_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		findViewById(R.id.mode_set_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
	}

	private CheckBox addBox(LinearLayout parent, String text, boolean checked)
	{
		CheckBox box = new CheckBox(this);
		box.setText(text);
		box.setTextColor(getResources().getColor(R.color.black));
		box.setChecked(checked);
		parent.addView(box);
		return box;
	}

	private void save()
	{
		ModeData.Mode m = new ModeData.Mode();
		m.number = mMode.number;
		// Cloned so the box loop edits the copy, and mMode's array stays as it was if saving
		// fails.
		m.ctrl = mMode.ctrl.clone();
		m.name = mNameText.getText().toString();
		m.image = mImage;
		m.hour = mTimePicker.getCurrentHour();
		m.minute = mTimePicker.getCurrentMinute();
		// Rebuilt from the boxes only, so any bit above the last box ends up cleared.
		m.week = 0;
		for (int i = 0; i < mWeekBoxes.size(); i++)
		{
			// For example, with boxes 0 and 3 checked, week is 9.
			m.week |= mWeekBoxes.get(i).isChecked() ? 1 << i : 0;
		}
		for (CheckBox box : mDeviceBoxes)
		{
			// The tag was boxed from an int, so the cast to Integer unboxes it back to the device
			// index.
			m.ctrl[(Integer) box.getTag()] = (byte) (box.isChecked() ? 1 : 0);
		}
		if (mDataControl.saveMode(m))
		{
			// 110 is set only after saveMode returns true; leaving by back keeps the default
			// result.
			setResult(110);
			finish();
		}
		else
		{
			Toast.makeText(this, getString(R.string.mode_set_save_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
