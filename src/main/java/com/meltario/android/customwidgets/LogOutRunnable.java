/*
 * Calls logout on the navigation view's MainActivity; no event is recorded here.
 */
package com.meltario.android.customwidgets;

/**
 * Logs the user out; MainActivity.logout records the analytics event itself.
 */
class LogOutRunnable implements Runnable {

    final CustomLeftNavigationView navigationView;

    LogOutRunnable(CustomLeftNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void run() {
        navigationView.activity.logout();
    }
}
