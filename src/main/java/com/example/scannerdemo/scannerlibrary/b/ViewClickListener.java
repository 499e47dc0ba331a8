/*
 * Does nothing on click: attaching it only makes the fragment's root view clickable, so touches
 * are consumed there.
 */
package com.example.scannerdemo.scannerlibrary.b;

import android.view.View;

/**
 * 窗口区域点击事件，拦截事件传递下一层
 */
class ViewClickListener implements View.OnClickListener {

    final BaseFragment fragment;

    ViewClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
