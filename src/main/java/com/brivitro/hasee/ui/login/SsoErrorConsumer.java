package com.brivitro.hasee.ui.login;

import com.brivitro.sso.entity.SsoErrorEntity;

final class SsoErrorConsumer<T> implements io.reactivex.functions.Consumer {

    final LoginActivity activity;

    SsoErrorConsumer(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void accept(Object obj) {
        handleSsoError((Throwable) obj);
    }

    /**
     * Ends the progress dialog first, then shows the message SsoErrorEntity.handle builds from the
     * throwable.
     */
    public final void handleSsoError(Throwable th) {
        activity.dismissProgressDialog();
        SsoErrorEntity error = SsoErrorEntity.handle(th);
        activity.showToast(error.getMessage());
    }
}
