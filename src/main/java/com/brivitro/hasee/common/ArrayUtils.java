package com.brivitro.hasee.common;

public final class ArrayUtils {
    /**
     * True when every result is 0 (PERMISSION_GRANTED); an empty array, a cancelled request, is
     * not.
     */
    public static boolean isAllZero(int[] values) {
        for (int value : values) {
            if (value != 0) {
                return false;
            }
        }
        return values.length > 0;
    }
}
