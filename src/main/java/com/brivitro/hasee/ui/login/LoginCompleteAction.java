package com.brivitro.hasee.ui.login;

/**
 * Calls the activity's switch handler whenever a() fires; it receives no value.
 */
final class LoginCompleteAction implements a.a.d.a_2 {

    final LoginActivity activity;

    LoginCompleteAction(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void a() {
        LoginActivity.access$onSwitchClick(activity);
    }
}
