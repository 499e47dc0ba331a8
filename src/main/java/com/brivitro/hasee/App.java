/*
 * Application subclass that, at process start, sets up debugging, utility, crash-reporting and
 * analytics libraries, then starts the Sso instance for the production environment with app
 * constants and a default OkHttp client. It also keeps a shared list of activities, changed
 * through addActivity and removeActivity and read through getActivities.
 */
package com.brivitro.hasee;

import android.app.Activity;
import android.app.Application;

import okhttp3.OkHttpClient;

import com.blankj.utilcode.util.Utils;
import com.facebook.stetho.Stetho;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.analytics.MobclickAgent;
import com.brivitro.hasee.common.AppConstants;
import com.brivitro.sso.Sso;
import com.brivitro.sso.SsoEnvironment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class App extends Application {

  private final Sso sso = Sso.getInstance();
  /**
   * Synchronized so adds and removes from different callers don't corrupt the list; iterating it
   * still needs a lock on the list itself.
   */
  private final List<Activity> activities = Collections.synchronizedList(new LinkedList<>());

  /**
   * Hands back the live list itself, so later adds and removes are visible to whoever holds it.
   */
  public static List<Activity> getActivities(App app) {
    return app.activities;
  }

  public final Sso getSso() {
    return sso;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Stetho.initializeWithDefaults(getApplicationContext());

    // The tracker gets this app, so it can reach the activity list.
    registerCallbacks();

    Utils.init(this);

    PgyCrashManager.register(this);

    MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

    OkHttpClient client = new OkHttpClient.Builder().build();
    sso.init(getApplicationContext(), SsoEnvironment.PRODUCT,
        AppConstants.getAppSecret(), AppConstants.getTokenKey(),
        AppConstants.getUserInfoKeys(),
        client
    );
  }

  public final void addActivity(Activity activity) {
    activities.add(activity);
  }

  public final void removeActivity(Activity activity) {
    activities.remove(activity);
  }

  public final void registerCallbacks() {
    registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
  }
}
