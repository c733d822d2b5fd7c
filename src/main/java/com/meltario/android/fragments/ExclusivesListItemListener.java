/*
 * Handles taps in the exclusives list. With a network and no refresh running, it logs an analytics
 * click with the ad's tracking value, records the ad as selected and opened, and starts
 * AdDetailActivity with the ad's item id. Offline, it shows the no-internet message; a tap during
 * a refresh does nothing.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltario.android.R;
import com.meltario.android.dto.Ad;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

class ExclusivesListItemListener implements AdapterView.OnItemClickListener {
    final ExclusivesFragment fragment;

    ExclusivesListItemListener(ExclusivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {

        if (AppUtils.isNetworkAvailable(fragment.getActivity(), 0)) {

            if (!fragment.isRefreshing) {


                // The Ad is read once and reused for the analytics call, the app state and the
                // intent extra.
                Ad ad = fragment.feedItems.get(position);
                AnalyticsTracker.trackClick(fragment.getMainActivity().getApplication(), "EXCLUSIVES",
                        "EXCLUSIVES", "EXCLUSIVES CLICKED", null, ad.getTrackingValue(), "EXCLUSIVES CLICKED");
                Logger.log("itemId" + ad.getItemId());
                fragment.appState.setSelectedPosition(position);
                fragment.appState.setSelectedAd(ad);
                // Of the four MainActivity flags, only exclusivesItemOpened is left true here. The feed
                // fragments' onResume read these flags and openedItemId to decide what to update
                // on return.
                fragment.getMainActivity().popularItemOpened = false;
                fragment.getMainActivity().recentItemOpened = false;
                fragment.getMainActivity().exclusivesFeedItemOpened = false;
                fragment.getMainActivity().exclusivesItemOpened = true;
                fragment.getMainActivity().openedItemId = ad.getItemId();
                // The detail screen receives only the item id, as the itemId extra; the full Ad is
                // passed through appState.
                Intent intent = new Intent(fragment.getActivity(), AdDetailActivity.class);
                intent.putExtra("itemId", ad.getItemId());
                fragment.startActivity(intent);


                // Must come directly after startActivity for the slide-in and slide-out animations
                // to apply to this transition.
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);

            }
        } else {
            fragment.showNoInternet();
        }

    }
}
