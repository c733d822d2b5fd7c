package com.meltario.android.customwidgets;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Filter;

import com.meltario.android.utils.Logger;

/**
 * A custom filter class which handles the background task of searching
 */
class HintFilter extends Filter {

    final CustomHomeActionBar actionBar;

    HintFilter(CustomHomeActionBar customHomeActionBar) {
        this.actionBar = customHomeActionBar;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // performFiltering runs on Filter's worker thread, not the UI thread.
        Logger.log("Filtering ::\n" + "Filter:" + constraint + " thread: " + Thread.currentThread());

        // Reads the search box directly rather than constraint, with surrounding whitespace
        // trimmed.
        String key = actionBar.searchBox.getText().toString().trim();

        // At least two characters are needed before hints are requested.
        if (key.length() > 1) {
            Logger.log("Filtering ::\ndoing a search ..");
            if (actionBar.hintTask != null && actionBar.hintTask.getStatus() == AsyncTask.Status.RUNNING) {
                //the search task is running
                Logger.log("Already searching... cancelling previous search");
                // Only one hint task is kept running; a newer keyword cancels the older request.
                actionBar.hintTask.cancel(true);
            }

            Logger.log("Initializing search...");
            actionBar.hintTask = new HintSearchTask(actionBar);
            //Perform search and display
            Logger.log("keyword :: " + Uri.encode(key));
            actionBar.hintTask.execute(Uri.encode(key));
        }
        //Not much to do here.
        return null;
    }

    /**
     * Left empty because HintSearchTask fills the adapter itself.
     */
    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        //This method is empty.
    }
}
