package com.example.scannerdemo.scannerlibrary.c;

import android.os.Bundle;

import com.example.scannerdemo.scannerlibrary.ScannerManager;
import com.example.scannerdemo.scannerlibrary.b.BaseFragment;
import com.example.scannerdemo.scannerlibrary.d.ScanResultCallback;
import com.google.a.m;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描界面
 *
 */
public abstract class ResultFragment<T> extends BaseFragment implements ScanResultCallback {
    protected ScannerManager.ResultCallback callback;
    private List<T> results = new ArrayList<>();
    private ArrayList<String> multipleResults = new ArrayList<>();

    public void setCallback(ScannerManager.ResultCallback callback) {
        this.callback = callback;
    }

    public List<T> getResults() {
        return results;
    }

    @Override
    public void onSingleResult(m result, Bundle resultHandler) {
        onTextResult(result.a());
    }

    @Override
    public void onMultipleResults(m[] results, Bundle resultHandler) {
        // Cleared first, so each batch replaces the last one. onListResult gets the same list
        // every time, so a receiver that keeps it will see it change.
        multipleResults.clear();
        for (m result : results) {
            // Null entries are skipped, so the list can be shorter than the array. An empty array
            // gives an empty list.
            if (result != null) {
                multipleResults.add(result.a());
            }
        }
        onListResult(multipleResults);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Results are delivered once, when the fragment is destroyed. Without a callback they are
        // dropped.
        if (callback != null) {
            callback.onResult(results);
        }
    }
}
