/*
 * Sends the user's star rating for an ad to the server. On success it copies the returned average
 * into the selected ad held in ApplicationStateStore before telling the AdDetailActivity. The
 * rating is fixed at construction, and the ad ID comes from the first execute argument.
 */
package com.meltario.android.task;

import android.os.AsyncTask;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the ad's rating with the server
 */
public class RatePostTask extends AsyncTask<String, Void, String> {

	private final AdDetailActivity activity;
	private final int rating;
	private final ApplicationStateStore appState;

	/**
	 * Sets an Ad's rating with specified rating
	 * 
	 * @param activity
	 *            activity showing the ad
	 * @param rating
	 *            Ad's rating in integer value
	 */
	public RatePostTask(AdDetailActivity activity,
			int rating) {

		this.activity = activity;
		this.rating = rating;
		this.appState = (ApplicationStateStore) this.activity
				.getApplicationContext();
	}

	@Override
	protected String doInBackground(String... params) {
		return sendRating(params);
	}

	/**
	 * Submit rating with the server
	 * 
	 * @param params
	 *            Ad ID
	 * @return HTTP response
	 */
	protected String sendRating(String... params) {
		// The rating travels as a query parameter on a GET; for example, ad 42 with rating 4
		// requests post/42/rate?rate_number=4.
		return new HttpGetRequest(AppUtils.buildApiRequest(activity, "https://market.example/api/"
				+ "post/" + params[0] + "/rate?rate_number=" + rating, null)).execute();
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	/**
	 * Perform task after rating has been submitted
	 * 
	 * @param result
	 *            HTTP response
	 */
	protected void handleResponse(String result) {
		if (AppUtils.isOperationSuccess(result)) {
			// Marked as changed as soon as the server reports success and before the body is
			// parsed, so the flag stays set even if parsing then fails.
			appState.setDataChanged(true);

			try {
				JSONObject jsonObject = new JSONObject(result);
				String rateAverage = jsonObject.getString("rate_average");

				// Update synchronized content
				appState.getSelectedAd()
						.setRatingAverage(Double.parseDouble(rateAverage));
				
				activity.onRateResult(rateAverage,true, "");
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				activity.onRateResult("", false, "Server error");
			}
			
		} 
		else {
			// Now update the UI
			activity.onRateResult("", false,
					AppUtils.parseErrorMessage(activity, result));
		}
	}

}
