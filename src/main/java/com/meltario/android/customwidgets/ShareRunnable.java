/*
 * Records the share event, then sends a plain-text share with the app name as the subject and a
 * store link built from the package name as the text.
 */
package com.meltario.android.customwidgets;

import android.content.Intent;

import com.meltario.android.R;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the analytics event, then offers the app's store link to any app that shares text.
 */
class ShareRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    ShareRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(navigationView.activity, "HOME FEEDS", "USER MENU", "SHARE APP", null, -1);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, navigationView.getContext().getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                        + navigationView.getContext().getPackageName());
        // The chooser shows every share target each time rather than a remembered default.
        navigationView.getContext().startActivity(Intent.createChooser(share, "Share via"));
    }
}
