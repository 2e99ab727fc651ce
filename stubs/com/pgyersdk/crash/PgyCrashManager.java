package com.pgyersdk.crash;

import android.content.Context;

/**
 * Stand-in for the hosted Pgyer SDK (not served): crash reporting. register records the context
 * that reports would be sent for; nothing leaves the phone.
 */
public class PgyCrashManager {
    static Context context;

    public static void register(Context context) {
        PgyCrashManager.context = context;
    }
}
