/*
 * Handles the SSO login result. A non-empty error keeps the user on the login screen; otherwise
 * the result is saved as JSON and the app moves on to MainActivity.
 */
package com.brivitro.hasee.ui.login;

import android.app.Activity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.brivitro.hasee.R2;
import com.brivitro.hasee.common.SsoStore;
import com.brivitro.hasee.ui.main.MainActivity;
import com.brivitro.sso.entity.SsoInfoEntity;

final class SsoInfoConsumer<T> implements io.reactivex.functions.Consumer {

    final LoginActivity activity;

    SsoInfoConsumer(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void accept(Object obj) {
        handleSsoInfo((SsoInfoEntity) obj);
    }

    public final void handleSsoInfo(SsoInfoEntity it) {
        // A non-empty error text means failure: the message is toasted and the password field is
        // cleared so the user types it again.
        if (!TextUtils.isEmpty((CharSequence) it.getError())) {
            activity.showToast(it.getMessage());
            ((AppCompatEditText) activity.findView(R2.id.password)).setText("");
            return;
        }
        // The whole entity is stored as Gson JSON, then the login screen is finished and
        // MainActivity is started.
        SsoStore.saveSso(new Gson().toJson((Object) it));
        activity.finish();
        ActivityUtils.startActivity((Activity) activity, (Class<? extends Activity>) MainActivity.class);
    }
}
