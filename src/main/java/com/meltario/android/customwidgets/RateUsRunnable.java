/*
 * Builds the store listing link from the app's own package name and tries the store app's scheme
 * before the web page.
 */
package com.meltario.android.customwidgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the analytics event, then opens the app's store listing (in the browser when no store app
 * is installed).
 */
class RateUsRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    RateUsRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(navigationView.activity, "HOME FEEDS", "USER MENU", "RATE US", null, -1);
        String packageName = navigationView.getContext().getPackageName();
        // A device with no handler for the market scheme throws ActivityNotFoundException, and the
        // catch retries with the web address of the same listing.
        try {
            navigationView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            navigationView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
