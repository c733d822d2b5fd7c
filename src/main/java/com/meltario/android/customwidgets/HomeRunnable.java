/*
 * Records the home event, then has the navigation view's MainActivity reset its home screen
 * through resetHome.
 */
package com.meltario.android.customwidgets;

import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the analytics event, then shows a fresh home feed.
 */
class HomeRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    HomeRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(navigationView.activity, "HOME FEEDS", "USER MENU", "VIEW HOME", null, -1);
        navigationView.activity.resetHome();
    }
}
