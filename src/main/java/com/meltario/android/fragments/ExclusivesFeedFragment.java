package com.meltario.android.fragments;

import com.meltario.android.utils.Logger;

/**
 * Home feed list whose row taps go through ExclusivesFeedItemListener.
 */
public class ExclusivesFeedFragment extends HomeFeedListFragment {

    @Override
    public void initViews() {
        super.initViews();
        listView.setOnItemClickListener(new ExclusivesFeedItemListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("resume");
        try {

            // On return with changed data, isLoggedIn (set by ExclusivesFeedItemListener) clears
            // itself and dataChanged, updates the clicked row and recomputes the empty state.
            // Otherwise only the row matching pendingAction is updated. A NullPointerException or
            // IndexOutOfBoundsException is printed and resume continues.
            if (appState.isDataChanged())
                if (getMainActivity().isLoggedIn) {
                    Logger.log("featured feeds");
                    (getMainActivity()).isLoggedIn = false;
                    appState.setDataChanged(false);
                    updateItemAt(appState.getSelectedPosition());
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
