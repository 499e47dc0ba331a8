/*
 * Drives the login screen against the local SSO server that WithSsoServer starts. The tests cover
 * button enabling and empty-field toasts, a password login that stores the tokens and opens the
 * main screen, the switch that shows the account section, and secure login, which hands off to an
 * SSO app and takes the tokens back from its redirect.
 */
package com.brivitro.hasee.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.brivitro.hasee.R;
import com.brivitro.hasee.WithSsoServer;
import com.brivitro.hasee.common.SsoStore;
import com.brivitro.hasee.ui.main.MainActivity;
import com.brivitro.sso.Sso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithSsoServer {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so the
     * server's answer is delivered. It stops early once the activity finishes or the latest dialog
     * is closed, and it needs a dialog to have been shown first.
     */
    static void waitFor(LoginActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing() && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void type(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.account)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void loginButtonNeedsBothFieldsAndEmptyInputToasts() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        View login = activity.findViewById(R.id.login);
        // A blank password keeps the button disabled, yet attemptLogin called directly still runs
        // its checks and toasts.
        type(activity, "alice", " ");
        assertFalse(login.isEnabled());
        activity.attemptLogin();
        assertEquals("示例应用密码不能为空", ShadowToast.getTextOfLatestToast());
        // A blank account with a password gives the account toast instead.
        type(activity, " ", "secret");
        activity.attemptLogin();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, "alice", "secret");
        assertTrue(login.isEnabled());
    }

    @Test
    public void goodLoginKeepsTokensAndOpensMainScreen() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, "alice", "secret");
        // The real click sends the login; waitFor then lets the answer arrive.
        activity.findViewById(R.id.login).performClick();
        waitFor(activity);

        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String token = Sso.getInstance().getAccessToken();
        assertEquals(32, token.length());
        // The JSON saved under SSO_KEY holds the same token, so the preferences and Sso were both
        // written, as SsoStore.saveSso does.
        assertTrue(SPUtils.getInstance().getString(SsoStore.SSO_KEY).contains(token));
    }

    @Test
    public void switchShowsAndHidesAccountSection() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        View section = activity.findViewById(R.id.account_parent);
        View switchType = activity.findViewById(R.id.switch_login_type);
        // INVISIBLE rather than GONE, so the section keeps its space while hidden.
        assertEquals(View.INVISIBLE, section.getVisibility());
        switchType.performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        switchType.performClick();
        assertEquals(View.INVISIBLE, section.getVisibility());
    }

    @Test
    public void secureLoginAsksSsoAppAndTakesItsRedirect() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        activity.findViewById(R.id.secret_login).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // appid, response_type and scope come from AppConstants. The redirect uri and the commas
        // are percent-encoded, e.g. ':' as %3A and ',' as %2C.
        assertEquals("ssoconnect://connect.sso.example/oauth2/authorize?appid=hasee_android"
                + "&redirect_uri=hasee%3A%2F%2Fsecure.login&response_type=token"
                + "&scope=userinfo%2Cusercert%2Cusercontact%2Cuser_id%2Cnode_id&state=secure_login", sent.getDataString());

        // The redirect carries the tokens as query parameters.
        Intent redirect = new Intent(Intent.ACTION_VIEW,
                Uri.parse("hasee://secure.login?access_token=at1&refresh_token=rt1&openid=o1"));
        // The manifest must route this redirect uri to LoginActivity, or the SSO app's answer
        // would find no screen.
        assertEquals(LoginActivity.class.getName(),
                activity.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        // Delivers the redirect to the running activity through onNewIntent. Afterwards the tokens
        // must be in Sso and the activity must be finishing.
        controller.newIntent(redirect);

        assertEquals("at1", Sso.getInstance().getAccessToken());
        assertEquals("rt1", Sso.getInstance().getRefreshToken());
        assertEquals("o1", Sso.getInstance().getOpenId());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
