package com.brivitro.hasee.util;

import android.content.Context;
import android.content.Intent;

public final class Launcher {
    /**
     * Opens the phone's home screen; this app stays where it is in the background.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
