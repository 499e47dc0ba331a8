/*
 * Base activity that reports each resume and pause to the analytics agent, shows short toasts only
 * for non-empty messages, and keeps one reusable progress dialog. It also caches views by id, so
 * repeated findView calls can skip findViewById.
 */
package com.brivitro.hasee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public final void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected final void showProgressDialog() {
        // The first call creates the dialog; later calls show the same one again.
        if (this.progressDialog != null) {
            this.progressDialog.show();
        } else {
            this.progressDialog = ProgressDialog.show(this, "", "");
        }

    }

    public final void dismissProgressDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

        }
    }


    private HashMap viewCache;

    public View findView( int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // The int id is boxed as the key; a null result is stored too, but reads as a miss, so a
        // missing view is searched for again on every call.
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
