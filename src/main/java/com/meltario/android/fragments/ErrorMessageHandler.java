/*
 * Receives a message through OnValueSelectedListener, logs it, and stores it in the fragment's
 * errorMessage, which is shown when a load brings no rows.
 */
package com.meltario.android.fragments;

import com.meltario.android.utils.Logger;

class ErrorMessageHandler implements OnValueSelectedListener {
    final HomeFeedListFragment homeFeedFragment;

    ErrorMessageHandler(HomeFeedListFragment homeFeedListFragment) {
        homeFeedFragment = homeFeedListFragment;
      }

    @Override
    public void onValueSelected(String message) {
        Logger.log("error message from server :: " + message);
        homeFeedFragment.errorMessage = message;
    }
}
