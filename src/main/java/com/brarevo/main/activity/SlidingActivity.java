/*
 * Runs the main screen: a sliding side menu over a center frame that holds five fragments, of
 * which one is visible at a time, as tracked by mShowFragmentIndex. On a fresh start, onCreate
 * builds a Handler and hands it to the shared DataControl. It then builds the fragments and starts
 * a thread that registers a connectivity receiver. From then on DataControl posts numbered
 * messages, and the Handler routes each to the matching fragment in mContent. Menu picks arrive
 * through switchContent, which swaps the visible fragment or opens another activity. When
 * recreated from saved state, the activity instead copies login details back into DataControl,
 * finishes and restarts at the splash screen.
 */
package com.brarevo.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bratetor.data.AccountData;
import com.bratetor.data.DataControl;
import com.bratetor.data.NetworkProber;
import com.pgyersdk.crash.PgyCrashManager;
import com.brarevo.main.R;
import com.brarevo.main.fragments.AlarmFragment;
import com.brarevo.main.fragments.AreaFragment;
import com.brarevo.main.fragments.EnvironmentFragment;
import com.brarevo.main.fragments.LeftMenuFragment;
import com.brarevo.main.fragments.ModeFragment;
import com.brarevo.main.fragments.StyleFragment;
import com.brarevo.main.widget.SlidingMenu;
import com.touchhome.net.SmartSocket;

import java.util.Timer;
import java.util.TimerTask;

