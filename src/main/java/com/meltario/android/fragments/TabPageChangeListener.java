/*
 * Receives page events for the home feed pager. When a page is selected, it logs an analytics
 * event naming the tab at that position and records the position on the owning HomeFeedsFragment.
 * Scroll and scroll-state callbacks do nothing.
 */
package com.meltario.android.fragments;

import android.support.v4.view.ViewPager;

import com.meltario.android.utils.AnalyticsTracker;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFeedsFragment fragment;

    TabPageChangeListener(HomeFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the tab order Recent, Popular, Featured, Exclusives. For example,
        // position 2 logs "FEATURED TAB SELECTED", and a position above 3 logs nothing.
        switch (position) {
            case 0:
                AnalyticsTracker.trackEvent(fragment.getActivity(),
                        "HOME FEEDS",
                        "FEED INTERACTION",
                        "RECENT TAB SELECTED",
                        null, -1);
                break;

            case 1:
                AnalyticsTracker.trackEvent(fragment.getActivity(),
                        "HOME FEEDS",
                        "FEED INTERACTION",
                        "POPULAR TAB SELECTED",
                        null, -1);
                break;

            case 2:
                AnalyticsTracker.trackEvent(fragment.getActivity(),
                        "HOME FEEDS",
                        "FEED INTERACTION",
                        "FEATURED TAB SELECTED",
                        null, -1);
                break;

            case 3:
                AnalyticsTracker.trackEvent(fragment.getActivity(),
                        "HOME FEEDS",
                        "FEED INTERACTION",
                        "EXCLUSIVES TAB SELECTED",
                        null, -1);
                break;
        }

        // The position is saved after any analytics call, and it is saved for every selection,
        // including positions with no matching case.
        fragment.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

}
