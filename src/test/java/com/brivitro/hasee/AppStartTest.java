/*
 * Starts the app in Robolectric and checks the login screen that comes up: the application object,
 * its activity list, an SSO host on loopback and a crash-manager log line. It then prints the
 * visible texts of the window and draws the window into a PNG.
 */
package com.brivitro.hasee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.brivitro.hasee.ui.login.LoginActivity;
import com.brivitro.sso.Sso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The start: the SSO stand-in on loopback, App from the manifest, the launcher screen printed and
 * written to target/login-screen.png. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends WithSsoServer {

    @Test
    public void startsAppAndShowsLoginScreen() throws Exception {
            App app = (App) RuntimeEnvironment.getApplication();
            // setup() also makes the window visible and lays it out, which gives the decor view
            // the size the drawing needs.
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

            assertSame(app, Utils.getApp());
            assertTrue(App.getActivities(app).contains(activity));
            // Loopback host of the local server whose url WithSsoServer puts in the sso.url
            // property.
            assertEquals("127.0.0.1", Sso.getInstance().getUrlHost());
            assertTrue(ShadowLog.getLogsForTag("PgyCrashManager").size() > 0);

            View root = activity.getWindow().getDecorView();
            StringBuilder shown = new StringBuilder();
            print(root, shown);
            System.out.println("Launcher screen shows:\n" + shown);
            // print skips hidden views, so this holds as long as the account section starts
            // invisible.
            assertFalse(shown.toString().contains("(hint) 账号"));
            assertTrue(shown.toString().contains("安全登录"));
            assertTrue(shown.toString().contains("账号密码登录"));

            // A zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
    }

    /**
     * Walks the tree depth first, writing one line per visible TextView (buttons and edit fields
     * included) as its class name and text, or "(hint) " and the hint when the text is empty. A
     * hidden group is skipped together with its children.
     */
    private static void print(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown.append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