public class SlidingActivity extends FragmentActivity
{
	/**
	 * Starts as the shared DataControl instance; the recreation branch of onCreate replaces it
	 * with a new DataControl after the saved values were written to the shared one.
	 */
	private DataControl mDataControl = DataControl.getInstance();
	/**
	 * Fixed slots filled by initViews: 0 ModeFragment, 1 AreaFragment, 2 StyleFragment, 3
	 * AlarmFragment, 4 EnvironmentFragment. Every cast in this class depends on that order.
	 */
	private Fragment[] mContent = new Fragment[5];
	/**
	 * Index into mContent of the visible fragment. initViews sets it to 1; switchContent maps menu
	 * positions 0, 1, 2 and 3 to indexes 0, 1, 3 and 4.
	 */
	private int mShowFragmentIndex = 0;
	private Handler mHandler;
	/**
	 * Static, so it is shared by every instance of this activity. A timer resets it 2000 ms after
	 * the first back press.
	 */
	private static Boolean isExit = false;
	/**
	 * Assigned only in switchContent case 6; the Handler cancels it when a refresh reports back.
	 */
	private ProgressDialog pd;
	/**
	 * Used only by switchCenter and switchCenter1, independently of mContent and
	 * mShowFragmentIndex.
	 */
	private Fragment mCurFragment;
	private SlidingMenu mSlidingMenu;
	private AccountData mAccountData;
	/**
	 * Builds the Handler that DataControl posts to. It must run before setControlHandler in
	 * onCreate, which passes mHandler on.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandle()
	{
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int what = msg.what;
				switch (what)
				{
					// Data refresh succeeded. While isOnCreating is true, the mode and area
					// fragments are refreshed and the flag is cleared. Otherwise the refresh came
					// from menu case 6, so the progress dialog that case opened is also closed.
					case 2: // refresh data succeeded
						System.out.println("FirstAcvity --->onResume进来了妈妈妈妈妈妈啊妈妈1");
						System.out.println("login success");
						Toast.makeText(
								getApplicationContext(),
								SlidingActivity.this
										.getString(R.string.toast_text_refresh_data_successed),
								Toast.LENGTH_SHORT).show();
						// Turns back on the alarm refresh state that switchContent case 6 turned
						// off before requesting login data.
						mDataControl.setGetAlarmRefreshDataRunState(true);
						if (isOnCreating==true)
						{
							((ModeFragment) mContent[0]).updateData();
							System.out.println("ModeFragment update success");
							((AreaFragment) mContent[1]).updateData();
							System.out.println("AreaFragment update success");
							isOnCreating = false;
						}
						else
						{
							((ModeFragment) mContent[0]).updateData();
							((AreaFragment) mContent[1]).updateData();
							pd.cancel();
						}
						
						break;
					case 5: // refresh alarm succeeded
						System.out.println("REFRESH_ALARM_SUCCESSED");
						((AlarmFragment) mContent[3]).updateAlarmInfo();
						break;
					// Refresh failure and no network share one path: a toast, then the progress
					// dialog is closed. While isOnCreating is true, the activity also goes back to
					// LoginActivity and finishes itself.
					case 1: // refresh data failed
					case 9: // no network
						System.out.println("login error");
						Toast.makeText(
								getApplicationContext(),
								SlidingActivity.this
										.getString(R.string.toast_text_refresh_data_failed),
								Toast.LENGTH_SHORT).show();
						pd.cancel();
						if (isOnCreating==true)
						{
							Intent mIntent = new Intent(SlidingActivity.this,LoginActivity.class);
							SlidingActivity.this.startActivity(mIntent);
							SlidingActivity.this.finish();	
						}	
						break;
					case 7: // alarm title update
						((AlarmFragment) mContent[3]).updateTitleInfo();
						break;
					case 6: // area list view update
						((AreaFragment) mContent[1]).updateListViewData();
						break;
					case 8: // refresh alarm list
						((AlarmFragment) mContent[3]).refershAlarmList();
						break;
					// The message carries no data; the dialog title text is read from DataControl.
					case 8888: // push message
						showPushHttp( mDataControl.getPushTitle());
						break;
					default:
						break;
				}
			}
		};
	}
	/**
	 * Shows the given text as the message of a dialog; its confirm button opens
	 * CompanyNewsActivity.
	 */
	public void showPushHttp(String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("推送信息").setMessage(title).setPositiveButton(getString(R.string.btn_sure), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	Intent intentCompanyActivity = new Intent(SlidingActivity.this,CompanyNewsActivity.class);
				startActivity(intentCompanyActivity);
            }
        }).show();
	}
	/**
	 * Shows the alarm text in a dialog whose confirm button has an empty listener, so pressing it
	 * only closes the dialog.
	 */
	public void showAlarmDialog(String nAlarmData)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(
				getString(R.string.alertdialog_text_new_alarm_info))
				.setMessage(nAlarmData)
				.setPositiveButton(getString(R.string.btn_sure),
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
							}
						}).show();
	}
	/**
	 * Chooses the branch taken by Handler messages 2, 1 and 9.
	 */
	private boolean isOnCreating;
	/** 0 until StartReceiver registers mReceiver, 1 while it is registered, 2 after onDestroy. */
	private int mReceiverState;
	/**
	 * Acts only on connectivity changes. It refreshes account data, fetching the AccountData first
	 * if none is held. It then calls GetPanlID three times, waits one second, and copies into
	 * DataControl the remote login flag for the current account index and the new network state.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			Bundle bundle = intent.getExtras();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
			{
				
				if(mAccountData==null)
				{
					mAccountData = mDataControl.getAccountData();
					mAccountData.refreshAccountData();
				}
				else
				{
					mAccountData.refreshAccountData();
				}
				for (int i=0;i<3;i++){
					SmartSocket.GetPanlID();
				}
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Reads the remote flag only after the refresh and the one second wait above.
				mDataControl.setRemoteLoginState(mAccountData.getAccountIsRemote(DataControl.accountIndex));
				int state = NetworkProber.getNetworkState(context);
				NetworkProber.setWifiState(state);
			}
			
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		long start = System.currentTimeMillis();
		System.out.println("fragment开始时间："+start);
		
		// A non-null bundle means the system is recreating the activity. The values that
		// onSaveInstanceState wrote, read here under the same keys including "accounName", go back
		// into DataControl, and the app restarts from SplashActivity instead of building this
		// screen.
		if (savedInstanceState != null)
		{
			SmartSocket.CloseUDP();
		
			boolean isRemote = savedInstanceState.getBoolean("isRemote");
			String userName = savedInstanceState.getString("userName");
			String userPwd = savedInstanceState.getString("userPwd");
			String userIp = savedInstanceState.getString("userIp");
			short userPort = savedInstanceState.getShort("userPort");
			String accountName = savedInstanceState.getString("accounName");
			byte[] nUnique = savedInstanceState.getByteArray("unique");
			System.out.println(userName+userIp+userPort+isRemote);
			
			System.gc();
			mDataControl.setGetAlarmRefreshDataRunState(false);
			mDataControl.SetUserIpAndPort(userIp, userPort, accountName);
			mDataControl.setUnique(nUnique);
			mDataControl.SetUserNameAndPassword(userName, userPwd);
			mDataControl.setRemoteLoginState(isRemote, false);
			// Marks in DataControl that this start is a recreation.
			mDataControl.setReCreateState(true);
			savedInstanceState.clear();
			mDataControl.myLog("leftMenuActivity  reOnCreate1231321");
			// finish only schedules the close, so the lines below still run, and startActivity
			// then opens the splash screen.
			finish();
			mDataControl = new DataControl();
			
			
			Intent intentSplashActivity = new Intent(SlidingActivity.this,
					SplashActivity.class);
			startActivity(intentSplashActivity);

		}
		else
		{
			// Registration of the receiver happens on this thread after a one second delay, not in
			// onCreate itself.
			StartReceiver sReceiver = new StartReceiver();
			sReceiver.start();
			
			
			mDataControl.startPushHttp();
			
			// initHandle must come before setControlHandler, or DataControl would be given a null
			// handler.
			initHandle();
			mAccountData = mDataControl.getAccountData();
			mDataControl.setControlHandler(mHandler, SlidingActivity.this);
			// Fills mContent before message 8 below makes the Handler cast mContent[3].
			initViews();
			
			
			// Loads stored alarms from the database. Message 8 then asks AlarmFragment to refresh
			// its list, queued on the handler rather than called inside onCreate.
			mDataControl.getAlarmData().getDataBaseAlarmInfo();
			mHandler.sendEmptyMessage(8);
			
			long endStart = System.currentTimeMillis();
			System.out.println("fragment结束时间："+(endStart-start));
			
			// Registers the crash manager with this activity.
			PgyCrashManager.register(this);
		}
	}

	/**
	 * Called from the StartReceiver thread. Locking on mReceiver makes registration and the
	 * unregistering in onDestroy exclusive, and the state check registers only from state 0. If
	 * onDestroy has already set state 2, registration is skipped.
	 */
	private void initOnReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		synchronized (mReceiver)
		{
			// Not once onDestroy has run, as nothing would unregister it then.
			if (mReceiverState == 0)
			{
				registerReceiver(mReceiver, filter);
				mReceiverState = 1;
			}
		}
	}

	/**
	 * Waits one second, with interruption ignored. It starts alarm refreshing only when
	 * DataControl reports a remote login, then registers the connectivity receiver.
	 */
	class StartReceiver extends Thread
	{
		public void run()
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e)
			{

			}
			if(mDataControl.getRemoteLoginState()){
				mDataControl.startRefreshAlarm();
			}
			
			initOnReceiver();
		}
	}

	/**
	 * Creates the five fragments and adds each to the center frame in its own transaction. It then
	 * hides all five and shows only the area fragment, so index 1 is visible first. The left menu
	 * frame gets a LeftMenuFragment.
	 */
	private void initViews()
	{
		mContent[0] = new ModeFragment();
		mContent[1] = new AreaFragment();
		mContent[2] = new StyleFragment();
		mContent[3] = new AlarmFragment();
		mContent[4] = new EnvironmentFragment();
		
		mSlidingMenu = (SlidingMenu)findViewById(R.id.slidingmenu);
		mSlidingMenu.setMenu(R.layout.left_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frame, new LeftMenuFragment()).commit();
	
		mSlidingMenu.setContent(R.layout.center_frame);
		getSupportFragmentManager().beginTransaction()
			.add(R.id.center_frame, mContent[0]).commit();
		
		getSupportFragmentManager().beginTransaction()
			.add(R.id.center_frame, mContent[1]).commit();
		
		getSupportFragmentManager().beginTransaction()
			.add(R.id.center_frame, mContent[2]).commit();
		
		getSupportFragmentManager().beginTransaction()
			.add(R.id.center_frame, mContent[3]).commit();
		
		getSupportFragmentManager().beginTransaction()
			.add(R.id.center_frame, mContent[4]).commit();
		
		// Hides every slot, including the one shown just after, so exactly one fragment is left
		// visible.
		int nContentSize = mContent.length;
		for (int i=0;i<nContentSize;i++){
				getSupportFragmentManager().beginTransaction()
				.hide(mContent[i]).commit();
		}
		getSupportFragmentManager().beginTransaction()
		.show(mContent[1]).commit();
		mShowFragmentIndex = 1;
		
		mSlidingMenu.showContent();
		mSlidingMenu.setMode(0);
		mSlidingMenu.setTouchModeAbove(1);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Fade strength as a fraction, 0.35 here.
		mSlidingMenu.setFadeDegree(0.35f);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Opens the left menu of the SlidingMenu.
	 */
	public void showLeft()
	{
		mSlidingMenu.showMenu();
	}

	/**
	 * Opens the secondary menu of the SlidingMenu.
	 */
	public void showRight()
	{
		mSlidingMenu.showSecondaryMenu();
	}

	/**
	 * Handles a menu pick by position. Example: with index 1 showing, position 2 hides
	 * mContent[1], sets index 3, shows AlarmFragment and closes the menu. Cases 4 to 7 return
	 * early, so the menu is not closed for them; case 8 ends the process.
	 */
	public void switchContent(int position)
	{
		switch (position)
		{
			case 0:
			case 1:
			{
				getSupportFragmentManager().beginTransaction()
						.hide(mContent[mShowFragmentIndex]).commit();
				mShowFragmentIndex = position;
				getSupportFragmentManager().beginTransaction()
						.show(mContent[mShowFragmentIndex]).commit();
				// Refreshes 500 ms later and reads mShowFragmentIndex when the runnable runs. If
				// another switch lands within that time, the fragment shown then is refreshed; for
				// index 3 or 4 no branch matches.
				new Handler().postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						if (mShowFragmentIndex == 0)
						{
							((ModeFragment) mContent[mShowFragmentIndex]).updateData();
						}
						else if (1 == mShowFragmentIndex)
						{
							((AreaFragment) mContent[mShowFragmentIndex]).updateData();
						}
						else if (2 == mShowFragmentIndex)
						{
							((StyleFragment) mContent[mShowFragmentIndex]).updateData();
						}

					}
				}, 500);
			}
				break;
			case 2:
			{
				getSupportFragmentManager().beginTransaction()
						.hide(mContent[mShowFragmentIndex]).commit();
				// Menu position 2 shows the alarm fragment at slot 3.
				mShowFragmentIndex = 3;
				getSupportFragmentManager().beginTransaction()
						.show(mContent[mShowFragmentIndex]).commit();
			}
				break;
			case 3:
			{
				getSupportFragmentManager().beginTransaction()
						.hide(mContent[mShowFragmentIndex]).commit();
				// Position 3 shows the environment fragment at slot 4 and refreshes it at once,
				// without the delay that positions 0 and 1 use.
				mShowFragmentIndex = 4;
				getSupportFragmentManager().beginTransaction()
						.show(mContent[mShowFragmentIndex]).commit();
				((EnvironmentFragment) mContent[mShowFragmentIndex]).updateData();
			}
				break;
			case 4:
			{
				Intent intentAccountActivity = new Intent(SlidingActivity.this,
						AccountManageActivity.class);
				startActivity(intentAccountActivity);
				return;
			}

			case 5:
			{
				// With a remote login, the setup screen is refused with a toast.
				if (mDataControl.getRemoteLoginState())
				{
					Toast.makeText(this, "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intentSetupActivity = new Intent(SlidingActivity.this,
						SystemSetupActivity.class);
				startActivity(intentSetupActivity);
				return;
			}

			case 6:
			{
				// Turns alarm refresh off and requests login data. The Handler's message 2, 1 or 9
				// later closes the dialog shown here and, on success, turns alarm refresh back on.
				mDataControl.setGetAlarmRefreshDataRunState(false);
				mDataControl.getLoginData();
				pd = ProgressDialog.show(
						this,
						getString(R.string.progress_text_refreshing_data),
						getString(R.string.progress_text_alarm_getting_data));
			}
				return;

			case 7:
			{
				Intent intentCompanyActivity = new Intent(SlidingActivity.this,
						CompanyNewsActivity.class);
				startActivity(intentCompanyActivity);
				return;
			}
			case 8:
			{
				
				// Sends the user to the home screen, then System.exit terminates the process.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				 System.exit(0);
			}
				break;

			default:
				break;
		}

		mSlidingMenu.showContent();
	}

	/**
	 * Finds the fragment by its class name tag, or creates it through its no-argument constructor.
	 * The previous fragment is removed and the removal goes on the back stack, unlike
	 * switchCenter1, which only hides it. The result then becomes mCurFragment.
	 */
	public void switchCenter(Class<? extends Fragment> clazz)
	{
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment userFragment = fm.findFragmentByTag(clazz.getName());
		if (userFragment == null)
		{
			try
			{
				userFragment = clazz.newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// The Fragment.SavedState returned here is not kept.
			fm.saveFragmentInstanceState(userFragment);
		}

		if (mCurFragment != null && mCurFragment != userFragment)
		{
			if (mCurFragment.isAdded())
			{
				ft.remove(mCurFragment);
				ft.addToBackStack(null);
			}
		}

		if (!userFragment.isAdded())
		{
			ft.add(R.id.center_frame, userFragment, clazz.getName());
		}

		ft.commit();
		mSlidingMenu.showContent();

		mCurFragment = userFragment;
	}

	/**
	 * Same lookup as switchCenter, but the previous fragment is hidden rather than removed and an
	 * existing one is shown again. commitAllowingStateLoss lets the commit proceed even after
	 * state has been saved.
	 */
	public void switchCenter1(Class<? extends Fragment> clazz)
	{
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment userFragment = fm.findFragmentByTag(clazz.getName());

		if (userFragment == null)
		{
			try
			{
				userFragment = clazz.newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		if (mCurFragment != null && mCurFragment != userFragment)
		{
			ft.hide(mCurFragment);
		}

		if (!userFragment.isAdded())
		{
			ft.add(R.id.center_frame, userFragment, clazz.getName());
		}
		else
		{
			ft.show(userFragment);
		}

		ft.commitAllowingStateLoss();
		mSlidingMenu.showContent();
		mCurFragment = userFragment;
	}

	/**
	 * The back key on the area slot with its list hidden calls changeControlView(-1); every other
	 * back press goes to the double-press exit. False is returned for all keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (1 == mShowFragmentIndex && !((AreaFragment) mContent[1]).isListViewShow()){
				((AreaFragment) mContent[1]).changeControlView(-1);
			}
			else{
				exitBy2Click();
			}
		}
		return false;
	}

	/**
	 * Example: a press at 0 s sets isExit and shows a toast. A press at 1.5 s finds it true, goes
	 * home and exits. A press at 2.5 s finds it reset by the timer and starts over.
	 */
	private void exitBy2Click()
	{
		if (isExit == false)
		{
			isExit = true;
			Timer tExit = new Timer();
			Toast.makeText(getApplicationContext(),
					getString(R.string.exit), Toast.LENGTH_SHORT).show();
			tExit.schedule(new TimerTask()
			{

				@Override
				public void run()
				{
					isExit = false;
				}
			}, 2000);
		}
		else
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);

			System.exit(0);
		}
	}

	/**
	 * Writes the login details that onCreate reads back on recreation, under the same keys.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putString("userIp", mDataControl.getStringIp());
		outState.putShort("userPort", mDataControl.getPort());
		outState.putBoolean("isRemote", mDataControl.getRemoteLoginState());
		outState.putString("userName", mDataControl.getUserName());
		outState.putString("userPwd", mDataControl.getUserPwd());
		outState.putString("accounName", mDataControl.getAccountName());
		outState.putByteArray("unique", DataControl.getUniqueId());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Chooses the action by resultCode, not requestCode, and by which slot is visible. On slot 1,
	 * RESULT_OK passes the "scan_result" extra to setUid, codes 101 to 104 refresh and 1041
	 * restarts the edit view. Slot 2 follows the same pattern, slot 0 reacts to 110, slot 4 to
	 * 888, and slot 3 to nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (1 == mShowFragmentIndex)
		{
			System.out.println("FirstAcvity --->onResume进来了妈妈妈妈妈妈啊妈妈2");
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					if (resultCode == Activity.RESULT_OK)
					{
						String result = data.getStringExtra("scan_result");
						((AreaFragment) mContent[1]).setUid(result);
					}
					break;
				case 101:
					((AreaFragment) mContent[1]).updateData();
					break;
				case 102:
					((AreaFragment) mContent[1]).updateData();
					break;
				case 103:
					((AreaFragment) mContent[1]).updateData();
					break;
				case 104:
					((AreaFragment) mContent[1]).updateData();
					break;
				case 1041:
					((AreaFragment) mContent[1]).restartDevEditView();
					break;
				default:
					break;
			}

		}
		else if (2 == mShowFragmentIndex)
		{
			switch (resultCode)
			{
				case 101:
					((StyleFragment) mContent[2]).updateData();
					break;
				case 102:
					((StyleFragment) mContent[2]).updateData();
					break;
				case 103:
					((StyleFragment) mContent[2]).updateData();
					break;
				case 104:
					((StyleFragment) mContent[2]).updateData();
					break;
				case 1041:
					((StyleFragment) mContent[2]).restartDevEditView();
					break;
				default:
					break;
			}
		}
		else if (mShowFragmentIndex == 0)
		{
			switch (resultCode)
			{
				case 110:
					((ModeFragment) mContent[0]).updateData();
					break;
				default:
					break;
			}
		}
		else if (4 == mShowFragmentIndex){
			switch (resultCode)
			{
				case 888:
					((EnvironmentFragment) mContent[4]).updateData();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Setting state 2 under the lock keeps a later initOnReceiver from registering. The receiver
	 * is unregistered only if it was registered.
	 */
	@Override
	protected void onDestroy()
	{
		synchronized (mReceiver)
		{
			if (mReceiverState == 1)
			{
				unregisterReceiver(mReceiver);
			}
			mReceiverState = 2;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	/**
	 * Refreshes the visible slot before super.onResume; slot 3 gets no refresh here.
	 */
	@Override
	protected void onResume()
	{
		System.out.println("FirstAcvity --->onResume进来了妈妈妈妈妈妈啊妈妈");
		if (1 == mShowFragmentIndex)
		{
			((AreaFragment) mContent[1]).updateData();
		}
		else if (2 == mShowFragmentIndex)
		{
			((AreaFragment) mContent[2]).updateData();
		} 
		else if (mShowFragmentIndex == 0)
		{
			((ModeFragment) mContent[0]).updateData();
		}
		else if (4 == mShowFragmentIndex){
			((EnvironmentFragment) mContent[4]).updateData();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * This and the onClick methods below forward the view to the method of the same name on the
	 * area fragment in mContent[1].
	 */
	public void onClickAirControl(View v)
	{
		((AreaFragment) mContent[1]).onClickAirControl(v);
	}
	public void onClickDaikinControl(View v)
	{
		((AreaFragment) mContent[1]).onClickDaikinControl(v);
	}

	public void onClickNewFanControl(View v)
	{
		((AreaFragment) mContent[1]).onClickNewFanControl(v);
	}

	public void onClickAutoControl(View v)
	{
		((AreaFragment) mContent[1]).onClickAutoControl(v);
	}

	public void onClickProjectorControl(View v)
	{
		((AreaFragment) mContent[1]).onClickProjectorControl(v);
	}

	public void onClickWatercontrol(View v)
	{
		((AreaFragment) mContent[1]).onClickWatercontrol(v);
	}

	public void onClickMusicControl(View v)
	{
		((AreaFragment) mContent[1]).onClickMusicControl(v);
	}

	public void onClickCameraShowBtn(View v)
	{
		((AreaFragment) mContent[1]).onClickCameraShowBtn(v);
	}

	public void onClickRibbonControl(View v)
	{
		((AreaFragment) mContent[1]).onClickRibbonControl(v);
	}

	public void onClickRackControl(View v)
	{
		((AreaFragment) mContent[1]).onClickRackControl(v);
	}

	public void onClickTvControl(View v)
	{
		((AreaFragment) mContent[1]).onClickTvControl(v);
	}

	public void onClickLEDControl(View v)
	{
		((AreaFragment) mContent[1]).onClickLEDControl(v);
	}


	public void onClickDiNuanControl(View v)
	{
		((AreaFragment) mContent[1]).onClickDiNuanControl(v);
	}
	/**
	 * Forwards the view to onModeAddShow of the mode fragment in mContent[0].
	 */
	public void onModeAddShow(View v)
	{
		((ModeFragment) mContent[0]).onModeAddShow(v);
	}
	/**
	 * Passes the flag to the SlidingMenu's setSlidingEnabled.
	 */
	public void setSlidingEnabled(boolean b){
		mSlidingMenu.setSlidingEnabled(b);
	}
}
