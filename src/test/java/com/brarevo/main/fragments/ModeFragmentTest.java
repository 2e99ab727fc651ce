/*
 * Robolectric tests of the mode page, content index 0 of SlidingActivity. They cover the list of
 * modes from TestPanel, running a mode by tapping its image, editing and adding modes through
 * ModeSetActivity, and the refusal of edits in a remote session. open() does the shared setup, and
 * each test then reads row views built from the adapter. Each edit is traced from the editor's
 * result code 110, fed back to the main activity, to the list text and to TestPanel.panel.modes
 * and modeCtrl.
 */
package com.brarevo.main.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.brarevo.main.activity.ModeSetActivity;
import com.brarevo.main.activity.SlidingActivity;
import com.bratetor.data.DataControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModeFragmentTest
{
	/**
	 * Set by open(), which every test calls first.
	 */
	private SlidingActivity mMain;
	private ListView mList;

	@After
	public void tearDown()
	{
		TestPanel.stop();
	}

	private void open(boolean remote) throws Exception
	{
		TestPanel.start();
		// Local sessions use the user admin with login password 123456, and remote ones use
		// TestPanel.UNIQUE with 888888. The stored account password stays empty, because the
		// password comes with the login call.
		TestPanel.addAccount("家", remote ? TestPanel.UNIQUE : "admin", "");
		mMain = TestPanel.login(remote ? "888888" : "123456", remote);
		if (remote)
		{
			DataControl.mByteIp = null; // only the remote path can reach the panel now
		}
		mMain.switchContent(0);
		// Runs 600 ms of the main looper's pending work, so the mode list has loaded before mList
		// is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		mList = (ListView) mMain.findViewById(R.id.mode_listview);
	}

	/**
	 * text and image build the row view from the adapter on every call, so they reflect the
	 * adapter's current data.
	 */
	private String text(int position, int id)
	{
		View row = mList.getAdapter().getView(position, null, mList);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private View image(int position)
	{
		return mList.getAdapter().getView(position, null, mList).findViewById(R.id.mode_btn_dev);
	}

	/**
	 * Builds the editor from the intent that the main activity asked to start for a result, and
	 * runs it through its full setup.
	 */
	private ModeSetActivity editor(IntentForResult started)
	{
		return Robolectric.buildActivity(ModeSetActivity.class, started.intent).setup().get();
	}

	@Test
	public void listsTheSampleModes() throws Exception
	{
		open(false);
		assertEquals(2, mList.getAdapter().getCount());
		assertEquals("回家模式", text(0, R.id.mode_text_mode));
		// The time is shown as 定时：HH:mm with two-digit fields, and row 1 also checks the 关闭 state.
		assertEquals("定时：18:30", text(0, R.id.mode_text_time));
		assertEquals("启动", text(0, R.id.mode_text_status));
		assertEquals("定时：08:00", text(1, R.id.mode_text_time));
		assertEquals("关闭", text(1, R.id.mode_text_status));
	}

	@Test
	public void tappingTheImageRunsTheMode() throws Exception
	{
		open(false);
		image(1).performClick();
		// Tapping row 1's image runs panel mode 2, which is the value the wait looks for.
		assertTrue(TestPanel.waitFor(() -> TestPanel.panel.lastMode == 2));
		assertEquals("已启动模式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressEditsAndSavesTheMode() throws Exception
	{
		open(false);
		// The edit button also starts an activity for a result. That start is consumed here, so
		// the next lookup returns the start made by the long press.
		mList.getAdapter().getView(1, null, mList).findViewById(R.id.mode_btn_edit).performClick();
		assertNotNull(shadowOf(mMain).getNextStartedActivityForResult());
		assertTrue(image(0).performLongClick());
		IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
		ModeSetActivity set = editor(started);
		((EditText) set.findViewById(R.id.mode_set_name)).setText("晚餐模式");
		TimePicker time = (TimePicker) set.findViewById(R.id.mode_set_time);
		// These show up again as 07:05 in the list and as the 7 and 5 in the mode stored on the
		// panel.
		time.setCurrentHour(7);
		time.setCurrentMinute(5);
		ViewGroup week = (ViewGroup) set.findViewById(R.id.mode_set_week);
		((CheckBox) ((ViewGroup) week.getChildAt(1)).getChildAt(3)).setChecked(false); // timer on
		((CheckBox) ((ViewGroup) set.findViewById(R.id.mode_set_devices)).getChildAt(0)).setChecked(true);
		set.findViewById(R.id.mode_set_save).performClick();
		// 110 is the result code a successful save finishes with. The same code is handed to the
		// main activity so that it refreshes the list.
		assertEquals(110, shadowOf(set).getResultCode());
		shadowOf(mMain).receiveResult(started.intent, 110, null);

		assertEquals("晚餐模式", text(0, R.id.mode_text_mode));
		assertEquals("定时：07:05", text(0, R.id.mode_text_time));
		assertEquals("关闭", text(0, R.id.mode_text_status));
		// The long-pressed row 0 is panel mode 1, which now holds the new name and the picker's 7
		// and 5.
		assertEquals("[M, 1, 0, 晚餐模式, 7, 5, 31]", Arrays.toString(TestPanel.panel.modes.get(1)));
		assertEquals(1, TestPanel.panel.modeCtrl.get(1)[0]);
	}

	@Test
	public void shortControlDataGivesTheFailureToast() throws Exception
	{
		open(false);
		// With a 10-byte control record, the long press must raise the failure toast and start no
		// activity.
		TestPanel.panel.modeCtrl.put(1, new byte[10]);
		image(0).performLongClick();
		assertEquals("获取模式控制数据失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mMain).getNextStartedActivity());
	}

	@Test
	public void addSavesANewMode() throws Exception
	{
		open(false);
		mMain.findViewById(R.id.mode_btn_add).performClick();
		IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
		ModeSetActivity set = editor(started);
		((EditText) set.findViewById(R.id.mode_set_name)).setText("睡眠模式");
		// The first save must raise the failure toast without finishing the editor. After the port
		// is restored, the same editor saves and finishes.
		DataControl.mPort = 1; // the panel does not answer there
		set.findViewById(R.id.mode_set_save).performClick();
		assertEquals("保存模式失败", ShadowToast.getTextOfLatestToast());

		DataControl.mPort = TestPanel.port;
		set.findViewById(R.id.mode_set_save).performClick();
		assertTrue(set.isFinishing());
		shadowOf(mMain).receiveResult(started.intent, 110, null);
		// The new mode is appended as row 2 and stored on the panel as mode 3.
		assertEquals(3, mList.getAdapter().getCount());
		assertEquals("睡眠模式", text(2, R.id.mode_text_mode));
		assertEquals("睡眠模式", TestPanel.panel.modes.get(3)[3]);
	}

	@Test
	public void remoteSessionListsButDoesNotEdit() throws Exception
	{
		// The list still loads in a remote session, but both add and long press only raise the
		// remote-edit toast.
		open(true);
		assertEquals("离家模式", text(1, R.id.mode_text_mode));
		mMain.findViewById(R.id.mode_btn_add).performClick();
		assertEquals("远程不能使用编辑功能", ShadowToast.getTextOfLatestToast());
		// Clears the toast record, so the next assertion sees the long press's toast and not the
		// one from add.
		ShadowToast.reset();
		image(0).performLongClick();
		assertEquals("远程不能使用编辑功能", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mMain).getNextStartedActivity());
	}
}
