/*
 * Runnable that logs an analytics event for viewing the About page and then opens WebviewActivity.
 * The URL and title extras travel in a bundle, and the activity is started from the navigation
 * view's context.
 */
package com.meltario.android.customwidgets;

import android.content.Intent;
import android.os.Bundle;

import com.meltario.android.ui.WebviewActivity;
import com.meltario.android.utils.AnalyticsTracker;

class AboutPageRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    AboutPageRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        AnalyticsTracker.trackEvent(
                navigationView.activity,
                "HOME FEEDS",
                "USER MENU",
                "VIEW ABOUT PAGE",
                null, -1);

        /** Open the About page in the web view screen */
        final Bundle bundle = new Bundle();
        // "URL" carries a page name here rather than a full address.
        bundle.putString("URL", "about");
        bundle.putString("TITLE", "About Sample Market");
        // The intent is built from the view's own context and not from navigationView.activity,
        // which is used only for analytics.
        final Intent intent = new Intent(navigationView.getContext(), WebviewActivity.class);
        intent.putExtras(bundle);

        navigationView.getContext().startActivity(intent);
    }
    
}
