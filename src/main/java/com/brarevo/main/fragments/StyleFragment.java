package com.brarevo.main.fragments;

/**
 * A DeviceFragment whose view-info and data update hooks both do nothing.
 */
public class StyleFragment extends DeviceFragment{

	@Override
	public void changeFragmentViewInfo() {
	}

	@Override
	public void updateData() {
	}

}
