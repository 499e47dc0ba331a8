/*
 * Runs the login screen. The text watcher enables the login button only when both fields hold
 * text. A tap then either runs an account-and-password login through the App's sso object, or
 * starts a secret login with a URL scheme built from string resources. The account login shows a
 * progress dialog, does its work on an IO thread, and delivers the result or error on the main
 * thread. A secret-login result arrives as a new intent, which is parsed, stored as JSON and
 * replaced by MainActivity.
 */
package com.brivitro.hasee.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.brivitro.hasee.App
import com.brivitro.hasee.BaseActivity
import com.brivitro.hasee.R
import com.brivitro.hasee.common.AppConstants
import com.brivitro.hasee.common.SsoStore
import com.brivitro.hasee.ui.main.MainActivity
import com.brivitro.sso.Sso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // One watcher is shared by both fields, so an edit to either one re-checks both values.
    private val textWatcher = LoginTextWatcher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_login)
        login.setOnClickListener(LoginClickListener(this))
        secret_login.setOnClickListener(LoginOptionClickListener(this))
        switch_login_type.setOnClickListener(AccountVisibilityToggleListener(this))
        account.addTextChangedListener(textWatcher)
        password.addTextChangedListener(textWatcher)
    }


    fun startSecretLogin() {
        val appSecret = AppConstants.appSecret
        val scheme =
                String.format("%s://%s", getString(R.string.scheme_secure), getString(R.string.scheme_secure_host))
        Sso.serectLogin(this, appSecret, scheme, AppConstants.userInfoKeys)
    }

    fun attemptLogin() {
        val accountValue = account.text.toString().trim()
        val passwordValue = password.text.toString().trim()

        // Checks run on trimmed text, so whitespace-only input counts as empty and returns before
        // any dialog or login call.
        if (TextUtils.isEmpty(accountValue)) {
            showToast("账号不能为空")
            return
        }

        if (TextUtils.isEmpty(passwordValue)) {
            showToast("示例应用密码不能为空")
            return
        }
        val sso = (application as App).sso
        // The dialog is shown before subscribing; LoginCompleteAction sits in doFinally, which
        // runs after success, after error or on disposal.
        showProgressDialog()
        (sso.accountLogin(accountValue, passwordValue) //这个是使用账号密码的方式进行登录
                .doFinally(LoginCompleteAction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SsoInfoConsumer<Any>(this), SsoErrorConsumer<Any>(this)))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val ssoInfoEntity = Sso.parseSecretLogin(intent)
        // The entity is saved before MainActivity starts, and this activity finishes so Back does
        // not return to it.
        SsoStore.saveSso(Gson().toJson(ssoInfoEntity))
        finish()
        ActivityUtils.startActivity(this@LoginActivity, MainActivity::class.java)
    }

}
