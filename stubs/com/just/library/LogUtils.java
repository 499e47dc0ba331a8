/* Stand-in for AgentWeb's LogUtils (see AgentWeb). */
package com.just.library;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
