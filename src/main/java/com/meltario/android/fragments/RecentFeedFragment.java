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
            // list, loader 1 restarts, and both flags clear. Next, recentItemOpened set by
            // RecentFeedItemListener updates the clicked row and recomputes the empty state. Last,
            // only the openedItemId row is updated.
            if (appState.isDataChanged())
                if (appState.isReloadRequired()) {
                    feedItems = new ArrayList<>();
                    getLoaderManager().restartLoader(FEED_LOADER_ID, null, this);

                    appState.setDataChanged(false);
                    appState.setReloadRequired(false);
                } else if (getMainActivity().recentItemOpened) {
                    Logger.log("recent feeds");
                    (getMainActivity()).recentItemOpened = false;
                    appState.setDataChanged(false);
                    updateItemAt(appState.getSelectedPosition());
                    updateEmptyState(feedItems);
                } else if (indexOfItem(getMainActivity().openedItemId) != -1 && getMainActivity().openedItemId != null)
                    updateItemAt(indexOfItem(getMainActivity().openedItemId));
                else
                    ;
            else if (indexOfItem(getMainActivity().openedItemId) != -1) {

                updateItemAt(indexOfItem(getMainActivity().openedItemId));
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IndexOutOfBoundsException obe) {
            obe.printStackTrace();
        }

    }
}
