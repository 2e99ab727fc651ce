package com.bratetor.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The alarm status (0x41 disarmed, 0x42 armed, 0x44 armed at home) and the alarm records (index,
 * code, zone, text), newest first, kept in AlarmInfoTBL.
 */
public class AlarmData
{
	private AreaSequenceDBHelper mHelper;
	private int mAlarmStatus;
	private ArrayList<String[]> mAlarmInfo = new ArrayList<String[]>();
	/** The highest record index taken, so that a deleted record is not taken again. */
	private int mMaxIndex = -1;

	public AlarmData(AreaSequenceDBHelper helper)
	{
		mHelper = helper;
	}

	public int getmAlarmStatus()
	{
		return mAlarmStatus;
	}

	public void setmAlarmStatus(int status)
	{
		mAlarmStatus = status;
	}

	public void getDataBaseAlarmInfo()
	{
		synchronized (mHelper)
		{
			mAlarmInfo.clear();
			Cursor c = mHelper.alarmInfoQuery();
			while (c.moveToNext())
			{
				mAlarmInfo.add(0, new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
				mMaxIndex = Math.max(mMaxIndex, c.getInt(0));
			}
			c.close();
		}
	}

	/** Stores a record numbered above those taken; true when it was new. */
	public boolean addAlarmInfo(int index, int code, int zone, String info)
	{
		if (index <= mMaxIndex) return false;
		mMaxIndex = index;
		ContentValues cv = new ContentValues();
		cv.put("alarmIndex", index);
		cv.put("alarmCode", code);
		cv.put("alarmZone", zone);
		cv.put("alarmInfo", info);
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		list.add(cv);
		synchronized (mHelper)
		{
			mHelper.alarmInfoInsert(list);
		}
		mAlarmInfo.add(0, new String[] { "" + index, "" + code, "" + zone, info });
		return true;
	}

	public void deleteAlarmInfo(String info)
	{
		synchronized (mHelper)
		{
			mHelper.deleteAlarmInfo(info);
		}
		for (int i = mAlarmInfo.size() - 1; i >= 0; i--)
		{
			if (mAlarmInfo.get(i)[3].equals(info)) mAlarmInfo.remove(i);
		}
	}

	public int getRefreshAlarmInfoSize()
	{
		return mAlarmInfo.size();
	}

	public String getRefreshAlarmInfoName(int position)
	{
		return mAlarmInfo.get(position)[3];
	}

	public int getRefreshAlarmInfoZone(int position)
	{
		return Integer.parseInt(mAlarmInfo.get(position)[2]);
	}

	public String getAlarmInfoContent(int position)
	{
		return mAlarmInfo.get(position)[3];
	}
}
