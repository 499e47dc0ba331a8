package com.brivitro.hasee.ui.login;

import com.brivitro.sso.entity.SsoErrorEntity;

final class SsoErrorConsumer<T> implements a.a.d.d_2 {

    final LoginActivity activity;

    SsoErrorConsumer(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void accept(Object obj) {
        handleSsoError((Throwable) obj);
    }

    /**
     * Runs the switch handler first, then shows the message SsoErrorEntity.handle builds from the
     * throwable.
     */
    public final void handleSsoError(Throwable th) {
        LoginActivity.access$onSwitchClick(activity);
        SsoErrorEntity handle = SsoErrorEntity.handle(th);
        LoginActivity loginActivity = activity;
        String message = handle.getMessage();
        LoginActivity.access$showToast(loginActivity, message);
    }
}
