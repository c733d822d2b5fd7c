/*
 * Records the help event with the navigation view's activity, then starts WebviewActivity from the
 * view's context.
 */
package com.meltario.android.customwidgets;

import android.content.Intent;

import com.meltario.android.ui.WebviewActivity;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the help-page analytics event, then opens the help page in WebviewActivity.
 */
class HelpRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    HelpRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(navigationView.activity, "HOME FEEDS", "USER MENU", "VIEW HELP PAGE", null, -1);
        // The URL extra is the word "help" rather than a full address, and the title extra is
        // "Help".
        navigationView.getContext().startActivity(new Intent(navigationView.getContext(), WebviewActivity.class)
                .putExtra("URL", "help").putExtra("TITLE", "Help"));
    }
}
