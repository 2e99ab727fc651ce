package com.bratetor.data;

import com.touchhome.net.SmartSocket;

import java.util.ArrayList;

/**
 * Modes (scenes) from the panel's mode file: lines "M number image name hour minute week", where
 * week bits 0..6 are days 1..7 and bit 7 (day 8) is the timer on. getModeIndex(i) is the number of
 * the i-th mode; the other getters take that number. Each mode may hold its 896-byte control data:
 * byte n = 1 when the mode switches device n on.
 */
public class ModeData
{
	public static final int CTRL_DATA_LEN = 896;

	public static class Mode
	{
		public int number, image, hour, minute, week;
		public String name = "";
		public byte[] ctrl = new byte[CTRL_DATA_LEN];
	}

	private ArrayList<Mode> mModes = new ArrayList<Mode>();
	private Mode mCurrentMode;

	public void refreshModeData(byte[] file)
	{
		mModes.clear();
		for (String line : SmartSocket.text(file).split("\n"))
		{
			String[] f = line.split("\t");
			if (f[0].equals("M") && f.length > 6)
			{
				Mode m = new Mode();
				m.number = Integer.parseInt(f[1]);
				m.image = Integer.parseInt(f[2]);
				m.name = f[3];
				m.hour = Integer.parseInt(f[4]);
				m.minute = Integer.parseInt(f[5]);
				m.week = Integer.parseInt(f[6]);
				mModes.add(m);
			}
		}
	}

	public void clear()
	{
		mModes.clear();
	}

	public int size()
	{
		return mModes.size();
	}

	public int getModeIndex(int position)
	{
		return mModes.get(position).number;
	}

	public Mode getMode(int number)
	{
		for (Mode m : mModes)
		{
			if (m.number == number) return m;
		}
		return null;
	}

	public int getModeImagesIndex(int number)
	{
		return getMode(number).image;
	}

	public String getModeName(int number)
	{
		return getMode(number).name;
	}

	public int getModeTimeHour(int number)
	{
		return getMode(number).hour;
	}

	public int getModeTimeMinute(int number)
	{
		return getMode(number).minute;
	}

	/** day 1..7 is a week day, 8 the timer on. */
	public boolean getWeekDateState(int number, byte day)
	{
		return (getMode(number).week & (1 << (day - 1))) != 0;
	}

	public void refreshModeCtrlData(byte[] param, int number)
	{
		System.arraycopy(param, 0, getMode(number).ctrl, 0, CTRL_DATA_LEN);
	}

	public void setCurrentSelectMode(int number)
	{
		mCurrentMode = getMode(number);
	}

	/** A new mode, numbered after the highest, to be edited; it joins the list when saved. */
	public void setNewCurrentSelectMode()
	{
		mCurrentMode = new Mode();
		for (Mode m : mModes)
		{
			mCurrentMode.number = Math.max(mCurrentMode.number, m.number);
		}
		mCurrentMode.number++;
	}

	public Mode getCurrentSelectMode()
	{
		return mCurrentMode;
	}

	/** Puts the saved mode in the list, in place of the current mode (or after the others if new). */
	public void saveCurrentSelectMode(Mode saved)
	{
		int i = mModes.indexOf(mCurrentMode);
		if (i < 0) mModes.add(saved);
		else mModes.set(i, saved);
		mCurrentMode = saved;
	}
}
