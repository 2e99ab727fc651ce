package com.pgyersdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the hosted Pgyer SDK (not served): the update check. The hosted service is not
 * asked: the check answers "no update" unless a test gave it an update string through
 * setUpdateForTest. The answer reaches the listener on the UI thread, so register may be called
 * from any thread.
 */
public class PgyUpdateManager {
    private static String update;

    /** For tests only: the update string the next checks answer (null: no update). */
    public static void setUpdateForTest(String result) {
        update = result;
    }

    /** Checks, and offers an update's download in a dialog of its own. */
    public static void register(final Activity activity) {
        register(activity, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {
                final String url = getAppBeanFromString(result).getDownloadURL();
                new AlertDialog.Builder(activity).setTitle("发现新版本")
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startDownloadTask(activity, url);
                            }
                        }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        final String result = update;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (result == null) {
                    listener.onNoUpdateAvailable();
                } else {
                    listener.onUpdateAvailable(result);
                }
            }
        });
    }
}
