package com.brarevo.main.activity;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class H7TmpTest {
    void clickAll(Activity a) {
        ViewGroup g = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && !((Button) v).getText().toString().equals("上传")) { System.out.println("click " + ((Button) v).getText()); v.performClick(); }
        }
    }
    @Test public void all() throws Exception {
        com.brarevo.main.TestPanel.start();
        clickAll(Robolectric.buildActivity(SystemSetupActivity.class).setup().get());
        clickAll(Robolectric.buildActivity(DatabaseBackupManageActivity.class).setup().get());
        clickAll(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        clickAll(Robolectric.buildActivity(ReSetRegisterPwd.class).setup().get());
        com.brarevo.main.TestPanel.stop();
    }
}
