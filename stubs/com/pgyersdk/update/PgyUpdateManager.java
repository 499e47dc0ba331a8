/* Stand-in for the update service (a remote service, not rebuilt): the check finds no update. */
package com.pgyersdk.update;

import android.app.Activity;
import android.util.Log;

public class PgyUpdateManager {
    public static void register(Activity activity, String fileProviderAuthority) {
        Log.i("PgyUpdateManager", "update check for " + activity.getPackageName() + ": no update");
    }
}
