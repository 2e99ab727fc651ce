/*
 * Shows the device modes held in ModeData and lets the user start or edit each one. onCreateView
 * inflates the layout, creates a DataControl, loads the mode image array and wires the menu
 * button. updateData, called from outside this code, fetches modes over SmartSocket when the list
 * is empty and then rebuilds the adapter from one five-key map per mode. Tapping a row's device
 * icon sends that mode to the device. Tapping edit, or long-pressing the icon, fetches the mode's
 * control data and opens ModeSetActivity with request code 110. mModeData is assigned only in
 * updateData, so the row handlers and onModeAddShow depend on it having run first.
 */
package com.brarevo.main.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetor.data.DataControl;
import com.bratetor.data.ModeData;
import com.brarevo.main.R;
import com.brarevo.main.activity.ModeSetActivity;
import com.brarevo.main.activity.SlidingActivity;
import com.touchhome.net.SmartSocket;

import java.util.ArrayList;
import java.util.HashMap;

public class ModeFragment extends Fragment {

	private RelativeLayout mModeFrameView;
	/**
	 * A new DataControl is created on every onCreateView. The mode list itself is read through
	 * getModeData.
	 */
	private DataControl mDataControl;
	private ModeData mModeData;
	private ListView mModeControlListView;
	/**
	 * Drawables in this array are picked by getModeImagesIndex for each mode.
	 */
	private TypedArray mModeImagesIdArray;
	private Button mModeLeftView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mModeFrameView = (RelativeLayout) inflater.inflate(R.layout.mode_frame,
				container, false);

		mDataControl = new DataControl();
		// The order matters: the image array must exist before any list is built, and the button
		// lookup must come before its listener is set.
		initArray();
		initModeActivityView();
		initModeActivityOnClick();

