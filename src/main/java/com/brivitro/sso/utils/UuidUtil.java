/*
 * Returns a random UUID made on the first call and kept in the sso_device file, so later calls
 * give the same value until app data is cleared.
 */
package com.brivitro.sso.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UuidUtil {
    /**
     * 设备唯一标识：首次生成后保存，以后每次启动都相同
     */
    public static String getIdentity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sso_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
