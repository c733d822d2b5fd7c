/*
 * Handles a tap on the button shown beside a feed message: it either steps back through the
 * fragment back stack or reloads the feed without sort or filter.
 */
package com.meltario.android.fragments;

import android.support.v4.app.FragmentManager;
import android.view.View;


class FilterResetClickListener implements View.OnClickListener {
    final HomeFeedListFragment homeFeedFragment;

    FilterResetClickListener(HomeFeedListFragment homeFeedListFragment) {
        homeFeedFragment = homeFeedListFragment;
      }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = homeFeedFragment.getActivity().getSupportFragmentManager();
        // With no selected ids, a back stack entry is popped if there is one, else the loader
        // restarts with both flags false. With ids, they are cleared and categories reloaded
        // first.
        if (homeFeedFragment.appState.selectedIds.isEmpty()) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                homeFeedFragment.isSort = false;
                homeFeedFragment.isFilter = false;
                // filterParams is left as it is.
                homeFeedFragment.getLoaderManager().restartLoader(HomeFeedListFragment.FEED_LOADER_ID, null, homeFeedFragment);
            }
        } else {
            homeFeedFragment.appState.selectedIds.clear();
            homeFeedFragment.getMainActivity().categoryNav.loadCategories();
            fragmentManager.popBackStack();
        }
    }
}
