/*
 * Opens the ad detail screen for a tapped popular feed row, provided the network is available and
 * the feed is not refreshing. Before launching, it stores the row's position and Ad in appState
 * and the item id in MainActivity.openedItemId, which the feed fragments use on resume to update
 * the row. Offline taps show the no-internet message.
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
 * Handles taps on the popular feed. It sets popularItemOpened, which PopularFeedFragment.onResume
 * checks on return.
 */
class PopularFeedItemListener implements AdapterView.OnItemClickListener {

    final PopularFeedFragment fragment;

    PopularFeedItemListener(PopularFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {

        try {
            // The network is checked before the refresh flag, so offline taps always get the
            // message, whether or not a refresh is running.
            if (AppUtils.isNetworkAvailable(fragment.getActivity(), 0))

                if (!fragment.isRefreshing) {

                    Logger.log("itemId" + fragment.feedItems.get(position).getItemId());
                    fragment.appState.setSelectedPosition(position);
                    fragment.appState.setSelectedAd(fragment.feedItems.get(position));
                    // popularItemOpened is this feed's resume flag; the other feeds' flags are
                    // cleared.
                    fragment.getMainActivity().popularItemOpened = true;
                    fragment.getMainActivity().recentItemOpened = false;
                    fragment.getMainActivity().exclusivesFeedItemOpened = false;
                    fragment.getMainActivity().exclusivesItemOpened = false;
                    // openedItemId lets any feed fragment find this row with indexOfItem, even
                    // when that fragment's own flag is false.
                    fragment.getMainActivity().openedItemId =  fragment.feedItems.get(position).getItemId();
                    Intent intent = new Intent(fragment.getActivity(), AdDetailActivity.class);
                    intent.putExtra("itemId", (fragment.feedItems.get(position)).getItemId());
                    fragment.startActivity(intent);


                    // Called immediately after startActivity so that the slide animations replace
                    // the default transition.
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);

                }
                else
                    ;
            else
                fragment.showNoInternet();


        } catch (Exception e) {
            // A failure anywhere in the tap, such as a stale position, is printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }
}
