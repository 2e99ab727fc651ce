/*
 * Robolectric tests of navigation in SlidingActivity after a local login. Entries of the
 * left-frame menu list either switch the centre content or open account management. A LeftFragment
 * placed in the left frame swaps the centre among five pages. Pages are found by a tag equal to
 * their class name, and pending transactions are executed after each click so the lookups see the
 * result.
 */
package com.brarevo.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.brarevo.main.activity.AccountManageActivity;
import com.brarevo.main.activity.SlidingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest
{
	private SlidingActivity main;
	private FragmentManager fm;

	@Before
	public void setUp() throws Exception
	{
		TestPanel.start();
		TestPanel.addAccount("家", "admin", "123456");
		main = TestPanel.login("123456", false);
		fm = main.getSupportFragmentManager();
	}

	@After
	public void tearDown()
	{
		TestPanel.stop();
	}

	/**
	 * Looks a page up by a tag equal to the class's full name, and returns null when no such
	 * fragment has been added.
	 */
	private Fragment page(Class<?> c)
	{
		return fm.findFragmentByTag(c.getName());
	}

	@Test
	public void leftMenuEntriesCallSwitchContent()
	{
		ViewGroup frame = (ViewGroup) fm.findFragmentById(R.id.left_frame).getView();
		ListView list = (ListView) frame.getChildAt(0);
		assertEquals("环境", list.getAdapter().getItem(3));
		// Entry 3 shows the environment page, while entry 4 starts AccountManageActivity instead
		// of switching content.
		list.performItemClick(null, 3, 3);
		fm.executePendingTransactions();
		assertTrue(main.findViewById(R.id.environment_temperature).isShown());
		list.performItemClick(null, 4, 4);
		assertEquals(AccountManageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leftFragmentSwitchesTheCentreToEachPageAndBack()
	{
		// Replaces the stock left menu with a LeftFragment, whose views are the five entries
		// clicked below.
		fm.beginTransaction().replace(R.id.left_frame, new LeftFragment()).commit();
		fm.executePendingTransactions();
		int[] entries = { R.id.info_layout, R.id.my_question_textview, R.id.my_answer_textview,
				R.id.my_collection_textview, R.id.my_focus_textview };
		Class<?>[] pages = { CenterFragment.class, Fragment1.class, Fragment2.class,
				Fragment3.class, TabHostFragment.class };
		for (int i = 0; i < 5; i++)
		{
			main.findViewById(entries[i]).performClick();
			fm.executePendingTransactions();
			assertTrue(page(pages[i]).isVisible());
			// Each switch must hide the page shown before it; the first entry has no previous
			// page, so the check is skipped.
			assertFalse(i > 0 && page(pages[i - 1]).isVisible());
		}
		// Going back to the first entry must show the same CenterFragment instance, not a new one,
		// and hide the last page.
		Fragment first = page(CenterFragment.class);
		main.findViewById(R.id.info_layout).performClick();
		fm.executePendingTransactions();
		assertSame(first, page(CenterFragment.class));
		assertTrue(first.isVisible());
		assertFalse(page(TabHostFragment.class).isVisible());
	}
}
