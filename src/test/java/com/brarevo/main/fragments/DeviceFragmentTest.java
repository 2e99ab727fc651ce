/*
 * Robolectric tests of the device list that SlidingActivity shows after login. Its rows are area
 * names until an area is tapped, and then that area's devices with their on or off state. Taps are
 * traced to the commands that TestPanel.panel records in lastCommand under an integer key, and
 * BACK returns to the area level. A remote session must still reach the panel once the local port
 * is broken, and a camera entry opens live view and stores a scanned id. setUp starts TestPanel
 * and tearDown stops it around every test.
 */
package com.brarevo.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.brarevo.main.activity.LiveviewActivity;
import com.brarevo.main.activity.SlidingActivity;
import com.bratetor.data.DataControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestPanel.start();
    }

    @After
    public void tearDown() {
        TestPanel.stop();
    }

    private static ListView list(SlidingActivity a) {
        return (ListView) a.findViewById(R.id.device_listview);
    }

    /**
     * The adapter's items are plain strings, so rows are compared directly with the expected text.
     */
    private static Object row(SlidingActivity a, int i) {
        return list(a).getAdapter().getItem(i);
    }

    @Test
    public void areasDevicesSwitchAndAirPanel() throws Exception {
        TestPanel.addAccount("家", "admin", "123456");
        SlidingActivity a = TestPanel.login("123456", false);
        // The top level holds two areas, and tapping position 0 replaces them with that area's
        // devices.
        assertEquals(2, list(a).getCount());
        assertEquals("客厅", row(a, 0));
        list(a).performItemClick(null, 0, 0);
        assertEquals("客厅灯  关", row(a, 0));
        assertEquals("客厅空调  开", row(a, 1));

        // Tapping the light that reads 关 sends value 1 under key 0. The row changes to 开 only
        // after the panel answers, which is why the test waits.
        list(a).performItemClick(null, 0, 0);
        assertTrue(TestPanel.waitFor(() -> "客厅灯  开".equals(row(a, 0))));
        assertEquals(1, (int) TestPanel.panel.lastCommand.get(0));

        // Tapping the air conditioner opens its control panel instead of toggling it; that panel's
        // button tagged "0" sends value 0 under key 1.
        list(a).performItemClick(null, 1, 0);
        a.findViewById(R.id.device_control).findViewWithTag("0").performClick();
        assertTrue(TestPanel.waitFor(() -> TestPanel.panel.lastCommand.containsKey(1)));
        assertEquals(0, (int) TestPanel.panel.lastCommand.get(1));

        // BACK steps from the device level back to the area list and does not leave the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("客厅", row(a, 0));
        assertEquals(View.VISIBLE, list(a).getVisibility());
    }

    @Test
    public void remoteSessionControlsThroughTheServer() throws Exception {
        TestPanel.addAccount("远程", TestPanel.UNIQUE, "888888");
        SlidingActivity a = TestPanel.login("888888", true);
        // Port 1 makes direct sends fail, so a command that shows up under key 4 must have gone
        // through the server.
        DataControl.mPort = 1; // the panel's local address no longer answers
        // Opens area 1 first, then its device 0, which is the light noted as on, so the expected
        // value is 0.
        list(a).performItemClick(null, 1, 0);
        list(a).performItemClick(null, 0, 0);
        assertTrue(TestPanel.waitFor(() -> TestPanel.panel.lastCommand.containsKey(4)));
        assertEquals(0, (int) TestPanel.panel.lastCommand.get(4)); // 卧室灯 was on
    }

    @Test
    public void cameraPanelOpensLiveViewAndStoresScannedId() throws Exception {
        TestPanel.addAccount("家", "admin", "123456");
        SlidingActivity a = TestPanel.login("123456", false);
        list(a).performItemClick(null, 0, 0);
        list(a).performItemClick(null, 2, 0);
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.device_control)).getChildAt(0)).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveviewActivity.class.getName(), next.getComponent().getClassName());

        // Delivers a scan result as an activity result. In the camera table, column 0 is
        // sequence_id and column 1 is key, so the stored row must read 2 and UID123.
        shadowOf(a).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("scan_result", "UID123"));
        Cursor c = DataControl.getInstance().getSQLHelper().cameraQuery();
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        assertEquals("UID123", c.getString(1));
        c.close();
    }
}
