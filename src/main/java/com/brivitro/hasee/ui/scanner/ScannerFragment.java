/*
 * Scanner bottom panel for the app. It collects decoded codes in the inherited result list. A
 * single text result is appended and then done() is called, while a list result replaces the whole
 * list.
 */
package com.brivitro.hasee.ui.scanner;

import android.os.Bundle;
import android.util.Log;

import com.brivitro.hasee.R;
import com.example.scannerdemo.scannerlibrary.c.ResultFragment;

import java.util.List;

/**
 * The scanner screen's bottom part for the app: keeps the codes for the callback; a single code
 * ends the scan.
 */
public class ScannerFragment extends ResultFragment<String> {

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scanner;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onTextResult(String result) {
        // Appends rather than replaces, then done() is called right away.
        getResults().add(result);
        done();
    }

    @Override
    public void onListResult(List<String> results) {
        // Clearing first keeps repeated list results from piling up.
        getResults().clear();
        getResults().addAll(results);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(Exception e) {
        // Decode errors are only logged; the scan goes on.
        Log.e("ScannerFragment", "decode failed", e);
    }
}
