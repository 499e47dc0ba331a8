/*
 * Enables the activity's login button only while the account and password fields both hold
 * non-whitespace text, re-reading both fields after any edit.
 */
package com.brivitro.hasee.ui.login

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import kotlinx.android.synthetic.main.activity_login.*

class LoginTextWatcher(val activity: LoginActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val accountValue = activity.account.text.toString().trim()
        val passwordValue = activity.password.text.toString().trim()
        activity.login.isEnabled = !TextUtils.isEmpty(accountValue) && !TextUtils.isEmpty(passwordValue)
    }

    // Only afterTextChanged acts; TextWatcher requires these two callbacks, which are left empty.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
