package com.brarevo.main.fragments;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetor.data.AreaData;
import com.bratetor.data.DataControl;
import com.brarevo.main.R;
import com.brarevo.main.activity.LiveviewActivity;
import com.brarevo.main.activity.SlidingActivity;

import java.util.ArrayList;

/**
 * The areas page: the panel's areas, an area's devices with their state, and a device's control
 * panel. A switch (type 0) toggles on tap; every other type opens its control layout, whose buttons
 * name SlidingActivity's onClick... handlers (which forward here) and carry the command in their
 * tag: 0 off, 1 on, 2 up, 3 down.
 */
public class DeviceFragment extends Fragment
{
	/** Control layouts by device type, from type 1 (air) to 13 (floor heating). */
	private static final int[] CONTROL_LAYOUTS = { R.layout.control_air, R.layout.control_daikin,
			R.layout.control_new_fan, R.layout.control_auto, R.layout.control_projector,
			R.layout.control_water, R.layout.control_music, R.layout.control_camera,
			R.layout.control_ribbon, R.layout.control_rack, R.layout.control_tv, R.layout.control_led,
			R.layout.control_dinuan };

	private DataControl mDataControl;
	private TextView mTitle;
	private ListView mListView;
	private ViewGroup mControlView;
	private ArrayList<AreaData.Electric> mElectrics = new ArrayList<AreaData.Electric>();
	/** The shown area's index, -1 while the areas list shows. */
	private int mArea = -1;
	/** The index of the device whose control panel shows, else -1. */
	private int mDevice = -1;

	/** The panel's answer to a command: 6 once the device's new state is in AreaData. */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 6)
			{
				updateListViewData();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.device_frame, container, false);
		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, getActivity());
		mTitle = (TextView) view.findViewById(R.id.device_title);
		mListView = (ListView) view.findViewById(R.id.device_listview);
		mControlView = (ViewGroup) view.findViewById(R.id.device_control);
		view.findViewById(R.id.device_menu_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((SlidingActivity) getActivity()).showLeft();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if (mArea < 0)
				{
					show(mDataControl.getAreaData().getAreaIndex(position), null);
				}
				else if (mElectrics.get(position).type == AreaData.TYPE_SWITCH)
				{
					AreaData.Electric e = mElectrics.get(position);
					mDataControl.ElectricControl(e.index, (byte) (e.state == 0 ? 1 : 0));
				}
				else
				{
					changeControlView(mElectrics.get(position).index);
				}
			}
		});
		updateListViewData();
		return view;
	}

	public void updateData()
	{
		updateListViewData();
	}

	public void changeFragmentViewInfo()
	{
		updateListViewData();
	}

	/** Shows the areas, the shown area's devices with their state, or the shown device's state. */
	public void updateListViewData()
	{
		AreaData data = mDataControl.getAreaData();
		ArrayList<String> rows = new ArrayList<String>();
		mTitle.setText(mArea < 0 ? getString(R.string.device_title) : data.getAreaNameByIndex(mArea));
		mElectrics = data.getElectrics(mArea);
		for (int i = 0; mArea < 0 && i < data.getAreaSize(); i++)
		{
			rows.add(data.getAreaName(i));
		}
		for (AreaData.Electric e : mElectrics)
		{
			rows.add(e.name + "  " + state(e));
		}
		AreaData.Electric device = data.getElectric(mDevice);
		if (device != null)
		{
			mTitle.setText(device.name + "  " + state(device));
		}
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_device, rows));
	}

	private String state(AreaData.Electric e)
	{
		return getString(e.state == 0 ? R.string.device_state_off : R.string.device_state_on);
	}

	public boolean isListViewShow()
	{
		return mArea < 0;
	}

	/** -1 goes back to the areas list; a device index shows that device's control panel. */
	public void changeControlView(int index)
	{
		AreaData.Electric e = mDataControl.getAreaData().getElectric(index);
		show(e == null ? -1 : e.area, e);
	}

	/** Back to the shown area's device list. */
	public void restartDevEditView()
	{
		show(mArea, null);
	}

	private void show(int area, AreaData.Electric device)
	{
		mArea = area;
		mDevice = device == null ? -1 : device.index;
		mControlView.removeAllViews();
		if (device != null)
		{
			// Inflated with the activity, so the buttons' android:onClick finds its handlers.
			LayoutInflater.from(getActivity()).inflate(CONTROL_LAYOUTS[device.type - 1], mControlView);
		}
		mListView.setVisibility(device == null ? View.VISIBLE : View.GONE);
		mControlView.setVisibility(device == null ? View.GONE : View.VISIBLE);
		updateListViewData();
	}

	/** Stores a scanned camera id for the shown camera device. */
	public void setUid(String uid)
	{
		ContentValues cv = new ContentValues();
		cv.put("sequence_id", mDevice);
		cv.put("key", uid);
		cv.put("password", "admin");
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		list.add(cv);
		mDataControl.getSQLHelper().cameraInsert(list);
		Toast.makeText(getActivity(), getString(R.string.device_camera_uid_saved, uid), Toast.LENGTH_SHORT)
				.show();
	}

	/** Sends the command in the button's tag to the shown device. */
	private void control(View v)
	{
		mDataControl.ElectricControl(mDevice, Byte.parseByte(v.getTag().toString()));
	}

	public void onClickAirControl(View v)
	{
		control(v);
	}

	public void onClickDaikinControl(View v)
	{
		control(v);
	}

	public void onClickNewFanControl(View v)
	{
		control(v);
	}

	public void onClickAutoControl(View v)
	{
		control(v);
	}

	public void onClickProjectorControl(View v)
	{
		control(v);
	}

	public void onClickWatercontrol(View v)
	{
		control(v);
	}

	public void onClickMusicControl(View v)
	{
		control(v);
	}

	public void onClickCameraShowBtn(View v)
	{
		getActivity().startActivity(new Intent(getActivity(), LiveviewActivity.class));
	}

	public void onClickRibbonControl(View v)
	{
		control(v);
	}

	public void onClickRackControl(View v)
	{
		control(v);
	}

	public void onClickTvControl(View v)
	{
		control(v);
	}

	public void onClickLEDControl(View v)
	{
		control(v);
	}

	public void onClickDiNuanControl(View v)
	{
		control(v);
	}
}
