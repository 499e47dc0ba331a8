/*
 * Reports downloads from the web view with short toasts. On success it also asks FileUtil.openFile
 * for an intent to view the saved file; on error it only shows a failure toast.
 */
package com.brivitro.hasee.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.just.library.DownLoadResultListener;
import com.just.library.FileUtil;

public final class DownloadResultHandler implements DownLoadResultListener {
    final Activity activity;

    public DownloadResultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void success(String path) {
        Toast.makeText(this.activity, "下载文件成功", Toast.LENGTH_SHORT).show();
        Intent openFile = FileUtil.openFile(path);
        // No intent is started when openFile returns null.
        if (openFile != null) {
            this.activity.startActivity(openFile);
        }
    }

    @Override
    public void error(String url, String action, String message, Throwable throwable) {
        Toast.makeText(this.activity, "下载文件失败，点击重试", Toast.LENGTH_SHORT).show();
    }
}
