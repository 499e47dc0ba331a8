package com.example.scannerdemo.scannerlibrary.b;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the library's camera screens: the layout comes from getLayoutId(), then setupView runs.
 */
public abstract class BaseScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupView(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void setupView(Bundle savedInstanceState);

    /**
     * Colours the status bar with a colour resource.
     */
    protected void setBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
