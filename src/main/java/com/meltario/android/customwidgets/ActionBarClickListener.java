/*
 * Routes clicks on the home action bar's image buttons by view id. The category button calls the
 * bar listener's primary action. The left-navigation button calls its secondary action. The search
 * button, after a network check, tracks an event, closes the drawers and calls
 * setSearchMode(false). Both listener actions only log when no listener is set, and all state is
 * read from the shared CustomHomeActionBar fields.
 */
package com.meltario.android.customwidgets;

import android.view.View;

import com.meltario.android.R;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

class ActionBarClickListener implements View.OnClickListener {

    final CustomHomeActionBar actionBar;

    ActionBarClickListener(CustomHomeActionBar customHomeActionBar) {
        this.actionBar = customHomeActionBar;
    }

    private void showLeftNavigation() {
        // Without actionBarListener the click only logs.
        if (actionBar.actionBarListener != null) {
            //If search view is open, close it.
            if (actionBar.isSearchBoxVisible()) {
                actionBar.setSearchMode(true);
            }
            actionBar.actionBarListener.onSecondaryAction();
        } else {
            Logger.log("Activity not attached to fragment");
        }
    }

    private void showCategoryNavigation() {
        if (actionBar.actionBarListener != null) {
            actionBar.actionBarListener.onPrimaryAction();
        } else {
            Logger.log("Activity not attached to fragment");
        }
    }

    private void searchProduct() {
        // Without a network connection only a message dialog is shown: no event is tracked and the
        // drawers stay open.
        if (AppUtils.isNetworkAvailable(actionBar.getContext(), 0)) {
            AnalyticsTracker.trackEvent(actionBar.activity, "HOME FEEDS", "FEED INTERACTION", "SEARCH PRODUCT CLICKED", null, -1);
            actionBar.activity.getDrawerLayout().closeDrawers();
            actionBar.setSearchMode(false);
        } else {
            AppUtils.showSimpleMessageDialog("Internet not available", actionBar.getContext());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imageButtonCategoryNavigation:

                showCategoryNavigation();
                break;


            case R.id.imageButtonLeftNavigation:
                showLeftNavigation();
                break;


            case R.id.imageButtonSearchItem:
                searchProduct();
                break;

            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
