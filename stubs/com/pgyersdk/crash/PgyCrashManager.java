/* Stand-in for the crash-report service (a remote service, not rebuilt): registration only logs. */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {
    public static void register(Context context) {
        Log.i("PgyCrashManager", "crash reports for " + context.getPackageName());
    }
}
