/*
 * Checks that content page 3 shows the temperature, humidity and PM2.5 values that TestPanel
 * serves. It also checks that the page reads them again after the panel's env values change, and
 * shows -- for each one after the panel stops instead of keeping the old values.
 */
package com.brarevo.main.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brarevo.main.R;
import com.brarevo.main.TestPanel;
import com.brarevo.main.activity.SlidingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentFragmentTest {
    @After
    public void tearDown() {
        TestPanel.stop();
    }

    /**
     * Switches to page 3 on every call, so each call reads fresh values, and joins the three texts
     * with spaces so one comparison covers them all.
     */
    private static String readings(SlidingActivity main) {
        main.switchContent(3);
        return ((TextView) main.findViewById(R.id.environment_temperature)).getText() + " "
                + ((TextView) main.findViewById(R.id.environment_humidity)).getText() + " "
                + ((TextView) main.findViewById(R.id.environment_pm25)).getText();
    }

    @Test
    public void menu3ShowsThePanelsReadingsAndNoStaleOnes() throws Exception {
        TestPanel.start();
        TestPanel.addAccount("家", "admin", "123456");
        SlidingActivity main = TestPanel.login("123456", false);
        assertEquals("温度：26 ℃ 湿度：55 % PM2.5：35", readings(main));

        TestPanel.panel.env = new String[] {"18", "40", "120"};
        assertEquals("温度：18 ℃ 湿度：40 % PM2.5：120", readings(main));

        // Once the panel is stopped the next read fails, and the old numbers must then be replaced
        // by --.
        TestPanel.panel.stop();
        assertEquals("温度：-- ℃ 湿度：-- % PM2.5：--", readings(main));
    }
}
