/*
 * Opens the ad detail screen for a tapped exclusives feed row. It first checks the network and the
 * refresh state, then records the selection in the shared app state and in MainActivity fields
 * that the feed fragments read on resume. Without a network it shows the no-internet message
 * instead, and taps during a refresh are dropped.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltario.android.R;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

/**
 * Handles taps on the exclusives feed. It sets exclusivesFeedItemOpened, the flag
 * ExclusivesFeedFragment.onResume checks when the user comes back.
 */
class ExclusivesFeedItemListener implements AdapterView.OnItemClickListener {
    final ExclusivesFeedFragment fragment;

    ExclusivesFeedItemListener(ExclusivesFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {


        try {
            // The network check comes before the refresh check, so an offline tap shows the
            // no-internet message even during a refresh.
            if (AppUtils.isNetworkAvailable(fragment.getActivity(), 0))

                if (!fragment.isRefreshing) {

                    Logger.log("itemId" + fragment.feedItems.get(position).getItemId());
                    // Position and Ad are stored before the detail screen starts, so onResume can
                    // later update that row by its position.
                    fragment.appState.setSelectedPosition(position);
                    fragment.appState.setSelectedAd(fragment.feedItems.get(position));
                    fragment.getMainActivity().popularItemOpened = false;
                    fragment.getMainActivity().recentItemOpened = false;
                    // exclusivesFeedItemOpened is this feed's resume flag. The others are cleared so the recent
                    // and popular feeds don't take their empty-state branch.
                    fragment.getMainActivity().exclusivesFeedItemOpened = true;
                    fragment.getMainActivity().exclusivesItemOpened = false;
                    // openedItemId is the key the feed fragments pass to indexOfItem on return
                    // when their own flag is not set.
                    fragment.getMainActivity().openedItemId = (fragment.feedItems.get(position)).getItemId();
                    Intent intent = new Intent(fragment.getActivity(), AdDetailActivity.class);
                    intent.putExtra("itemId", (fragment.feedItems.get(position)).getItemId());
                    fragment.startActivity(intent);


                    // Called right after startActivity so that the slide animations apply to this
                    // launch.
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);

                }
                else
                    ;
            else
                fragment.showNoInternet();


        } catch (Exception e) {
            // Any exception in the tap path, such as a position outside feedItems, is printed and
            // the tap is ignored.
            e.printStackTrace();
        }
    }
}
