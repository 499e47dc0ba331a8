package com.brivitro.hasee.ui.login;

/**
 * Ends the activity's progress dialog when the login ends, with a result or an error.
 */
final class LoginCompleteAction implements io.reactivex.functions.Action {

    final LoginActivity activity;

    LoginCompleteAction(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
    }
}
