/*
 * Keeps one network state in a static field, and separately reads the live state from
 * ConnectivityManager. getNetworkState never updates the cached value; only setWifiState changes
 * it.
 */
package com.bratetor.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The one cached network state: 0 none, 1 wifi, 2 another network. DataControl.setNetWorkState
 * writes it, getLoginData reads it.
 */
public class NetworkProber
{
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_OTHER = 2;
	private static int mWifiState = NETWORK_NONE;

	public static int getNetworkState(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service, no active network, or a network that is present but not
		// connected all count as NETWORK_NONE.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_OTHER;
	}

	public static void setWifiState(int state)
	{
		mWifiState = state;
	}

	public static int getWifiState()
	{
		return mWifiState;
	}
}
