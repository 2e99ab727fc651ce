/*
 * Pairs PgyFeedbackShakeManager.register in onResume with unregister in onPause, so the listener
 * lives only while the screen is visible.
 */
package com.brarevo.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.brarevo.main.R;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

/**
 * Shake-to-feedback screen: while it is in front, shaking the phone opens the feedback dialog.
 */
public class ShakeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shake_activity);
    }

    @Override
    protected void onResume() {
        PgyFeedbackShakeManager.register(this, false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Balances the register call in onResume; without it a paused screen would keep listening
        // for shakes.
        PgyFeedbackShakeManager.unregister();
        super.onPause();
    }
}
