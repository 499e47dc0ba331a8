/*
 * Adds text-level result hooks and loading show and hide calls on top of the raw decode callbacks.
 */
package com.example.scannerdemo.scannerlibrary.d;

import java.util.List;

public interface ScanResultCallback extends DecodeCallback {
    void onTextResult(String result);

    void onListResult(List<String> results);

    void showLoading();

    void hideLoading();
}
