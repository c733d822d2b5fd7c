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

            // On return with changed data, exclusivesFeedItemOpened (set by ExclusivesFeedItemListener) clears
            // itself and dataChanged, updates the clicked row and recomputes the empty state.
            // Otherwise only the row matching openedItemId is updated. A NullPointerException or
            // IndexOutOfBoundsException is printed and resume continues.
            if (appState.isDataChanged())
                if (getMainActivity().exclusivesFeedItemOpened) {
                    Logger.log("featured feeds");
                    (getMainActivity()).exclusivesFeedItemOpened = false;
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
