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

            // With changed data and isHomeVisible set by PopularFeedItemListener, clear both, update the
            // clicked row and recompute the empty state. Otherwise update only the pendingAction row.
            // NullPointerException and IndexOutOfBoundsException are printed and ignored.
            if (appState.isLoggedIn())
                if (getMainActivity().isHomeVisible) {
                    Logger.log("popular feeds");
                   getMainActivity().isHomeVisible = false;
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
