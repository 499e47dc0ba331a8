package com.brivitro.hasee.ui.main;

import android.view.View;

/**
 * Finishes only this instance; an earlier MainActivity underneath stays in the back stack.
 */
final class CloseClickListener implements View.OnClickListener {

    final MainActivity activity;

    CloseClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View it) {
        activity.finish();
    }
}
