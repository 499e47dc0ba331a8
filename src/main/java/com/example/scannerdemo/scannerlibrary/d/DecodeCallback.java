/*
 * Receives decoder output along with a Bundle: one Result, several Results, or the exception when
 * decoding fails.
 */
package com.example.scannerdemo.scannerlibrary.d;

import android.os.Bundle;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onSingleResult(Result result, Bundle resultHandler);

    void onMultipleResults(Result[] results, Bundle resultHandler);

    void onError(Exception e);
}
