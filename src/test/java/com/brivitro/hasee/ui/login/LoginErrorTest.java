/*
 * Checks that a login failing with a server error closes the spinner dialog, keeps the login
 * screen open and shows the server's message as a toast. Before any test in the class runs, the
 * sso.url system property is moved under v0/, so the login request goes to a path the server does
 * not serve.
 */
package com.brivitro.hasee.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivitro.hasee.R;
import com.brivitro.hasee.WithSsoServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorTest extends WithSsoServer {

    /** The app is pointed at a path that the server has no API under, so it answers 404. */
    @BeforeClass
    public static void pointAtMissingApi() {
        // The expected toast names GET /v0/oauth2/authorize, which shows that the login request is
        // resolved under this prefix.
        System.setProperty("sso.url", server.url() + "v0/");
    }

    @Test
    public void serverErrorEndsSpinnerAndToastsItsMessage() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.type(activity, "alice", "secret");
        activity.findViewById(R.id.login).performClick();
        // waitFor from LoginActivityTest lets the asynchronous login finish before the dialog and
        // toast are read.
        LoginActivityTest.waitFor(activity);

        // The latest dialog is the spinner, and it must be dismissed even though the login failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed login must not finish the activity.
        assertFalse(activity.isFinishing());
        assertEquals("接口不存在：GET /v0/oauth2/authorize", ShadowToast.getTextOfLatestToast());
    }
}
