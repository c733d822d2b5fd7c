/*
 * Clear callback for the home action bar. Instead of emptying text, it calls setSearchMode(true)
 * on the bar, the same call showLeftNavigation makes when the search box is visible.
 */
package com.meltario.android.customwidgets;

class SearchClearCallback implements ClearListener {

    final CustomHomeActionBar actionBar;

    SearchClearCallback(CustomHomeActionBar customHomeActionBar) {
        this.actionBar = customHomeActionBar;
    }

    @Override
    public void onClear() {
        actionBar.setSearchMode(true);
    }
}
