/*
 * Robolectric test of SlidingMenu's layout and touch handling. After a 480 by 800 layout, showMenu
 * moves the content's parent right to the width minus the behind offset, and showContent moves it
 * back to 0. Swipes made of three events open and close the menu only while sliding is enabled.
 */
package com.brarevo.main.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.brarevo.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest
{
	private SlidingMenu menu = new SlidingMenu(RuntimeEnvironment.getApplication(), null);

	/**
	 * Reads the left edge of center_frame's parent, which is the view the menu shifts.
	 */
	private int contentLeft()
	{
		return ((View) menu.findViewById(R.id.center_frame).getParent()).getLeft();
	}

	private void swipe(float fromX, float toX)
	{
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Each swipe is a DOWN, a MOVE halfway and an UP, 50 ms apart at y 300; for example,
		// swipe(20, 300) moves through x 20, 160 and 300.
		float[] xs = { fromX, (fromX + toX) / 2, toX };
		for (int i = 0; i < 3; i++)
		{
			menu.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], xs[i], 300, 0));
		}
	}

	@Test
	public void menuSlidesByCallAndBySwipeOnlyWhileEnabled()
	{
		menu.setMenu(R.layout.left_frame);
		menu.setContent(R.layout.center_frame);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 800);
		// The open position is the width less the offset; with an offset of 60 px, for example,
		// the content would sit at left 420.
		int openLeft = 480 - menu.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		menu.showMenu();
		assertEquals(openLeft, contentLeft());
		menu.showContent();
		assertEquals(0, contentLeft());

		menu.setSlidingEnabled(false);
		// The same rightward swipe does nothing while sliding is disabled and opens the menu once
		// it is enabled. The swipe from 450 to 100 then closes it.
		swipe(20, 300);
		assertEquals(0, contentLeft());
		menu.setSlidingEnabled(true);
		swipe(20, 300);
		assertEquals(openLeft, contentLeft());
		swipe(450, 100);
		assertEquals(0, contentLeft());
	}
}
