/*
 * Builds a plain ListView in code from the left_menu_items array, so the order of that array
 * decides which position number switchContent receives.
 */
package com.brarevo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarevo.main.R;
import com.brarevo.main.activity.SlidingActivity;

/**
 * The main screen's side menu. Each entry hands its position to SlidingActivity.switchContent.
 */
public class LeftMenuFragment extends Fragment
{
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ListView list = new ListView(getActivity());
		// Position 0 is the first string in left_menu_items; switchContent has to map positions in
		// the same order.
		list.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, getResources().getStringArray(
						R.array.left_menu_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((SlidingActivity) getActivity()).switchContent(position);
			}
		});
		return list;
	}
}
