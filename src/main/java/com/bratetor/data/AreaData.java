package com.bratetor.data;

import com.touchhome.net.SmartSocket;

import java.util.ArrayList;

/**
 * Areas and their devices ("electrics") from the panel's electric file: lines of TAB-split fields,
 * "A index name" for an area and "E index area type zone state name" for a device.
 */
public class AreaData
{
	/** Device types; type 0 is a plain switch (e.g. a light). */
	public static final int TYPE_SWITCH = 0, TYPE_AIR = 1, TYPE_DAIKIN = 2, TYPE_NEW_FAN = 3, TYPE_AUTO = 4,
			TYPE_PROJECTOR = 5, TYPE_WATER = 6, TYPE_MUSIC = 7, TYPE_CAMERA = 8, TYPE_RIBBON = 9, TYPE_RACK = 10,
			TYPE_TV = 11, TYPE_LED = 12, TYPE_DINUAN = 13;

	public static class Electric
	{
		public int index, area, type, zone, state;
		public String name;
	}

	private ArrayList<String[]> mAreas = new ArrayList<String[]>();
	private ArrayList<Electric> mElectrics = new ArrayList<Electric>();

	public void refreshAreaData(byte[] file)
	{
		mAreas.clear();
		mElectrics.clear();
		for (String line : SmartSocket.text(file).split("\n"))
		{
			String[] f = line.split("\t");
			if (f[0].equals("A") && f.length > 2)
			{
				mAreas.add(new String[] { f[1], f[2] });
			}
			else if (f[0].equals("E") && f.length > 6)
			{
				Electric e = new Electric();
				e.index = Integer.parseInt(f[1]);
				e.area = Integer.parseInt(f[2]);
				e.type = Integer.parseInt(f[3]);
				e.zone = Integer.parseInt(f[4]);
				e.state = Integer.parseInt(f[5]);
				e.name = f[6];
				mElectrics.add(e);
			}
		}
	}

	public int getAreaSize()
	{
		return mAreas.size();
	}

	public int getAreaIndex(int position)
	{
		return Integer.parseInt(mAreas.get(position)[0]);
	}

	public String getAreaName(int position)
	{
		return mAreas.get(position)[1];
	}

	/** The devices of one area, by area index. */
	public ArrayList<Electric> getElectrics(int area)
	{
		ArrayList<Electric> list = new ArrayList<Electric>();
		for (Electric e : mElectrics)
		{
			if (e.area == area) list.add(e);
		}
		return list;
	}

	/** The devices that have an alarm zone. */
	public ArrayList<Electric> getZoneElectrics()
	{
		ArrayList<Electric> list = new ArrayList<Electric>();
		for (Electric e : mElectrics)
		{
			if (e.zone > 0) list.add(e);
		}
		return list;
	}

	public Electric getElectric(int index)
	{
		for (Electric e : mElectrics)
		{
			if (e.index == index) return e;
		}
		return null;
	}

	public String getAreaNameByIndex(int area)
	{
		for (String[] a : mAreas)
		{
			if (Integer.parseInt(a[0]) == area) return a[1];
		}
		return "";
	}

	private Electric getElectricByAlarmZone(int zone)
	{
		for (Electric e : mElectrics)
		{
			if (e.zone == zone) return e;
		}
		return null;
	}

	public String getElectricAreaNameByAlarmZone(int zone)
	{
		Electric e = getElectricByAlarmZone(zone);
		return e == null ? "" : getAreaNameByIndex(e.area);
	}

	public String getElectricElectricNameByAlarmZone(int zone)
	{
		Electric e = getElectricByAlarmZone(zone);
		return e == null ? "" : e.name;
	}
}
