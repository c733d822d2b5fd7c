/*
 * Records the login event, then shows a new LoginDialogFragment through a transaction of the
 * navigation view's MainActivity.
 */
package com.meltario.android.customwidgets;

import android.support.v4.app.FragmentTransaction;

import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * Logs the analytics event, then shows the login dialog over the home screen.
 */
class LogInRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    LogInRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        MainActivity activity = navigationView.activity;
        AnalyticsTracker.trackEvent(activity, "HOME FEEDS", "USER MENU", "LOGIN", null, -1);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Added to the back stack, so Back closes the dialog.
        ft.addToBackStack(null);
        LoginDialogFragment dialog = LoginDialogFragment.newInstance();
        dialog.setActivity(activity);
        // The dialog gets the activity before show commits the transaction under the tag "dialog".
        dialog.show(ft, "dialog");
    }
}
