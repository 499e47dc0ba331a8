package com.example.scannerdemo.scannerlibrary.c;

import com.example.scannerdemo.scannerlibrary.b.BaseFragment;

/**
 * 扫描界面
 *
 */
public abstract class ScannerFragment extends BaseFragment {
}
