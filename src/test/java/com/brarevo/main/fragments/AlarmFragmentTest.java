/*
 * Robolectric tests of the alarm page, which is content index 2 of SlidingActivity, reached after
 * TestPanel adds an account and logs in. They press the arm, arm-at-home and disarm buttons and
 * check the toast, the panel status and the page title. They destroy the activity while an arm
 * request is still out, and they show a stored alarm record and delete it through a confirm
 * dialog. They also wait for an alarm raised by the panel in a remote session to appear in the
 * list, a dialog and a notification. Each test starts TestPanel itself, and tearDown stops it.
 */
package com.brarevo.main.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.brarevo.main.activity.SlidingActivity;
import com.bratetor.data.AlarmData;
import com.bratetor.data.DataControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {
    @After
    public void tearDown() {
        // Runs after every test, so a panel started by one test does not carry over into the next
        // one.
        TestPanel.stop();
    }

    /**
     * Shared setup: adds the account under the name 家, logs in with the same password and switches
     * to content 2. TestPanel.start must be called before this.
     */
    public static SlidingActivity alarmPage(String user, String pwd, boolean remote) throws Exception {
        TestPanel.addAccount("家", user, pwd);
        SlidingActivity main = TestPanel.login(pwd, remote);
        main.switchContent(2);
        return main;
    }

    static ListView list(SlidingActivity main) {
        return (ListView) main.findViewById(R.id.alarm_frame_alarminfo_listview);
    }

    /**
     * Builds the view for row i from the adapter each time, with no convertView or parent, so its
     * name text shows the adapter's current data rather than what is on screen.
     */
    public static TextView row(SlidingActivity main, int i) {
        return (TextView) list(main).getAdapter().getView(i, null, null).findViewById(R.id.list_item_account_name);
    }

    @Test
    public void buttonsArmAtPanelToastAndSetTitleOrToastFailure() throws Exception {
        TestPanel.start();
        SlidingActivity main = alarmPage("admin", "123456", false);
        TextView title = (TextView) main.findViewById(R.id.alarm_frame_listview_title);
        // buttons[i], status[i] and names[i] line up. On success, clicking buttons[i] must leave
        // the panel status at status[i] and raise the toast names[i] followed by the result word.
        int[] buttons = {R.id.alarm_frame_control_alarm, R.id.alarm_frame_control_alarmathome,
                R.id.alarm_frame_control_disalarm}, status = {0x42, 0x44, 0x41};
        String[] names = {"布防", "在家布防", "撤防"};
        // The first pass runs against a live panel and expects success. The panel.stop() at the
        // end of that pass makes every click in the second pass fail.
        for (String result : new String[] {"成功", "失败"}) {
            for (int i = 0; i < 3; i++) {
                main.findViewById(buttons[i]).performClick();
                String toast = names[i] + result, expected = "当前状态：" + names[i];
                assertTrue(TestPanel.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
                // After a failure only the toast is checked; the status and the title are checked
                // only on success.
                if (result.equals("成功")) {
                    assertEquals(status[i], TestPanel.panel.status);
                    assertTrue(TestPanel.waitFor(() -> expected.equals(title.getText().toString())));
                }
            }
            TestPanel.panel.stop();
        }
    }

    @Test
    public void armAnswerAfterTheMainScreenClosesIsDropped() throws Exception {
        TestPanel.start();
        SlidingActivity main = alarmPage("admin", "123456", false);
        main.findViewById(R.id.alarm_frame_control_alarm).performClick();
        // Destroys the activity through Robolectric's reflection helper while the arm request is
        // still out. The next line shows the panel still receives that request and reaches status
        // 0x42.
        ReflectionHelpers.callInstanceMethod(main, "performDestroy");
        assertTrue(TestPanel.waitFor(() -> TestPanel.panel.status == 0x42));
        // Sleeping and then draining the main looper delivers the late answer after the destroy.
        // The test passes only if that delivery throws nothing.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storedRecordsShowAndDeleteAsksThenRemoves() throws Exception {
        TestPanel.start();
        AlarmData alarms = DataControl.getInstance().getAlarmData();
        // Stores the record before login, so the alarm page already holds it when it opens. The
        // row then shows an area and a device name, with the stored text on a second line.
        alarms.addAlarmInfo(1, 3, 1, "门磁报警");
        SlidingActivity main = alarmPage("admin", "123456", false);
        assertEquals("区域:客厅   电器:门磁  \n门磁报警", row(main, 0).getText().toString());

        ((View) row(main, 0).getParent()).findViewById(R.id.list_item_account_delete).performClick();
        // The delete button only opens a confirmation dialog, and the row stays until the positive
        // button is pressed.
        assertEquals(1, list(main).getCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list(main).getCount());
        // Reloads the records from the database, so the size check proves the delete reached
        // storage and not only the adapter.
        alarms.getDataBaseAlarmInfo();
        assertEquals(0, alarms.getRefreshAlarmInfoSize());
    }

    @Test
    public void remoteNewAlarmShowsInListDialogAndNotification() throws Exception {
        TestPanel.start();
        // Logs in a remote session, using TestPanel.UNIQUE as the user and 888888 as the password.
        SlidingActivity main = alarmPage(TestPanel.UNIQUE, "888888", true);
        TestPanel.panel.alarm(2, "窗磁报警");
        // The new alarm is then expected at row 0, so the newest record sits at the top.
        Callable<Boolean> shown = () -> list(main).getCount() == 2;
        // A second waitFor gives the alarm another window when the first wait ends before the next
        // poll brings it in.
        assertTrue(TestPanel.waitFor(shown) || TestPanel.waitFor(shown)); // polled every 3 s
        String text = "区域:卧室   电器:窗磁  \n窗磁报警";
        assertEquals(text, row(main, 0).getText().toString());
        assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Reads notification id 0 from the shadow NotificationManager; its text must match both
        // the list row and the dialog message.
        Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
