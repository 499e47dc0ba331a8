/*
 * Click handler that finishes whatever activity it was built with; MainActivity attaches it to the
 * close icon in its toolbar.
 */
package com.brivitro.hasee.ui.main;

import android.app.Activity;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}
