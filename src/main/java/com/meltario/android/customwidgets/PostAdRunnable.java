/*
 * Records the post-ad event, then starts AdAddUpdateActivity with no extras, so no existing ad is
 * passed to the form.
 */
package com.meltario.android.customwidgets;

import android.content.Intent;

import com.meltario.android.ui.AdAddUpdateActivity;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the analytics event, then opens the form for a new ad.
 */
class PostAdRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    PostAdRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(navigationView.activity, "HOME FEEDS", "USER MENU", "POST NEW AD", null, -1);
        navigationView.getContext().startActivity(new Intent(navigationView.getContext(), AdAddUpdateActivity.class));
    }
}
