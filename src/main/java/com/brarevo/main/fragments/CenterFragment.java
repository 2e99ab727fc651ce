package com.brarevo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brarevo.main.R;

/**
 * The page behind LeftFragment's info entry: an empty RelativeLayout in the title colour, in the
 * form of Fragment1.
 */
public class CenterFragment extends Fragment
{
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i("fragment", "onCreateView:" + getClass().getSimpleName());
		RelativeLayout v = new RelativeLayout(getActivity());
		v.setBackgroundColor(getResources().getColor(R.color.title_bg));
		return v;
	}
}
