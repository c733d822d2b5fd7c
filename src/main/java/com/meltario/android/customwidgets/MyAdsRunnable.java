/*
 * Records the user-menu event with the navigation view's activity, then starts MyMeltaRioActivity
 * from the view's context.
 */
package com.meltario.android.customwidgets;

import android.content.Intent;

import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the analytics event, then opens My MeltaRio.
 */
class MyAdsRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    MyAdsRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(navigationView.activity, "HOME FEEDS", "USER MENU", "VIEW MY MELTARIO", null, -1);
        navigationView.getContext().startActivity(new Intent(navigationView.getContext(), MyMeltaRioActivity.class));
    }
}
