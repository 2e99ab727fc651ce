/*
 * Tests the system-setup screens. It covers database backup and restore of accounts, registering
 * and resetting the remote password on the panel, the upload progress dialog, and the register
 * screen's input checks. Tests that need a session call localLogin, which starts the panel and
 * logs in locally. The last test starts no panel, so no panel id is available to it. Toasts are
 * compared as literal text, and the panel is stopped after every test.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.bratetor.data.DataControl;
import com.touchhome.net.SmartSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemSetupTest {
    @After
    public void stop() {
        TestPanel.stop();
    }

    private static void localLogin() throws Exception {
        TestPanel.start();
        TestPanel.addAccount("home", "admin", "123456");
        assertEquals("欢迎使用智能家居", login("123456", false));
    }

    /** Presses login; answers the toast it ends with. */
    private static String login(String pwd, boolean remote) throws Exception {
        // Clearing the toasts first makes the wait below end on this login's toast rather than an
        // older one.
        ShadowToast.reset();
        TestPanel.pressLogin(pwd, remote, false);
        TestPanel.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void restoreBringsBackADeletedAccount() throws Exception {
        TestPanel.start();
        TestPanel.addAccount("home", "admin", "123456");
        DatabaseBackupManageActivity backup = Robolectric.buildActivity(DatabaseBackupManageActivity.class).setup().get();
        // Restoring before any backup exists is refused.
        backup.onRestore(null);
        assertEquals("没有备份数据，无法恢复", ShadowToast.getTextOfLatestToast());
        backup.onBackup(null);
        assertEquals("数据备份成功", ShadowToast.getTextOfLatestToast());
        // Deletes the only account; the restore must bring it back as the spinner's single row.
        DataControl.getInstance().getAccountData().deleteAccount(0);
        backup.onRestore(null);
        assertEquals("数据恢复成功", ShadowToast.getTextOfLatestToast());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(1, ((Spinner) login.findViewById(R.id.login_username)).getCount());
    }

    @Test
    public void registerSetsAndResetChangesTheRemotePassword() throws Exception {
        localLogin();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // After login, the register screen shows the panel's unique id.
        assertEquals("主机唯一编号：" + TestPanel.UNIQUE, ((TextView) register.findViewById(R.id.register_unique)).getText().toString());
        type(register, R.id.register_pwd, "654321");
        type(register, R.id.register_pwd_again, "654321");
        register.onRegister(null);
        // The remote account has the unique id as its user and no stored password, so the remote
        // login is checked against the password just registered.
        TestPanel.addAccount("home", TestPanel.UNIQUE, "");
        assertEquals("欢迎使用智能家居", login("654321", true));

        ReSetRegisterPwd reset = Robolectric.buildActivity(ReSetRegisterPwd.class).setup().get();
        type(reset, R.id.reset_pwd_old, "654321");
        type(reset, R.id.reset_pwd, "777777");
        type(reset, R.id.reset_pwd_again, "777777");
        reset.onReset(null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A second reset with the old password 654321 now fails, and the logins below confirm that
        // only 777777 is accepted.
        reset.onReset(null);
        assertEquals("原密码错误或主机无应答", ShadowToast.getTextOfLatestToast());
        assertEquals("密码错误", login("654321", true));
        assertEquals("欢迎使用智能家居", login("777777", true));
    }

    @Test
    public void uploadShowsItsProgressForFiveSeconds() throws Exception {
        localLogin();
        Robolectric.buildActivity(SystemSetupActivity.class).setup().get().onUpLoad(null);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog must still be showing at 4.9 s of main-looper time and be gone by 5 s, and
        // the panel must have seen exactly one upload request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(progress.isShowing());
        assertEquals(1, TestPanel.panel.seen(SmartSocket.UPLOAD));
    }

    @Test
    public void registerRefusesAnEmptyOrDifferentPasswordAndSaysAMissingId() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // No panel is started in this test, so the id field is expected to show the failure text.
        assertEquals("获取主机编号失败", ((TextView) register.findViewById(R.id.register_unique)).getText().toString());
        register.onRegister(null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Different texts in the two fields must be refused.
        type(register, R.id.register_pwd, "1");
        type(register, R.id.register_pwd_again, "2");
        register.onRegister(null);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
