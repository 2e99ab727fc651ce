/*
 * Checks the company-news push. At login, the panel's push entry raises a dialog. Its positive
 * button opens the news screen and stores the push number in the database, and a later main screen
 * with the same push shows no dialog. The second test views and edits the push through the news
 * and update screens, then expects a failure toast once the panel is stopped. Each test starts the
 * panel with one account and clears the stored push title, so a title left by another test can't
 * hide the dialog.
 */
package com.brarevo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.bratetor.data.DataControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyNewsTest {
    private final DataControl data = DataControl.getInstance();

    @Before
    public void setUp() throws Exception {
        TestPanel.start();
        TestPanel.addAccount("家", "admin", "123456");
        data.setPushTitle("");
    }

    @After
    public void tearDown() {
        TestPanel.stop();
    }

    @Test
    public void newPushShowsDialogOnceAndOpensCompanyNews() throws Exception {
        // push[0] is the number the panel hands out, and the database row checked below must hold
        // this 5.
        TestPanel.panel.push[0] = "5";
        SlidingActivity main = TestPanel.login("123456", false);
        TestPanel.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("公司新闻", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is true at once still idles the main looper one time, which lets the
        // click's work run.
        TestPanel.waitFor(() -> true);
        assertEquals(CompanyNewsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Column 1 of the row that pushHttpQuery(1) answers is expected to hold the 5 set above.
        Cursor row = data.getSQLHelper().pushHttpQuery(1);
        row.moveToFirst();
        assertEquals(5, row.getInt(1));
        row.close();

        // Forgets the dialogs seen so far, so any dialog the second main screen raises is caught
        // by the check below.
        ShadowAlertDialog.reset();
        data.setPushTitle("");
        Robolectric.buildActivity(SlidingActivity.class).setup();
        TestPanel.waitFor(() -> data.getPushTitle().equals("公司新闻"));
        // The title arriving does not mean the dialog step has run yet. The sleep and the extra
        // idle give it room to show before the check that none did.
        Thread.sleep(300);
        TestPanel.waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void companyNewsShowsAndEditsThePush() throws Exception {
        TestPanel.login("123456", false);
        TestPanel.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        CompanyNewsActivity news = Robolectric.buildActivity(CompanyNewsActivity.class).setup().get();
        TextView title = (TextView) news.findViewById(R.id.company_news_title);
        WebView web = (WebView) news.findViewById(R.id.company_news_webview);
        assertEquals("公司新闻", title.getText().toString());
        // The web view is expected to load push[2], the link the panel holds.
        assertEquals(TestPanel.panel.push[2], shadowOf(web).getLastLoadedUrl());

        news.onClickEdit(null);
        Intent edit = shadowOf(news).getNextStartedActivity();
        UpdatePushHttpActivity update = Robolectric.buildActivity(UpdatePushHttpActivity.class, edit).setup().get();
        ((EditText) update.findViewById(R.id.update_title_text)).setText("新品发布");
        ((EditText) update.findViewById(R.id.update_http_text)).setText("http://www.pushserver.example/new.html");
        // Saving shows a dialog at once and finishes the screen when the panel answers; the
        // panel's push fields then hold the new title and link.
        update.onClickSave(null);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        TestPanel.waitFor(() -> update.isFinishing());
        assertEquals("新品发布", TestPanel.panel.push[1]);
        assertEquals("http://www.pushserver.example/new.html", TestPanel.panel.push[2]);
        // Delivers the update screen's result code to the news screen, and that result is what
        // refreshes its title and page.
        shadowOf(news).receiveResult(edit, shadowOf(update).getResultCode(), null);
        assertEquals("新品发布", title.getText().toString());
        assertEquals("http://www.pushserver.example/new.html", shadowOf(web).getLastLoadedUrl());

        // With the panel stopped, a save from a fresh update screen must end with the failure
        // toast.
        TestPanel.panel.stop();
        Robolectric.buildActivity(UpdatePushHttpActivity.class).setup().get().onClickSave(null);
        assertTrue(TestPanel.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
