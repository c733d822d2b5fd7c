/*
 * Sends a GET for the ad id given to execute on a background thread. Then, on the UI thread, it
 * edits the adapter's shared feedItems and busy flag.
 */
package com.meltario.android.adapters;

import android.os.AsyncTask;

import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;

/**
 * Takes an ad off the watchlist through the same toggle the detail screen uses, then drops its
 * row. busy is cleared in both outcomes, so removing works again.
 */
class WatchlistTask extends AsyncTask<String, Void, String> {

	final ProductFeedAdapter adapter;
	private final int position;

	WatchlistTask(ProductFeedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	protected String doInBackground(String... itemIds) {
		// Only the first id is used.
		return new HttpGetRequest(AppUtils.buildApiRequest(adapter.context,
				"https://marketplace.example/api/post/" + itemIds[0] + "/watchlist", null)).execute();
	}

	@Override
	protected void onPostExecute(String result) {
		if (AppUtils.isOperationSuccess(result)) {
			// The index is the position captured when the task was created.
			adapter.feedItems.remove(position);
		} else {
			// Clears the removing mark so the row looks normal again, then shows the server's
			// error text.
			adapter.feedItems.get(position).setRemoving(false);
			AppUtils.showSimpleMessageDialog(AppUtils.parseErrorMessage(adapter.context, result), adapter.context);
		}
		adapter.busy = false;
		adapter.notifyDataSetChanged();
	}
}
