/*
 * Sends one like, watchlist or mark-as-sold request for an ad in the background and applies the
 * outcome to shared application state and the screen that started it. The constructor flags pick
 * the action and are checked in that order, so like wins if several are true. doInBackground
 * builds and sends the request through sendRequest, and onPostExecute hands the response text to
 * handleResult on the UI thread. The context must be an AdDetailActivity, because every result is
 * reported by casting to it.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.security.SignatureHasher;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActionTask extends AsyncTask<String, Void, String> {

	private final Context context;
	private final ApplicationStateStore stateStore;
	private final boolean like;
	private final boolean watchlist;
	private final boolean markSold;

	public AdActionTask(Context context, boolean like, boolean watchlist,
			boolean markSold) {
		this.context = context;
		this.like = like;
		this.watchlist = watchlist;
		this.markSold = markSold;
		// The application object is cast to ApplicationStateStore, which holds the selected ad,
		// selectedIds and the watchlist flag this task updates.
		this.stateStore = (ApplicationStateStore) context
				.getApplicationContext();
	}

	/**
	 * Uses only itemIds[0]; the request carries a WSSE header built from the stored username and
	 * auth token, and is sent as an HTTP GET whose response text is returned.
	 */
	protected String sendRequest(String... itemIds) {
		String authToken = UserPrefs.getAuthToken(context);
		String wsseHeader = SignatureHasher.buildWsseHeader(UserPrefs
				.getUsername(context), authToken);
		ApiRequest request = new ApiRequest();
		request
				.setAuthHeader("WSSE profile=\"UsernameToken\"");
		request.setWsseHeader(wsseHeader);
		if (like) {
			Logger.log("Url hitting for like::https://marketplace.example/api/post/"
					+ itemIds[0] + "/like");
			request.setUrl("https://marketplace.example/api/post/" + itemIds[0]
					+ "/like");
		} else if (watchlist) {
			Logger.log("Url hitting for watchlist::https://marketplace.example/api/post/"
					+ itemIds[0] + "/watchlist");
			request.setUrl("https://marketplace.example/api/post/" + itemIds[0]
					+ "/watchlist");
		} else if (markSold) {
			Logger.log("Url hitting for mark as sold::https://marketplace.example/api/post/"
					+ itemIds[0] + "/markassold");
			request.setUrl("https://marketplace.example/api/post/" + itemIds[0]
					+ "/markassold");
		}
		return new HttpGetRequest(request).execute();
	}

	protected void handleResult(String result) {
		if (AppUtils.isOperationSuccess(result)) {
			// Any successful action marks data as changed and clears selectedIds before the
			// action-specific update.
			stateStore.setDataChanged(true);
			stateStore.selectedIds.clear();
			if (like) {
				try {
					JSONObject root = new JSONObject(result);
					// The new like total from the response is stored on the selected ad and passed
					// to the screen; a missing or non-numeric likes key reports a server error
					// with zero likes.
					int likes = root.getInt("likes");
					stateStore.getSelectedAd().setLikeCount(likes);
					((AdDetailActivity) context).onLikeResult(likes,
							true, "");
				} catch (JSONException e) {
					e.printStackTrace();
					((AdDetailActivity) context).onLikeResult(0,
							false, "Server error");
				}
			} else if (watchlist) {
				// The stored flag is flipped rather than read from the response, so it must
				// reflect the state before the request: true before means the ad was just removed.
				if (stateStore.isWatchlisted()) {
					Logger.log("removing from watchlist successful");
					stateStore.setWatchlisted(false);
				} else {
					Logger.log("watchlisting successful");
					stateStore.setWatchlisted(true);
				}
				((AdDetailActivity) context).onWatchlistResult(true, "");
			} else if (markSold) {
				stateStore.getSelectedAd().setStatus("SOLD");
				((AdDetailActivity) context).onMarkSoldResult(
						true, "");
			}
		} else {
			// On failure the error text parsed from the response goes to the same callback with
			// success false; a failed like also reports zero likes.
			if (like) {
				((AdDetailActivity) context).onLikeResult(0,
						false, AppUtils.parseErrorMessage(context, result));
			} else if (watchlist) {
				((AdDetailActivity) context).onWatchlistResult(false, AppUtils
						.parseErrorMessage(context, result));
			} else if (markSold) {
				((AdDetailActivity) context).onMarkSoldResult(false,
						AppUtils.parseErrorMessage(context, result));
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
