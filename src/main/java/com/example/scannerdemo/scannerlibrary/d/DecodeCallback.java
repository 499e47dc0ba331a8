package com.example.scannerdemo.scannerlibrary.d;

import android.os.Bundle;

import com.google.a.m;

/**
 * Receives decoder output as one result, an array of results, or the error.
 */
public interface DecodeCallback {
    void onSingleResult(m result, Bundle resultHandler);

    void onMultipleResults(m[] results, Bundle resultHandler);

    void onError(Exception e);
}
