/*
 * Turns decoded barcodes into text. Single results go to onTextResult and batches to onListResult.
 * When the fragment is destroyed, the results list is handed to the callback, so done and back
 * only decide what that list holds.
 */
package com.example.scannerdemo.scannerlibrary.c;

import android.os.Bundle;

import com.example.scannerdemo.scannerlibrary.ScannerManager;
import com.example.scannerdemo.scannerlibrary.b.BaseFragment;
import com.example.scannerdemo.scannerlibrary.d.ScanResultCallback;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描界面
 *
 */
public abstract class ResultFragment<T> extends BaseFragment implements ScanResultCallback {
    protected ScannerManager.ResultCallback callback;
    private List<T> results = new ArrayList<>();
    /**
     * One list is reused for every batch. A subclass that keeps the passed list sees it cleared
     * and refilled on the next batch.
     */
    private ArrayList<String> multipleResults = new ArrayList<>();

    public void setCallback(ScannerManager.ResultCallback callback) {
        this.callback = callback;
    }

    public List<T> getResults() {
        return results;
    }

    @Override
    public void onSingleResult(Result result, Bundle resultHandler) {
        onTextResult(result.getText());
    }

    @Override
    public void onMultipleResults(Result[] results, Bundle resultHandler) {
        multipleResults.clear();
        for (Result result : results) {
            // Null entries are skipped: an array of three with one null yields a list of two
            // texts.
            if (result != null) {
                multipleResults.add(result.getText());
            }
        }
        onListResult(multipleResults);
    }


    /**
     * Ends the scan screen; the results reach the callback in onDestroy.
     */
    public void done() {
        getActivity().finish();
    }

    /**
     * Ends the scan screen without results.
     */
    public void back() {
        // Cleared before finishing, so onDestroy hands the callback an empty list.
        results.clear();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onResult(results);
        }
    }
}
