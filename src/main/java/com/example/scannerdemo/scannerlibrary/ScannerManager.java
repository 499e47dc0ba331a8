/*
 * Process-wide holder for the current scanner config. open stores the config and starts
 * ScannerBarCodeActivity, which reads it back through getInstance().getConfig(). The single
 * instance is created on the first getInstance call.
 */
package com.example.scannerdemo.scannerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.example.scannerdemo.scannerlibrary.a.ScannerConfig;

import java.util.List;

/**
 * 启动扫描
 *
 */
public class ScannerManager {

    private ScannerConfig config;
    private static ScannerManager instance;

    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        if (instance == null) {
            instance = new ScannerManager();
        }
        return instance;
    }

    /**
     * 启动条/二维码扫描页面
     *
     * @param activity 调用的Activity
     */
    public void open(Activity activity, ScannerConfig config) {
        // Stored before the activity starts, because the new screen reads it during onCreate.
        this.config = config;
        Intent in = new Intent(activity, ScannerBarCodeActivity.class);
        activity.startActivity(in);
    }

    /**
     * 返回扫描配置信息
     */
    public ScannerConfig getConfig() {
        return config;
    }

    /**
     * 扫描结果回调
     */
    public interface ResultCallback<T> {
        void onResult(List<T> rawResult);
    }
}
