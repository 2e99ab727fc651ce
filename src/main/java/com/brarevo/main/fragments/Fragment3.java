/*
 * Shows a blank page: an empty RelativeLayout made in code and coloured from R.color.black, with
 * no layout file. The constructor and onCreateView log the class name under the tag "fragment".
 */
package com.brarevo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brarevo.main.R;

public class Fragment3 extends Fragment
{
	private int mColorRes;

	public Fragment3()
	{
		super();
		mColorRes = -1;
		Log.i("fragment", "init :" + getClass().getSimpleName());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i("fragment", "onCreateView:" + getClass().getSimpleName());
		RelativeLayout v = new RelativeLayout(getActivity());
		v.setBackgroundColor(getResources().getColor(R.color.black));
		return v;
	}

	/**
	 * Adds nothing to the saved bundle, so a recreated instance starts fresh.
	 */
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
}
