package com.bratetor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.touchhome.net.SmartSocket;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * The hub between the screens and the panel. The data and the session are static, so every
 * instance sees the same; each instance has its own Handler and Context, and results go to the
 * handler of the instance that asked. Long work runs on a thread.
 */
public class DataControl
{
	public static final String PUSH_GET_URL = "http://www.pushserver.example/http_getHttpUrl.action";

	public static byte[] mByteIp;
	public static Integer mPort;
	public static byte[] mUniqueId;
	public static int accountIndex;
	private static String mStringIp = "", mUserName = "", mUserPwd = "", mAccountName = "";
	private static boolean mRemoteLogin, mKeepPwd, mContinue = true, mReCreate, mAlarmRefreshRun = true;
	private static int mLoginPos;
	private static AreaSequenceDBHelper mHelper;
	private static AccountData mAccountData;
	private static AlarmData mAlarmData;
	private static AreaData mAreaData = new AreaData();
	private static ModeData mModeData = new ModeData();
	private static String mPushUrl = "", mPushTitle = "", mPushChange = "";
	private static DataControl mInstance;

	private Handler mHandler;
	private Context mContext;

	public static synchronized DataControl getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new DataControl();
		}
		return mInstance;
	}

	public void setControlHandler(Handler handler, Context context)
	{
		mHandler = handler;
		mContext = context;
		if (mHelper == null)
		{
			InitSQLHelper(context);
		}
	}

	public void InitSQLHelper(Context context)
	{
		mHelper = new AreaSequenceDBHelper(context.getApplicationContext());
		mAccountData = new AccountData(mHelper);
		mAlarmData = new AlarmData(mHelper);
	}

	/** A new session: no areas, modes or alarm records held yet. */
	public void initDataControl()
	{
		mAreaData = new AreaData();
		mModeData = new ModeData();
		mContinue = true;
	}

	private void send(int what)
	{
		if (mHandler != null)
		{
			mHandler.sendEmptyMessage(what);
		}
	}

	public void myLog(String text)
	{
		Log.i("DataControl", text);
	}

	public void setNetWorkState(boolean connected)
	{
		NetworkProber.setWifiState(connected ? NetworkProber.NETWORK_OTHER : NetworkProber.NETWORK_NONE);
	}

	/**
	 * Logs in with the session (local: user and password at ip:port; remote: unique id and password
	 * through the server at ip:port) and fetches the panel's electric file. Answers 9 (no network),
	 * 16 (wrong password), 1 (no answer) or 2 (done, unless SetContinueStatus(false) cancelled it).
	 */
	public void getLoginData()
	{
		if (NetworkProber.getWifiState() == NetworkProber.NETWORK_NONE)
		{
			send(9);
			return;
		}
		mContinue = true;
		new Thread()
		{
			public void run()
			{
				short port = mPort.shortValue();
				int login = mRemoteLogin ? SmartSocket.PToSLogin(mByteIp, port, mUniqueId, mUserPwd)
						: SmartSocket.Login(mByteIp, port, mUserName, mUserPwd);
				byte[] file = login != 1 ? null : mRemoteLogin ? SmartSocket.PToSGetElectricFile(mUniqueId)
						: SmartSocket.GetElectricFile(mByteIp, port);
				if (login == 0)
				{
					send(16);
					return;
				}
				if (file == null || file.length == 0)
				{
					send(1);
					return;
				}
				mAreaData.refreshAreaData(file);
				mModeData.clear();
				if (mLoginPos == 1 && accountIndex < mAccountData.getAccountSize())
				{
					mAccountData.setAccountUserPassword(accountIndex, mKeepPwd ? mUserPwd : "");
				}
				if (mContinue)
				{
					send(2);
				}
			}
		}.start();
	}

	public void SetContinueStatus(boolean status)
	{
		mContinue = status;
	}

	/** cmd 0x42 arm, 0x44 arm at home, 0x41 disarm; n = 1, 2, 3 picks the answer codes. */
	public void ArmOrDisarm(final byte cmd, final int n)
	{
		new Thread()
		{
			public void run()
			{
				boolean ok = mRemoteLogin ? SmartSocket.PToSArmOrDisarm(mUniqueId, cmd)
						: SmartSocket.ArmOrDisarm(mByteIp, mPort.shortValue(), cmd);
				if (ok)
				{
					mAlarmData.setmAlarmStatus(cmd);
					send(6000 + 2 * (n - 1));
					getInstance().send(7);
				}
				else
				{
					send(6001 + 2 * (n - 1));
				}
			}
		}.start();
	}

	/** Remote sessions poll the panel's alarm records: new ones answer 5, a status change 7. */
	public void startRefreshAlarm()
	{
		new Thread()
		{
			public void run()
			{
				while (mRemoteLogin)
				{
					if (mAlarmRefreshRun)
					{
						refreshAlarm(SmartSocket.PToSGetAlarmInfo(mUniqueId));
					}
					try
					{
						Thread.sleep(3000);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		}.start();
	}

	private void refreshAlarm(byte[] info)
	{
		boolean added = false;
		for (String line : SmartSocket.text(info).split("\n"))
		{
			String[] f = line.split("\t");
			if (f[0].equals("S") && Integer.parseInt(f[1]) != mAlarmData.getmAlarmStatus())
			{
				mAlarmData.setmAlarmStatus(Integer.parseInt(f[1]));
				send(7);
			}
			else if (f[0].equals("R") && f.length > 4)
			{
				added |= mAlarmData.addAlarmInfo(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
						Integer.parseInt(f[3]), f[4]);
			}
		}
		if (added)
		{
			send(5);
		}
	}

	/** Asks the push server; a changed push message (against the stored row of type 1) answers 8888. */
	public void startPushHttp()
	{
		new Thread()
		{
			public void run()
			{
				String json = HttpUtil.getJson(HttpUtil.postHttpUrl(PUSH_GET_URL, "1"));
				if (storePush(json))
				{
					send(8888);
				}
			}
		}.start();
	}

	/** Keeps the push message (or the stored one when there is none) and stores it; true when it changed. */
	private boolean storePush(String json)
	{
		synchronized (mHelper)
		{
			Cursor c = mHelper.pushHttpQuery(1);
			String[] row = c.moveToFirst() ? new String[] { c.getString(3), c.getString(2), c.getString(1) }
					: null;
			c.close();
			String[] push = json.equals("") ? row : HttpUtil.split(json);
			if (push == null)
			{
				return false;
			}
			mPushUrl = push[0];
			mPushTitle = push[1];
			mPushChange = push[2];
			if (row == null)
			{
				ContentValues cv = new ContentValues();
				cv.put("push_type", 1);
				cv.put("push_change", Integer.parseInt(push[2]));
				cv.put("push_title", push[1]);
				cv.put("push_url", push[0]);
				ArrayList<ContentValues> list = new ArrayList<ContentValues>();
				list.add(cv);
				mHelper.pushInsert(list);
			}
			else if (!row[2].equals(push[2]))
			{
				mHelper.pushHttpUpdate(Integer.parseInt(push[2]), push[1], push[0], 1);
			}
			else
			{
				return false;
			}
			return true;
		}
	}

	public void SendModeCon(final byte mode)
	{
		new Thread()
		{
			public void run()
			{
				if (mRemoteLogin)
				{
					SmartSocket.PToSSendModeCon(mUniqueId, mode);
				}
				else
				{
					SmartSocket.SendModeCon(mByteIp, mPort.shortValue(), mode);
				}
			}
		}.start();
	}

	/** The mode's control data, or an empty array when the panel gives less than 896 bytes. */
	public byte[] getModeControlParam(int mode)
	{
		byte[] param = SmartSocket.GetModeControlParam(mByteIp, mPort.shortValue(), mode);
		return param.length >= ModeData.CTRL_DATA_LEN ? param : new byte[0];
	}

	/** Saves the mode at the panel, then in ModeData. */
	public boolean saveMode(ModeData.Mode m)
	{
		boolean ok = SmartSocket.SetModeParam(mByteIp, mPort.shortValue(), new String[] { "" + m.number,
				"" + m.image, m.name, "" + m.hour, "" + m.minute, "" + m.week }, m.ctrl);
		if (ok)
		{
			mModeData.saveCurrentSelectMode(m);
		}
		return ok;
	}

	/** Sends a command to a device; its new state then answers 6. */
	public void ElectricControl(final int index, final byte cmd)
	{
		new Thread()
		{
			public void run()
			{
				int state = mRemoteLogin ? SmartSocket.PToSElectricControl(mUniqueId, index, cmd)
						: SmartSocket.ElectricControl(mByteIp, mPort.shortValue(), index, cmd);
				AreaData.Electric e = mAreaData.getElectric(index);
				if (state >= 0 && e != null)
				{
					e.state = state;
					send(6);
				}
			}
		}.start();
	}

	/** Temperature, humidity and PM2.5, or null when the panel does not answer. */
	public String[] getEnvironment()
	{
		byte[] data = mRemoteLogin ? SmartSocket.PToSGetEnvironment(mUniqueId)
				: SmartSocket.GetEnvironment(mByteIp, mPort.shortValue());
		String[] f = SmartSocket.text(data).split("\t");
		return f.length == 3 ? f : null;
	}

	public boolean setAlarmZone(int index, int zone)
	{
		boolean ok = SmartSocket.SetAlarmZone(mByteIp, mPort.shortValue(), index, zone);
		if (ok)
		{
			mAreaData.getElectric(index).zone = zone;
		}
		return ok;
	}

	public String getAlarmPhone()
	{
		return SmartSocket.GetAlarmPhone(mByteIp, mPort.shortValue());
	}

	public boolean setAlarmPhone(String phone)
	{
		return SmartSocket.SetAlarmPhone(mByteIp, mPort.shortValue(), phone);
	}

	public boolean setRegisterPwd(String pwd)
	{
		return SmartSocket.SetRegisterPwd(mByteIp, mPort.shortValue(), pwd);
	}

	public boolean resetRegisterPwd(String oldPwd, String newPwd)
	{
		return SmartSocket.ResetRegisterPwd(mByteIp, mPort.shortValue(), oldPwd, newPwd);
	}

	public AreaSequenceDBHelper getSQLHelper()
	{
		return mHelper;
	}

	public AccountData getAccountData()
	{
		return mAccountData;
	}

	public AreaData getAreaData()
	{
		return mAreaData;
	}

	public ModeData getModeData()
	{
		return mModeData;
	}

	public AlarmData getAlarmData()
	{
		return mAlarmData;
	}

	public void SetUserNameAndPassword(String userName, String password)
	{
		mUserName = userName;
		mUserPwd = password;
	}

	public void SetUserIpAndPort(String ip, short port, String accountName)
	{
		mStringIp = ip;
		mPort = (int) port;
		mAccountName = accountName;
		try
		{
			mByteIp = InetAddress.getByName(ip).getAddress();
		}
		catch (Exception e)
		{
			mByteIp = null;
		}
	}

	public void setRemoteLoginState(boolean remote, boolean keepPassword)
	{
		mRemoteLogin = remote;
		mKeepPwd = keepPassword;
	}

	public void setRemoteLoginState(boolean remote)
	{
		mRemoteLogin = remote;
	}

	public boolean getRemoteLoginState()
	{
		return mRemoteLogin;
	}

	public void setUnique(byte[] unique)
	{
		mUniqueId = unique;
	}

	public static byte[] getUniqueId()
	{
		return mUniqueId;
	}

	public void setAccountIndex(int index)
	{
		accountIndex = index;
	}

	/** 1: the login screen, whose Keep box decides whether the password is stored. */
	public void setLoginPos(int pos)
	{
		mLoginPos = pos;
	}

	public void setReCreateState(boolean state)
	{
		mReCreate = state;
	}

	public boolean getReCreateState()
	{
		return mReCreate;
	}

	public void setGetAlarmRefreshDataRunState(boolean state)
	{
		mAlarmRefreshRun = state;
	}

	public String getStringIp()
	{
		return mStringIp;
	}

	public short getPort()
	{
		return mPort == null ? 0 : mPort.shortValue();
	}

	public String getUserName()
	{
		return mUserName;
	}

	public String getUserPwd()
	{
		return mUserPwd;
	}

	public String getAccountName()
	{
		return mAccountName;
	}

	public String getPushTitle()
	{
		return mPushTitle;
	}

	public String getPushUrl()
	{
		return mPushUrl;
	}

	public void setPushTitle(String title)
	{
		mPushTitle = title;
	}

	public void setPushUrl(String url)
	{
		mPushUrl = url;
	}

	public void setPushChange(String change)
	{
		mPushChange = change;
	}
}
