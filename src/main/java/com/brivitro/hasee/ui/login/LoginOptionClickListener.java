/*
 * Click handler that forwards each tap to LoginActivity.startSecretLogin, holding only a reference
 * to that activity.
 */
package com.brivitro.hasee.ui.login;

import android.view.View;

final class LoginOptionClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginOptionClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.startSecretLogin();
    }
}