		return mModeFrameView;
	}

	private void initArray() {
		mModeImagesIdArray = getResources().obtainTypedArray(R.array.mode_image);
	}

	private void initModeActivityView() {
		mModeControlListView = (ListView) mModeFrameView.findViewById(R.id.mode_listview);
		mModeLeftView = (Button) mModeFrameView.findViewById(R.id.modeActivity_control_btn);
	}

	@SuppressLint("Recycle")
	private void initModeActivityOnClick() {
		mModeLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingActivity) getActivity()).showLeft();
			}
		});
	}

	/**
	 * Loads the mode list from the device (remote or local) when it is empty,
	 * then refreshes the list view.
	 * */
	public void updateData() {
		byte[] mModeParam;
		mModeData = mDataControl.getModeData();
		// Modes are fetched only while the list is empty, so later calls reuse the cached data and
		// just rebuild the view. A remote login fetches by the unique id, and a local one by IP
		// address and port.
		if (mModeData.size() == 0) {
			if (mDataControl.getRemoteLoginState()) {
				mModeParam = SmartSocket.PToSGetElectricMode(
						DataControl.mUniqueId);
			} else {
				mModeParam = SmartSocket.GetElectricModeFile(
						DataControl.mByteIp, DataControl.mPort.shortValue());
			}
			// The raw bytes from the socket call are parsed into mModeData here.
			mModeData.refreshModeData(mModeParam);
		}
		updateModeControlListView();
	}

	@SuppressLint("DefaultLocale")
	public void updateModeControlListView() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < mModeData.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// List position i is mapped to a data index, and every per-mode getter below takes
			// that index, not i.
			int nModeDataIndex = mModeData.getModeIndex(i);

			map.put("modeBtnDev",
					mModeImagesIdArray.getDrawable(mModeData.getModeImagesIndex(nModeDataIndex)));

			map.put("modeBtnEdit", R.drawable.btn_dev_edit_press);

			map.put("modeTextName", mModeData.getModeName(nModeDataIndex));

			// Zero-padded to two digits, so hour 7 and minute 5 give "07:05".
			String nTimer = String.format("%02d:%02d",
					mModeData.getModeTimeHour(nModeDataIndex),
					mModeData.getModeTimeMinute(nModeDataIndex));
			map.put("modeTextTime", nTimer);

			String nState;
			getString(R.string.text_pretime);

			// The week-date flag queried with 8 picks the status label: true gives the start text,
			// false the close text.
			if (mModeData.getWeekDateState(nModeDataIndex, (byte) 8)) {
				nState = getString(R.string.text_start);
			} else {
				nState = getString(R.string.air_control_status_close);
			}

			map.put("modeTextStatus", nState);

			listItem.add(map);
		}
		// The key array and the view id array are read by position 0 to 4 in the adapter, so both
		// must stay in the same order: dev, edit, name, time, status.
		modeControlListAdapter listItemAdapter = new modeControlListAdapter(
				getActivity(), listItem, R.layout.list_item_mode, new String[] {
						"modeBtnDev", "modeBtnEdit", "modeTextName",
						"modeTextTime", "modeTextStatus" }, new int[] {
						R.id.mode_btn_dev, R.id.mode_btn_edit,
						R.id.mode_text_mode, R.id.mode_text_time,
						R.id.mode_text_status });

		mModeControlListView.setAdapter(listItemAdapter);
	}

	public final void showAnimation(View v) {
		v.setVisibility(View.VISIBLE);
	}

	public final void hideAnimation(View v) {
		v.setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * In remote mode editing is refused with a toast. Otherwise a fresh selection is prepared and
	 * the editor opens with the same request code 110 used for edits.
	 */
	public void onModeAddShow(View v) {
		if (mDataControl.getRemoteLoginState()) {
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.remote_no_edit),
					Toast.LENGTH_SHORT).show();
		} else {
			mModeData.setNewCurrentSelectMode();
			Intent mIntent = new Intent(getActivity(), ModeSetActivity.class);
			startActivityForResult(mIntent, 110);
		}
	}

	/**
	 * Binds the five-key maps to rows and routes button presses back to ModeData and DataControl.
	 */
	public class modeControlListAdapter extends BaseAdapter {
		private Context mContext;

		private ArrayList<HashMap<String, Object>> mAppList;
		private LayoutInflater mInflater;
		/**
		 * One holder field is shared by all rows and overwritten on every getView. The click
		 * handler compares only view ids, which are the same in every row, so the holder of
		 * whichever row was bound last is enough for that check.
		 */
		private buttonViewHolder holder;
		private String[] keyString;
		private int[] valueViewID;

		public modeControlListAdapter(Context c,
				ArrayList<HashMap<String, Object>> appList, int resource,
				String[] from, int[] to) {
			mAppList = appList;
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
			// The key and id arrays are copied, so later changes to the caller's arrays do not
			// affect the adapter.
			keyString = new String[from.length];
			valueViewID = new int[to.length];
			System.arraycopy(from, 0, keyString, 0, from.length);
			System.arraycopy(to, 0, valueViewID, 0, to.length);
		}

		@Override
		public int getCount() {
			return mAppList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void removeItem(int position) {
			mAppList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag, and a new row is inflated with
			// its views cached in a fresh holder.
			if (convertView != null) {
				holder = (buttonViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.list_item_mode, null);
				holder = new buttonViewHolder();
				holder.devButton = (ImageButton) convertView
						.findViewById(valueViewID[0]);
				holder.editButton = (ImageButton) convertView
						.findViewById(valueViewID[1]);
				holder.nameText = (TextView) convertView
						.findViewById(valueViewID[2]);
				holder.timeText = (TextView) convertView
						.findViewById(valueViewID[3]);
				holder.statusText = (TextView) convertView
						.findViewById(valueViewID[4]);
				convertView.setTag(holder);
			}
			HashMap<String, Object> appInfo = mAppList.get(position);
			if (appInfo != null) {
				String name = (String) appInfo.get(keyString[2]);
				holder.nameText.setText(name);
				String time = (String) appInfo.get(keyString[3]);
				// The timing label and a full-width colon are prepended, giving the label, then
				// "：", then "07:05".
				holder.timeText.setText(getActivity().getString(
						R.string.list_item_mode_timing) + "：" + time);
				String state = (String) appInfo.get(keyString[4]);
				holder.statusText.setText(state);
				Drawable modeButtonId = (Drawable) appInfo.get(keyString[0]);

				holder.devButton.setImageDrawable(modeButtonId);
				int editButtonId = (Integer) appInfo.get(keyString[1]);
				holder.editButton.setImageDrawable(holder.editButton
						.getResources().getDrawable(editButtonId));
				// New listeners are created on every bind so that a recycled row acts on its
				// current position, not the one it was first built for.
				holder.devButton
						.setOnLongClickListener(new lvButtonLongClickListener(
								position));
				holder.devButton
						.setOnClickListener(new lvButtonListener(position));
				holder.editButton
						.setOnClickListener(new lvButtonListener(position));
			}
			return convertView;
		}

		private class buttonViewHolder {
			ImageButton devButton;
			ImageButton editButton;
			TextView nameText;
			TextView timeText;
			TextView statusText;
		}

		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				int vid = v.getId();
				if (vid == holder.editButton.getId()) {
					int nModeIndex;
					int nCtrlDataLen;
					byte[] mModeParam;
					nModeIndex = mModeData.getModeIndex(position);
					mModeParam = mDataControl
							.getModeControlParam(nModeIndex);
					nCtrlDataLen = mModeParam.length;
					// Control data shorter than CTRL_DATA_LEN counts as a failed fetch: a toast is
					// shown and the editor does not open.
					if (nCtrlDataLen >= ModeData.CTRL_DATA_LEN) {
						mModeData.refreshModeCtrlData(mModeParam,
								mModeData.getModeIndex(position));
						mModeData.setCurrentSelectMode(mModeData
								.getModeIndex(position));
						Intent mIntent = new Intent(getActivity(),
								ModeSetActivity.class);
						startActivityForResult(mIntent, 110);

					} else {
						Toast.makeText(getActivity(), getString(R.string.text_get_mode_control_data_failed), 
								Toast.LENGTH_SHORT).show();
					}
				} else if (vid == holder.devButton.getId()) {
					int nModeIndex;
					nModeIndex = mModeData.getModeIndex(position);
					// The data index is narrowed to a byte before sending, so only the low 8 bits
					// reach the device.
					mDataControl.SendModeCon((byte) nModeIndex);
					Toast.makeText(getActivity(),
							getString(R.string.text_start_mode_control),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		class lvButtonLongClickListener implements View.OnLongClickListener {
			private int position;

			lvButtonLongClickListener(int pos) {
				position = pos;
			}

			@Override
			public boolean onLongClick(View v) {
				// A long press follows the same path as the edit button, except that remote mode
				// is refused first.
				if (mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.remote_no_edit),
							Toast.LENGTH_SHORT).show();
				} else {
					int nModeIndex;
					int nCtrlDataLen;
					byte[] mModeParam;
					nModeIndex = mModeData.getModeIndex(position);
					mModeParam = mDataControl
							.getModeControlParam(nModeIndex);
					nCtrlDataLen = mModeParam.length;
					if (nCtrlDataLen >= ModeData.CTRL_DATA_LEN) {
						mModeData.refreshModeCtrlData(mModeParam,
								mModeData.getModeIndex(position));
						mModeData.setCurrentSelectMode(mModeData
								.getModeIndex(position));
						Intent mIntent = new Intent(getActivity(),
								ModeSetActivity.class);
						startActivityForResult(mIntent, 110);

					} else {
						Toast.makeText(getActivity(), getString(R.string.text_get_mode_control_data_failed), 
								Toast.LENGTH_SHORT).show();
					}
				}
				// Consumed, so the press does not also run the mode through the click listener.
				return true;
			}
		}
	}
}
