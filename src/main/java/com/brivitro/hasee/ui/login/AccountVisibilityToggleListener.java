/*
 * Toggles the clicked view's selected state and shows the login screen's account_parent view while
 * it is selected, hiding it otherwise.
 */
package com.brivitro.hasee.ui.login;

import android.view.View;

import com.brivitro.hasee.R2;

final class AccountVisibilityToggleListener implements View.OnClickListener {

    final LoginActivity activity;

    AccountVisibilityToggleListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View it) {
        it.setSelected(!it.isSelected());
        View view = activity.findView(R2.id.account_parent);
        int i;
        // INVISIBLE rather than GONE keeps the hidden section's space in the layout.
        if (!it.isSelected()) {
            i = View.INVISIBLE;
        } else {
            i = View.VISIBLE;
        }
        view.setVisibility(i);
    }
}
