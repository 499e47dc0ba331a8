/*
 * Click handler that passes every tap on its view to LoginActivity.attemptLogin and keeps no state
 * of its own.
 */
package com.brivitro.hasee.ui.login;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.attemptLogin();
    }
}
