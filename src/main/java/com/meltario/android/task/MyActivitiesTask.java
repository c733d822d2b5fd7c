/*
 * Loads one page of the user's activity history in the background and hands the parsed list to an
 * ActivityListFragment. doInBackground calls fetch with the page URL as its first argument, and
 * onPostExecute runs parseResponse on the UI thread, which also stores the next page's URL on the
 * fragment so a later call can request it. Every outcome, success or failure, ends in exactly one
 * showItems call.
 */
package com.meltario.android.task;

import android.os.AsyncTask;

import com.meltario.android.R;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.dto.MyActivity;
import com.meltario.android.fragments.ActivityListFragment;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivitiesTask extends AsyncTask<String, Void, String> {

	private final MyMeltaRioActivity activity;
	private final ActivityListFragment callback;
	/**
	 * Null until a successful response arrives, so a failed request passes null to showItems.
	 */
	private List<MyActivity> activities = null;

	public MyActivitiesTask(MyMeltaRioActivity activity,
			ActivityListFragment callback) {
		this.activity = activity;
		this.callback = callback;
	}

	protected String fetch(String... urls) {
		Logger.log("Hitting url for my activities :: " + urls[0]);
		// Build request
		ApiRequest request = AppUtils.buildApiRequest(activity, urls[0], null);
		return new HttpGetRequest(request).execute();
	}

	protected void parseResponse(String result) {
		if (AppUtils.isOperationSuccess(result)) {
			activities = new ArrayList<MyActivity>();
			Logger.log("query result for my activities ::" + result);
			try {
				// Check for errors
				JSONObject root = new JSONObject(result);
				if (root.has("activities")) {
					JSONObject activitiesObj = root.getJSONObject("activities");
					JSONObject linksObj = activitiesObj.getJSONObject("_links");
					/*
					 * 'next' indicates the next link
					 */
					String nextLink = "";
					if (linksObj.has("next")) {
						JSONObject nextObj = linksObj.getJSONObject("next");
						nextLink = "https://marketplace.example" + nextObj.getString("href");
					}
					Logger.log("my activities Link :: " + nextLink);
					/*
					 * Update nextUrl
					 */
					callback.nextLink = nextLink;
					JSONObject embeddedObj = activitiesObj
							.getJSONObject("_embedded");
					JSONArray items = embeddedObj.getJSONArray("items");
					int count = items.length();
					Logger.log("My activities count :: " + count);
					MyActivity myActivity = null;
					JSONObject itemObj = null;
					// Each item becomes a MyActivity with post id, name and date; its type selects
					// an icon, and an unrecognised type leaves the icon unset but still adds the
					// item.
					for (int i = 0; i < count; i++) {
						myActivity = new MyActivity();
						itemObj = items.getJSONObject(i);
						myActivity.setPostId(itemObj.getString("postId"));
						myActivity.setPostName(itemObj.getString("postName"));
						myActivity.setDate(itemObj.getString("date"));
						String activityType = itemObj.getString("type");
						if ("LIKE".equals(activityType)) {
							myActivity
									.setIconResId(R.drawable.ic_activity_like);
						} else if ("RATING".equals(activityType)) {
							myActivity
									.setIconResId(R.drawable.ic_activity_rate);
						} else if ("WATCHLIST".equals(activityType)) {
							myActivity
									.setIconResId(R.drawable.ic_activity_watchlist);
						} else if ("REPORT".equals(activityType)) {
							myActivity.setIconResId(R.drawable.ic_activity_flag);
						} else if ("COMMENT".equals(activityType)) {
							myActivity
									.setIconResId(R.drawable.ic_activity_comment);
						} else if ("MESSAGE".equals(activityType)) {
							myActivity.setIconResId(R.drawable.ic_activity_mail);
						}
						activities.add(myActivity);
					}
					// showItems gets the list, a success flag and an optional message; a response
					// without an activities object still counts as success, with an empty list and
					// the server's message.
					callback.showItems(activities, true, null);
				} else {
					callback.showItems(activities, true,
							root.getString("message"));
				}
			} catch (JSONException e) {
				// A parse error partway through reports failure but still passes the items parsed
				// so far.
				callback.showItems(activities, false, "Server error");
			}
		} else {
			callback.showItems(activities, false,
					AppUtils.parseErrorMessage(activity, result));
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return fetch(params);
	}

	@Override
	protected void onPostExecute(String result) {
		parseResponse(result);
	}

}
