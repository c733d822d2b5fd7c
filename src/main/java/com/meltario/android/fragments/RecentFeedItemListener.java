/*
 * Opens the ad detail screen for a tapped recent feed row when a network is available and no
 * refresh is running. It first records the position, the Ad and the item id in appState and
 * MainActivity, so that RecentFeedFragment can update the row on resume. Offline taps show the
 * no-internet message, and taps during a refresh are dropped.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltario.android.R;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

class RecentFeedItemListener implements AdapterView.OnItemClickListener {
    final RecentFeedFragment fragment;

    RecentFeedItemListener(RecentFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {

        if (AppUtils.isNetworkAvailable(fragment.getActivity(), 0)) {

            if (!fragment.isRefreshing) {

                // feedItems is indexed directly by the adapter position, so the list must match
                // the rows shown.
                Logger.log("itemId" + fragment.feedItems.get(position).getItemId());
                fragment.appState.setSelectedPosition(position);
                fragment.appState.setSelectedAd(fragment.feedItems.get(position));
                fragment.getMainActivity().popularItemOpened = false;
                // recentItemOpened is the flag RecentFeedFragment.onResume checks on return; the other
                // feeds' flags are cleared.
                fragment.getMainActivity().recentItemOpened = true;
                fragment.getMainActivity().exclusivesFeedItemOpened = false;
                fragment.getMainActivity().exclusivesItemOpened = false;
                // openedItemId is the fallback key: a fragment whose own flag is not set updates
                // the row whose id matches it.
                fragment.getMainActivity().openedItemId = (fragment.feedItems.get(position)).getItemId();
                Intent intent = new Intent(fragment.getActivity(), AdDetailActivity.class);
                intent.putExtra("itemId", (fragment.feedItems.get(position)).getItemId());
                fragment.startActivity(intent);


                // Follows startActivity directly so that the slide animations apply.
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);

            }
        } else {
            fragment.showNoInternet();
        }

    }
}
