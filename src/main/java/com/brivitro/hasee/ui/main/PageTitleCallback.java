/*
 * Copies each page title the web view reports into the toolbar_title text view of the activity it
 * was built with; MainActivity registers it only when its toolbar is shown.
 */
package com.brivitro.hasee.ui.main;

import android.webkit.WebView;
import android.widget.TextView;

import com.just.library.ChromeClientCallbackManager;
import com.brivitro.hasee.BaseActivity;
import com.brivitro.hasee.R2;

public final class PageTitleCallback implements ChromeClientCallbackManager.ReceivedTitleCallback {

    final BaseActivity activity;

    public PageTitleCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        ((TextView)activity.findView(R2.id.toolbar_title)).setText(title);
    }
}
