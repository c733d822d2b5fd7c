/*
 * Handles the keyboard's search action in the action bar's search box. It hides the suggestion
 * drop-down, cancels any running hint request and starts the search; other editor actions are left
 * unhandled.
 */
package com.meltario.android.customwidgets;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meltario.android.utils.Logger;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final CustomHomeActionBar actionBar;

    SearchEditorActionListener(CustomHomeActionBar customHomeActionBar) {
        this.actionBar = customHomeActionBar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            actionBar.searchBox.dismissDropDown();


            // A cancelled task skips onPostExecute, so showHints cannot reopen the drop-down after
            // the search starts; a task that is still pending is not cancelled.
            if (actionBar.hintTask != null && actionBar.hintTask.getStatus() == AsyncTask.Status.RUNNING) {
                //the search task is running
                Logger.log("Already searching... cancelling previous search");
                actionBar.hintTask.cancel(true);
            }

            //Perform search
            actionBar.performSearch();
            handled = true;
        }
        return handled;
    }
}
