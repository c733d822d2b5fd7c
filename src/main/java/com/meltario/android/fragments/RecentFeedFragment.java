package com.meltario.android.fragments;

import com.meltario.android.utils.Logger;

import java.util.ArrayList;

/**
 * Home feed list of recent items; row taps go through RecentFeedItemListener.
 */
public class RecentFeedFragment extends HomeFeedListFragment {

    @Override
    public void initViews() {
        super.initViews();
        // If attaching the listener throws, the exception is printed and the list stays without a
        // tap handler.
        try {

            (listView).setOnItemClickListener(new RecentFeedItemListener(this));
        } catch (Exception npe) {
            npe.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log("resume");
        try {

            // Order matters when data changed. A required reload wins: feedItems becomes an empty
            // list, loader 1 restarts, and both flags clear. Next, isRefreshing set by
            // RecentFeedItemListener updates the clicked row and recomputes the empty state. Last,
            // only the pendingAction row is updated.
            if (appState.isLoggedIn())
                if (appState.isVerified()) {
                    feedItems = new ArrayList<>();
                    getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);

                    appState.setLoggedIn(false);
                    appState.setVerified(false);
                } else if (getMainActivity().isRefreshing) {
                    Logger.log("recent feeds");
                    (getMainActivity()).isRefreshing = false;
                    appState.setLoggedIn(false);
                    updateItemAt(appState.getPageCount());
                    updateEmptyState(feedItems);
                } else if (indexOfItem(getMainActivity().pendingAction) != -1 && getMainActivity().pendingAction != null)
                    updateItemAt(indexOfItem(getMainActivity().pendingAction));
                else
                    ;
            else if (indexOfItem(getMainActivity().pendingAction) != -1) {

                updateItemAt(indexOfItem(getMainActivity().pendingAction));
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IndexOutOfBoundsException obe) {
            obe.printStackTrace();
        }

    }
}
