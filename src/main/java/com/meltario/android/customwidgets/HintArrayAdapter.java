package com.meltario.android.customwidgets;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * This is the custom hint array adapter, which overrides getFilter to return the hint filter
 */
class HintArrayAdapter extends ArrayAdapter<String> {

    final CustomHomeActionBar actionBar;

    HintArrayAdapter(CustomHomeActionBar customHomeActionBar, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.actionBar = customHomeActionBar;
    }

    @Override
    public Filter getFilter() {
        // Returns the action bar's shared HintFilter instead of ArrayAdapter's local filter, so
        // typing triggers server hint lookups.
        return actionBar.suggestionFilter;
    }
}
