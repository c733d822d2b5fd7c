/*
 * Looks up categories whose names match the typed text and hands the matching names and ids to
 * AdAddUpdateActivity as suggestions. doInBackground runs off the main thread: it builds the
 * search URL from the first parameter, sends a GET and returns the raw body. onPostExecute runs on
 * the main thread and parses that body unless the task was cancelled. A failed request or a body
 * that cannot be parsed shows a message dialog that finishes the activity.
 */
package com.meltario.android.task;

import android.net.Uri;
import android.os.AsyncTask;

import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.ui.AdAddUpdateActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySearchTask extends AsyncTask<String, Integer, String> {
	private final AdAddUpdateActivity activity;

	public CategorySearchTask(AdAddUpdateActivity activity) {
		this.activity = activity;
	}

	protected String doInBackground(String... params) {
		// Uri.encode escapes the query text, so spaces or ampersands in params[0] cannot break the
		// query string. Only the first parameter is used.
		String suggestionUrl = "https://market.example/api/category/search?category_name="
				+ Uri.encode(params[0]);

	  	Logger.log("URL connect :: " + suggestionUrl);
		Logger.log("Category Link :: " + suggestionUrl);

		HttpGetRequest request = new HttpGetRequest(AppUtils.buildApiRequest(
				this.activity, suggestionUrl, null));
		String result = request.execute();

		Logger.log("category list result ::" + result);

		return result;
	}

	protected void onPostExecute(String result) {
		// A cancelled task delivers nothing, so the activity only hears from tasks that are still
		// live.
		if (!isCancelled()) {
			List<String> categoryNames = new ArrayList<String>();
			List<String> categoryIds = new ArrayList<String>();

			// An empty body produces neither suggestions nor a dialog.
			if (!result.isEmpty()) {

				if (AppUtils.isOperationSuccess(result)) {

					try {
						JSONObject root = new JSONObject(result);
						JSONArray jsonCats = root.getJSONArray("categories");

						int categories_length = jsonCats.length();

						// showSuggestions is called only when at least one category came back; an
						// empty array does not call the activity at all.
						if (categories_length > 0) {
							// Both lists are filled in step, so index i in categoryNames and in
							// categoryIds describes the same category.
							for (int i = 0; i < categories_length; i++) {
								JSONObject category = jsonCats.getJSONObject(i);
								categoryNames.add(category.getString("name"));
								categoryIds.add(category.getString("id"));
							}

							this.activity.showSuggestions(categoryNames,
									categoryIds);

						}
					} catch (JSONException e) {
						AppUtils.showMessageDialogAndFinish(
								"Some problem occurred.", this.activity,
								this.activity);
						e.printStackTrace();
					}

				} else {
					AppUtils.showMessageDialogAndFinish(
							AppUtils.parseErrorMessage(this.activity, result),
							this.activity, this.activity);
				}
			}

		}
	}

}
