/*
 * Inflates a TabHost, sets it up, and adds one tab per tab_names string. Each string serves as the
 * tab's tag and its indicator, and through the shared factory it also becomes the content.
 */
package com.brarevo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brarevo.main.R;

/**
 * The page behind LeftFragment's focus entry: a TabHost whose tabs each show their own label.
 */
public class TabHostFragment extends Fragment
{
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i("fragment", "onCreateView:" + getClass().getSimpleName());
		TabHost tabHost = (TabHost) inflater.inflate(R.layout.tab_host, null);
		// A TabHost that is not inside a TabActivity needs setup before addTab.
		tabHost.setup();
		TabHost.TabContentFactory factory = new TabHost.TabContentFactory()
		{

			@Override
			public View createTabContent(String tag)
			{
				TextView text = new TextView(getActivity());
				// The tag is the tab name, so each tab's page shows its own name.
				text.setText(tag);
				return text;
			}
		};
		for (String name : getResources().getStringArray(R.array.tab_names))
		{
			tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name).setContent(factory));
		}
		return tabHost;
	}
}
