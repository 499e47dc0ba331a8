/*
 * Feeds App's activity list from the platform's lifecycle callbacks: each created activity is
 * added and each destroyed one removed, so the list holds exactly the activities between those two
 * events. The other five callbacks do nothing.
 */
package com.brivitro.hasee;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the App's list of live activities: added when created, removed when destroyed.
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives every add and remove, so App owns the list these callbacks change.
     */
    final App app;

    ActivityLifecycleTracker(App app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
