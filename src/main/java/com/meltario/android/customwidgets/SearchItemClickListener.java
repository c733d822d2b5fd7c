/*
 * Runs the action bar's performSearch whenever a drop-down suggestion is clicked, whatever its
 * row, position or id.
 */
package com.meltario.android.customwidgets;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final CustomHomeActionBar actionBar;

    SearchItemClickListener(CustomHomeActionBar customHomeActionBar) {
        this.actionBar = customHomeActionBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        actionBar.performSearch();
    }
}
