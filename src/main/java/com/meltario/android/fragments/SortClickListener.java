/*
 * Click handler bound to one sort position on a HomeFeedListFragment panel. When the network is
 * available, it opens a SortDialogFragment with that position as an argument and targets the
 * dialog at the panel with SORT_ACTIVITY_ID, so the result comes back through the panel's
 * onActivityResult. It then logs the panel's filterParams and hides the no-internet view. Without
 * a network it shows the no-internet view instead. Positions 0, 1 and 2 run identical steps that
 * differ only in the position value, and any other position does nothing.
 */
package com.meltario.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

class SortClickListener implements View.OnClickListener {

    final HomeFeedListFragment panel;

    /**
     * Fixed at construction; it picks the case and is passed on to the dialog.
     */
    private int position;

    public SortClickListener(HomeFeedListFragment panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (position) {

            case 0:
                if (AppUtils.isNetworkAvailable(panel.getActivity(), 0)) {
                    final SortDialogFragment dialogFragment = new SortDialogFragment();

                    final Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    dialogFragment.setArguments(bundle);
                    // Lets the dialog report back to the panel.
                    dialogFragment.setTargetFragment(panel, HomeFeedListFragment.SORT_ACTIVITY_ID);
                    // The dialog is shown through the activity's support fragment manager under
                    // the tag "sort_dialog". The target-fragment link, not the manager, is what
                    // routes its result back to the panel.
                    dialogFragment.show(panel.getActivity().getSupportFragmentManager(), "sort_dialog");

                    // filterParams can be null before any filter has been applied, so it is
                    // checked before toString is called.
                    if (panel.filterParams == null) {
                        Logger.log("filter params null");
                    } else {
                        Logger.log("filter params :: " +panel.filterParams.toString());
                    }

                    // The no-internet view is hidden only after the dialog has been shown, once
                    // the network check has passed.
                    panel.hideNoInternet();
                } else {
                    panel.showNoInternet();
                }
                break;

            case 1:
                if (AppUtils.isNetworkAvailable(panel.getActivity(), 0)) {
                    final SortDialogFragment dialogFragment = new SortDialogFragment();

                    final Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setTargetFragment(panel, HomeFeedListFragment.SORT_ACTIVITY_ID);
                    dialogFragment.show(panel.getActivity().getSupportFragmentManager(), "sort_dialog");
                    if (panel.filterParams == null) {
                        Logger.log("filter params null");
                    } else {
                        Logger.log("filter params :: " +panel.filterParams.toString());
                    }
                    panel.hideNoInternet();
                } else {
                    panel.showNoInternet();
                }
                break;

            case 2:
                if (AppUtils.isNetworkAvailable(panel.getActivity(), 0)) {

                    final SortDialogFragment dialogFragment = new SortDialogFragment();

                    final Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setTargetFragment(panel, HomeFeedListFragment.SORT_ACTIVITY_ID);
                    dialogFragment.show(panel.getActivity().getSupportFragmentManager(), "sort_dialog");
                    if (panel.filterParams == null) {
                        Logger.log("filter params null");
                    } else {
                        Logger.log("filter params :: " +panel.filterParams.toString());
                    }
                    panel.hideNoInternet();
                } else {
                    panel.showNoInternet();
                }
                break;

        }
    }
}
