package com.meltario.android.fragments;

import com.meltario.android.utils.Logger;

/**
 * Home feed list of popular items; row taps go through PopularFeedItemListener.
 */
public class PopularFeedFragment extends HomeFeedListFragment {

    @Override
    public void initViews() {
        super.initViews();
        listView.setOnItemClickListener(new PopularFeedItemListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("resume");
        try {

            // With changed data and popularItemOpened set by PopularFeedItemListener, clear both, update the
            // clicked row and recompute the empty state. Otherwise update only the openedItemId row.
            // NullPointerException and IndexOutOfBoundsException are printed and ignored.
            if (appState.isDataChanged())
                if (getMainActivity().popularItemOpened) {
                    Logger.log("popular feeds");
                   getMainActivity().popularItemOpened = false;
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
