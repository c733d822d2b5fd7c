/*
 * Fetches the current user's record from /api/user and passes the ad, like and comment counts to
 * ProfileFragment. On success, showProfile gets true, the three counts as strings and a null
 * error, and then the verified-seller badge is set. On a request or parse failure, showProfile
 * gets false, null counts and a message.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCountTask extends AsyncTask<Void, Void, String> {
	private Context context;
	com.meltario.android.fragments.ProfileFragment callback;

	public ProfileCountTask(Context context,
			com.meltario.android.fragments.ProfileFragment fragment) {
		this.context = context;
		this.callback = fragment;
	}

	protected String doInBackground(Void... params) {
		Logger.log("Url hitting for Count in profile :: "
				+ "https://market.example" + "/api/user");

		HttpGetRequest httpReq = new HttpGetRequest(AppUtils.buildApiRequest(
				this.context, "https://market.example" + "/api/user", null));
		return httpReq.execute();
	}

	protected void onPostExecute(String result) {
		Logger.log("Count in profile result :: " + result);
		if (AppUtils.isOperationSuccess(result)) {

			try {

				JSONObject root = new JSONObject(result);
				JSONObject user = root.getJSONObject("user");

				// getString returns numeric JSON values as text, so the counts reach the fragment
				// as strings.
				this.callback.showProfile(true, user.getString("total_ad_posts"), user.getString("likes_received"), user.getString("comments_received"), null);

				// This runs after showProfile. If is_verified_seller is missing, the exception
				// arrives after a successful showProfile, and the catch calls showProfile again
				// with false and "Server error".
				this.callback.setVerifiedVisible(user.getBoolean("is_verified_seller"));
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.showProfile(false, null, null, null, "Server error");
			}
		} else {
			this.callback.showProfile(false, null, null, null, AppUtils.parseErrorMessage(context, result));
		}
	}
}
