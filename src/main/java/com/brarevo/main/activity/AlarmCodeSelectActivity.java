/*
 * Builds the list from AreaData.getZoneElectrics and keeps that same list in mElectrics, so a
 * tapped row's position picks the matching device. A tap checks the remote-login state first, then
 * opens a number dialog. The dialog's OK handler validates the text, asks DataControl to set the
 * zone, toasts the outcome and rebuilds the list from fresh data.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bratetor.data.AreaData;
import com.bratetor.data.DataControl;
import com.brarevo.main.R;

import java.util.ArrayList;

/**
 * The devices that have an alarm zone (area, device, zone); tapping one sets its zone at the panel.
 * Remote sessions can't edit.
 */
public class AlarmCodeSelectActivity extends Activity
{
	private DataControl mDataControl = DataControl.getInstance();
	private ListView mListView;
	/**
	 * In the same order as the list rows, and replaced on each updateList so that positions stay
	 * aligned.
	 */
	private ArrayList<AreaData.Electric> mElectrics;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_code_select_activity);
		mListView = (ListView) findViewById(R.id.alarm_code_select_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// In a remote session the dialog never opens, so setAlarmZone is not called.
				if (mDataControl.getRemoteLoginState())
				{
					Toast.makeText(AlarmCodeSelectActivity.this, getString(R.string.remote_no_edit), Toast.LENGTH_SHORT).show();
					return;
				}
				showZoneDialog(mElectrics.get(position));
			}
		});
		updateList();
	}

	private void updateList()
	{
		AreaData areaData = mDataControl.getAreaData();
		mElectrics = areaData.getZoneElectrics();
		ArrayList<String> items = new ArrayList<String>();
		for (AreaData.Electric e : mElectrics)
		{
			// Each row shows the area name found by the device's area index, the device name and
			// its current zone number.
			items.add(getString(R.string.aera) + areaData.getAreaNameByIndex(e.area) + "   " + getString(R.string.electric)
					+ e.name + "   " + getString(R.string.alarm_code_zone) + e.zone);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	private void showZoneDialog(final AreaData.Electric e)
	{
		final EditText zone = new EditText(this);
		zone.setInputType(InputType.TYPE_CLASS_NUMBER);
		zone.setText("" + e.zone);
		new AlertDialog.Builder(this).setTitle(e.name + " " + getString(R.string.alarm_code_zone)).setView(zone)
				.setPositiveButton(getString(R.string.btn_sure), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String s = zone.getText().toString();
						// Only one to three digits pass, for example "12" but not "" or "1234", so
						// parseInt cannot throw. The && skips setAlarmZone when the text fails.
						boolean ok = s.matches("\\d{1,3}") && mDataControl.setAlarmZone(e.index, Integer.parseInt(s));
						Toast.makeText(AlarmCodeSelectActivity.this,
								getString(ok ? R.string.alarm_set_successed : R.string.alarm_set_failed), Toast.LENGTH_SHORT).show();
						// Runs on success and failure alike, so the rows show whatever zones
						// AreaData now holds.
						updateList();
					}
				}).setNegativeButton(getString(R.string.btn_cancel), null).show();
	}
}
