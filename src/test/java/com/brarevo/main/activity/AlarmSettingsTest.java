/*
 * Drives the alarm screens against the test panel. The first test picks a zone for an alarm code
 * through the code-list dialog, then checks the list row and the alarm text on a fresh main
 * screen, and expects editing to be refused once remote login is on. The second test saves the
 * alarm phone number and reads it back on a new screen. Each test starts the panel itself, and the
 * shared teardown stops it so the next test begins with remote login off.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.brarevo.main.fragments.AlarmFragmentTest.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.bratetor.data.DataControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    @After
    public void tearDown() {
        // Stopping also clears the remote-login flag in DataControl, which the first test turns on
        // in its last step.
        TestPanel.stop();
    }

    @Test
    public void settingAZoneChangesTheNamesOfItsAlarms() throws Exception {
        TestPanel.start();
        SlidingActivity main = alarmPage("admin", "123456", false);
        // Records an alarm text for zone 3, so that after the zone is set to 3 below, the main
        // screen shows this text under the edited row.
        DataControl.getInstance().getAlarmData().addAlarmInfo(1, 3, 3, "防区3报警");
        main.findViewById(R.id.alarm_frame_menu_edit_btn).performClick();
        ListView list = (ListView) Robolectric.buildActivity(AlarmCodeSelectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.alarm_code_select_listview);
        shadowOf(list).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's save reach the list adapter before its first
        // row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("区域:客厅   电器:门磁   防区:3", list.getAdapter().getItem(0));
        main = TestPanel.login("123456", false);
        assertEquals("区域:客厅   电器:门磁  \n防区3报警", row(main, 0).getText().toString());

        // With remote login on, the same item click is expected to be refused with a toast.
        DataControl.getInstance().setRemoteLoginState(true);
        shadowOf(list).performItemClick(0);
        assertEquals("远程不能使用编辑功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmPhoneIsSavedAndReadBackAndEmptyRefused() throws Exception {
        TestPanel.start();
        // Points DataControl at the panel's port before the screen is built, since the number is
        // already filled in when the screen is created.
        DataControl.getInstance().SetUserIpAndPort("127.0.0.1", (short) TestPanel.port, "家");
        AlarmSetActivity phone = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
        EditText number = (EditText) phone.findViewById(R.id.alarm_set_phone);
        assertEquals("13800138000", number.getText().toString());
        // A lone space is expected to be refused as an empty number.
        number.setText(" ");
        phone.onAlarmSetSave(null);
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        number.setText("13912345678");
        phone.onAlarmSetSave(null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A second screen built from scratch shows the new number, so the save outlived the first
        // screen.
        number = (EditText) Robolectric.buildActivity(AlarmSetActivity.class).setup().get().findViewById(R.id.alarm_set_phone);
        assertEquals("13912345678", number.getText().toString());
    }
}
