/*
 * Holds one scan session's settings with their starting values, read through getters. Only the
 * scan text, hint and result fragment can be replaced through the setters here.
 */
package com.example.scannerdemo.scannerlibrary.a;

import android.app.Activity;

import com.example.scannerdemo.scannerlibrary.ScanConstants;
import com.example.scannerdemo.scannerlibrary.c.ResultFragment;

public class ScannerConfig {
    private boolean vibrate = true;
    private boolean beep = true;
    private boolean fullScreen = false;
    private ResultFragment resultFragment;
    private long timeout = 200;
    private boolean flashOn = true;
    private String hint = "将运单条码放到框格中";
    private String scanText = "扫描";
    private boolean started;
    private ActivityListener listener;
    /**
     * Package-private and without a setter here, so only code in this package can change it from
     * the ScanConstants default.
     */
    int transType = ScanConstants.TransType.trans;

    public ActivityListener getListener() {
        return listener;
    }

    public String getScanText() {
        return scanText;
    }

    public void setScanText(String scanText) {
        this.scanText = scanText;
    }

    public int getTransType() {
        return transType;
    }

    public interface ActivityListener {
        void onHandInput(Activity activity);
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public ResultFragment getResultFragment() {
        return resultFragment;
    }

    /**
     * The fragment stored here is what getResultFragment returns. It is kept as a raw
     * ResultFragment, so its element type is not checked.
     */
    public void setResultFragment(ResultFragment resultFragment) {
        this.resultFragment = resultFragment;
    }

    public boolean isBeep() {
        return beep;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isStarted() {
        return started;
    }
}
