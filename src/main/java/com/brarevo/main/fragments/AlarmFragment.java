/*
 * Drives the alarm screen: three buttons send arm, at-home arm and disarm commands through a
 * DataControl, and its replies come back to mHandler as toasts. Alarm state flows from the
 * AlarmData taken from that DataControl in onCreateView into the title and the list, so
 * updateTitleInfo, refershAlarmList and updateAlarmInfo fail on null fields if called before it.
 * updateAlarmInfo rebuilds the list and also raises alerts for its first entry, while
 * refershAlarmList rebuilds it without any alert. lvButtonAdapter binds the rows, and each row's
 * delete area opens a confirmation dialog that removes the entry and rebuilds the list.
 */
package com.brarevo.main.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetor.data.AlarmData;
import com.bratetor.data.DataControl;
import com.brarevo.main.R;
import com.brarevo.main.activity.AlarmCodeSelectActivity;
import com.brarevo.main.activity.SlidingActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmFragment extends Fragment
{
    private ListView mListView;
    private TextView mListViewTitle;
    private Button mBtnAlarmSet;
    private Button mBtnLeft;
    private Button mBtnAlarm;
    private Button mBtnAlarmAtHome;
    private Button mBtnDisAlarm;
    /**
     * Set in onCreateView and read by the title method, both list builders and the delete dialog.
     */
    private AlarmData mAlarmData;
    private RelativeLayout mAlarmFrameView;
    /**
     * Row index of the pending delete: written when the dialog opens and read when its confirm
     * button is pressed, so opening a second dialog before confirming the first makes both confirm
     * buttons act on the later row.
     */
    private int mDeleteAlarmInfoPosition;
    private DataControl mDataControl;
    
	/**
	 * Codes 6000-6005 come through the DataControl handler registered in onCreateView. Even codes
	 * report success and odd codes report failure, for arm, at-home arm and disarm in turn. Other
	 * codes are ignored, and so is a message that arrives once the fragment is detached.
	 */
	private Handler mHandler = new Handler(){
		
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg)
        {          
                if (getActivity() == null) return;
                switch (msg.what){
                case 6000 : 
                	Toast.makeText(getActivity().getApplicationContext(), 
                    		getString(R.string.text_alarm_successed), Toast.LENGTH_SHORT).show();
                        break;
                case 6001 : 
                	Toast.makeText(getActivity().getApplicationContext(), 
                    		getString(R.string.text_alarm_failed), Toast.LENGTH_SHORT).show();
                        break;
                case 6002 : 
                	Toast.makeText(getActivity().getApplicationContext(), 
                    		getString(R.string.text_at_home_alarm_successed), Toast.LENGTH_SHORT).show();
                        break;
                case 6003 : 
                	Toast.makeText(getActivity().getApplicationContext(), 
                    		getString(R.string.text_at_home_alarm_failed), Toast.LENGTH_SHORT).show();
                        break;
                case 6004 : 
                	Toast.makeText(getActivity().getApplicationContext(), 
                    		getString(R.string.text_disalarm_successed), Toast.LENGTH_SHORT).show();
                        break;
                case 6005 : 
                	Toast.makeText(getActivity().getApplicationContext(), 
                    		getString(R.string.text_disalarm_failed), Toast.LENGTH_SHORT).show();
                        break;
                }
                
        }

	};

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		//this is alarm frame view
		mAlarmFrameView = (RelativeLayout)inflater.inflate(R.layout.alarm_frame, container, false);
        // Built anew on each view creation; the alarm data and the handler registration that
        // follow belong to this instance.
        mDataControl = new DataControl();
        mAlarmData =mDataControl.getAlarmData();
        mDataControl.setControlHandler(mHandler, getActivity());
		mListViewTitle = (TextView) mAlarmFrameView.findViewById(R.id.alarm_frame_listview_title);
		mListView = (ListView) mAlarmFrameView.findViewById(R.id.alarm_frame_alarminfo_listview);
		//configure alarm button, edit button
		mBtnAlarmSet = (Button) mAlarmFrameView.findViewById(R.id.alarm_frame_menu_edit_btn);
		mBtnAlarmSet.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getActivity(), AlarmCodeSelectActivity.class);
				startActivity(mIntent);
			}
		});
	    
		mBtnLeft = (Button) mAlarmFrameView.findViewById(R.id.alarm_frame_menu_btn);
		// Casts the host to SlidingActivity, so any other host activity throws ClassCastException
		// on tap.
		mBtnLeft.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
           		((SlidingActivity) getActivity()).showLeft();
            }
        });

		mBtnAlarm = (Button) mAlarmFrameView.findViewById(R.id.alarm_frame_control_alarm);
		mBtnAlarmAtHome = (Button) mAlarmFrameView.findViewById(R.id.alarm_frame_control_alarmathome);
		mBtnDisAlarm = (Button) mAlarmFrameView.findViewById(R.id.alarm_frame_control_disalarm);
		mBtnAlarm.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The byte sent is the status code updateTitleInfo maps to a title: 0x42 arm, 0x44
				// at-home arm, 0x41 disarm; the second argument runs 1, 2, 3 across the three
				// buttons.
				mDataControl.ArmOrDisarm((byte) 0x42, 1);
			}
		});
		mBtnAlarmAtHome.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mDataControl.ArmOrDisarm((byte) 0x44, 2);
			}
		});
		mBtnDisAlarm.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mDataControl.ArmOrDisarm((byte) 0x41, 3);
			}
		});
		return mAlarmFrameView;
    }
	
	//textview show the information of the current alarm operation
	public void updateTitleInfo()
	{
		// A status other than the three below leaves the title text unchanged, as does a detached
		// fragment.
		if (getActivity() == null) return;
		switch (mAlarmData.getmAlarmStatus())
		{
		case 0x42:
		{
			mListViewTitle.setText(getString(R.string.text_alarm_status_alarm));
			break;
		}
		case 0x44:
		{
			mListViewTitle.setText(getString(R.string.text_alarm_status_at_home_alarm));
			break;
		}
		case 0x41:
		{
			mListViewTitle.setText(getString(R.string.text_alarm_status_disalarm));
			break;
		}
		default:
		}
	}
	
	public void refershAlarmList()
	{
		System.out.println("debug20140310-- start updateAlarmInfo");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		String nAlarmInfo;
		
		// Reads the refresh-list accessors of AlarmData; with a size of 0 the loop is skipped and
		// the view gets an empty adapter, which clears the list.
		int nSize = mAlarmData.getRefreshAlarmInfoSize();
		System.out.println("debug20140310-- mAlarmData size " + nSize);
		for (int i = 0; i < nSize; i++)
		{

			nAlarmInfo = mAlarmData.getRefreshAlarmInfoName(i);
		
			// Each row reads area label and area name, appliance label and appliance name, a
			// newline, then the alarm name, with both names looked up by the entry's alarm zone;
			// here the labels are literals, while updateAlarmInfo takes them from string
			// resources.
			nAlarmInfo = "区域:" + mDataControl.getAreaData().getElectricAreaNameByAlarmZone(mAlarmData.getRefreshAlarmInfoZone(i)) +
					"   电器:" + mDataControl.getAreaData().getElectricElectricNameByAlarmZone(mAlarmData.getRefreshAlarmInfoZone(i))
					+ "  \n" + nAlarmInfo;
			
			System.out.println("debug20140310-- mAlarmData name " + nAlarmInfo);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("account_name", nAlarmInfo);
			listItem.add(map);
		}

		// A new adapter replaces the old one on every rebuild; only the account_name key is
		// filled, and getView reads only the first key.
		lvButtonAdapter listItemAdapter = new lvButtonAdapter(getActivity(),   
				listItem,// 数据源   
						R.layout.list_item_account,// ListItem的XML布局实现   
						new String[] {"account_name","account_relativelayout","account_delete"},   
						new int[] {R.id.list_item_account_name,R.id.list_item_account_relativelayout,R.id.list_item_account_delete}   
		);   
		System.out.println("debug20140310-- listItemAdapter ");
		mListView.setAdapter(listItemAdapter);   
		System.out.println("debug20140310-- setAdapter ");

	}
	//显示用来更新显示的报警信息
	public void updateAlarmInfo()
	{
		System.out.println("debug20140310-- start updateAlarmInfo");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		String nAlarmInfo;
		
		int nSize = mAlarmData.getRefreshAlarmInfoSize();
		System.out.println("debug20140310-- mAlarmData size " + nSize);
		for (int i = 0; i < nSize; i++)
		{
			nAlarmInfo = mAlarmData.getRefreshAlarmInfoName(i);
			nAlarmInfo = getResources().getString(R.string.aera)
					+ mDataControl.getAreaData().getElectricAreaNameByAlarmZone(mAlarmData.getRefreshAlarmInfoZone(i)) +
					"   " + getResources().getString(R.string.electric) + mDataControl.getAreaData().getElectricElectricNameByAlarmZone(mAlarmData.getRefreshAlarmInfoZone(i))
							+ "  \n" + nAlarmInfo;
			
			// the newest alarm is shown in a dialog and, when logged in remotely, as a notification
			if (i == 0)
			{
				((SlidingActivity) getActivity()).showAlarmDialog(nAlarmInfo);
				// The remote-login flag decides only whether the newest alarm also goes to the
				// status bar; the dialog above is shown either way.
				if(mDataControl.getRemoteLoginState())
				{
					String ns = Context.NOTIFICATION_SERVICE;
		
					NotificationManager mNotificationManager = (NotificationManager) getActivity()
							.getSystemService(ns);
		
					int icon = R.drawable.ic_launcher;
					CharSequence tickerText = getString(R.string.text_smarthome_alarm_info);
					long when = System.currentTimeMillis();
		
					Notification notification = new Notification(icon, tickerText, when);
					// Sound and vibration use the device defaults; the |= keeps the sound flag set
					// on the line before.
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
		
					Context context = getActivity().getApplicationContext();
					CharSequence contentTitle = getString(R.string.text_smarthome_alarm_info);
					CharSequence contentText = nAlarmInfo;
					Intent notificationIntent = new Intent(getActivity(), SlidingActivity.class);
					// Tapping the notification opens SlidingActivity; request code 0 with flags 0
					// means a later call with the same intent gets the same PendingIntent back.
					PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);
		
					notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		
					final int HELLO_ID = 0;
					// The fixed id 0 makes each new alarm replace the previous notification
					// instead of stacking a new one.
					mNotificationManager.notify(HELLO_ID, notification);
				}
			}

			System.out.println("debug20140310-- mAlarmData name " + nAlarmInfo);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("account_name", nAlarmInfo);
			listItem.add(map);
		}

		lvButtonAdapter listItemAdapter = new lvButtonAdapter(getActivity(),   
				listItem,// 数据源   
						R.layout.list_item_account,// ListItem的XML布局实现   
						new String[] {"account_name","account_relativelayout","account_delete"},   
						new int[] {R.id.list_item_account_name,R.id.list_item_account_relativelayout,R.id.list_item_account_delete}   
		);   
		System.out.println("debug20140310-- listItemAdapter ");

		mListView.setAdapter(listItemAdapter);
		
		System.out.println("debug20140310-- setAdapter ");
	}

	class devButtonListener implements View.OnClickListener{
		private int position;
		devButtonListener (int pos){
			position = pos;
		}
		public void onClick(View v) {
		}

	}
	
	/**
	 * Keeps the row index captured when the row was bound, so the dialog targets the row whose
	 * delete area was pressed.
	 */
	class deleteButtonListener implements View.OnClickListener{
		private int position;
		deleteButtonListener (int pos){
			position = pos;
		}
		public void onClick(View v) {
			deleteAlarmInfo(position);
		}
	}

	/**
	 * Binds the account_name text of each map to a list_item_account row and gives the row and its
	 * delete area listeners that carry the row position; views are reused through a holder stored
	 * in the view's tag.
	 */
	public class lvButtonAdapter extends BaseAdapter{  
		 
	    private LayoutInflater mInflater;  
	    private ArrayList<HashMap<String, Object>> mAppList;  
	    /**
	     * Shared by all rows and reassigned on every getView, so it refers only to the row being
	     * bound at that moment.
	     */
	    private buttonViewHolder holder; 
	    private Context mContext; 
	    
        private String[] keyString;
        private int[] valueViewID;
	    
	    public lvButtonAdapter(Context c, ArrayList<HashMap<String, Object>> appList, 
	    		int resource, String[] from, int[] to) {   
	        mAppList = appList;   
	        mContext = c;
	        mInflater = LayoutInflater.from(mContext);  
	        keyString = new String[from.length];
	        valueViewID = new int[to.length];
	        // The key and id arrays are copied into the adapter's own arrays; getView needs at
	        // least one key and three ids.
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
	    
	    /**
	     * Positions after the removed map shift down by one; notifyDataSetChanged makes the list
	     * rebind its visible rows, which gives them listeners with the new positions.
	     */
	    public void removeItem(int position) { 
	    	mAppList.remove(position);
	    	notifyDataSetChanged();
	    }
	    
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) {   
	    	
	        // A recycled view already carries its holder in its tag, so the findViewById lookups
	        // run only for newly inflated rows.
	        if (convertView != null) {    
	            holder = (buttonViewHolder) convertView.getTag();    
	        } else {    
	            convertView = mInflater.inflate(R.layout.list_item_account, null);    
	            holder = new buttonViewHolder();
	            holder.accountName = (TextView) convertView.findViewById(valueViewID[0]);
	            holder.listItem = (RelativeLayout) convertView.findViewById(valueViewID[1]);
	            holder.deleteBtn = (RelativeLayout) convertView.findViewById(valueViewID[2]);
	            convertView.setTag(holder);   
	        } 
	        
	        HashMap<String, Object> appInfo = mAppList.get(position);
	        if(appInfo != null) {  
	        	String aname = (String) appInfo.get(keyString[0]);
	        	holder.accountName.setText(aname);   
	        	// Listeners are replaced on every bind, because a reused view would otherwise keep
	        	// the position of the row it last showed.
	        	holder.listItem.setOnClickListener(new devButtonListener(position));
	        	holder.deleteBtn.setOnClickListener(new deleteButtonListener(position));
	        }   
	        return convertView;
	    }  
	    
	    private class buttonViewHolder  {
	        TextView accountName;
	        RelativeLayout listItem;
	        RelativeLayout  deleteBtn;
		}
	}
	//显示删除消息对话框
	private void deleteAlarmInfo(int position)
	{
		mDeleteAlarmInfoPosition = position;
		// Cancel has no listener, so it only closes the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.btn_delete)+"  "+ mAlarmData.getAlarmInfoContent(position)).setPositiveButton(
						getString(R.string.btn_sure), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Deletes by the entry's content text rather than by index, then
								// rebuilds through refershAlarmList, which, unlike
								// updateAlarmInfo, raises no dialog or notification.
								mAlarmData.deleteAlarmInfo(mAlarmData.getAlarmInfoContent(mDeleteAlarmInfoPosition));
								refershAlarmList();
							}
						}).setNegativeButton(getString(R.string.btn_cancel), null).show();
	}
}
