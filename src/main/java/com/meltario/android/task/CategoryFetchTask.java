/*
 * Loads the category list in the background, stores it as a JSONArray in the application object,
 * and then tells the navigation view the outcome. onPreExecute resolves the ApplicationStateStore
 * from the context, and handleResponse depends on that step. The task must therefore be started
 * through execute rather than by calling its methods directly.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.customwidgets.CustomCategoryNavigationView;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves categories from the web and stores them in the
 * {@link ApplicationStateStore}
 */
public class CategoryFetchTask extends AsyncTask<Void, Void, String> {

	private final CustomCategoryNavigationView navigationView;
	private final Context context;
	/**
	 * Set only in onPreExecute; handleResponse both reads and writes it.
	 */
	private ApplicationStateStore appState;

	/**
	 * Initialize categories for the first time
	 * 
	 * @param context
	 *            context whose application is an
	 *            {@link ApplicationStateStore}
	 * @param navigationView
	 *            view that is notified when the categories are loaded
	 */
	public CategoryFetchTask(Context context,
			CustomCategoryNavigationView navigationView) {
		super();

		this.context = context;
		this.navigationView = navigationView;
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchCategories(params);
	}

	/**
	 * Get main categories from the web
	 * 
	 * @param params
	 *            unused
	 * @return loaded content as string
	 */
	protected String fetchCategories(Void... params) {
		String result = new HttpGetRequest(AppUtils.buildApiRequest(context, "https://market.example/api/"
				+ "category", null)).execute();
		Logger.log("SERVER RESPONSE GET MAIN CATEGORY: " + result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	/**
	 * Parse the JSON returned from Server and update UI
	 * 
	 * @param result
	 *            a JSON string from server API call. The JSON must have a
	 *            <b>categories</b> key for success, otherwise an error message
	 *            is passed on
	 */
	protected void handleResponse(String result) {
		String errorMessage = null;

		// An empty body is treated as a server error without consulting isOperationSuccess.
		if (!"".equals(result)) {
			if (AppUtils.isOperationSuccess(result)) {
				try {
					// Overwrites the shared category array only when parsing succeeds; on any
					// error the previously stored value is kept.
					appState.jsonData = new JSONObject(result)
							.getJSONArray("categories");
				} catch (JSONException e) {
					e.printStackTrace();

					// Prepare view and display error
					errorMessage = "Server error";
				}
			} else {
				errorMessage = AppUtils.parseErrorMessage(context,
						result);
				Logger.log("Category failure message :: " + errorMessage);
			}
		} else {
			// Prepare and show error
			errorMessage = "Server error";
			Logger.log("Category failure message when no result:: "
					+ errorMessage);
		}

		// Called on every path: success passes a null message, while failure passes the error
		// message together with whatever array appState already held.
		navigationView.onCategoriesLoaded(appState.jsonData,
				errorMessage);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		appState = (ApplicationStateStore) context.getApplicationContext();
	}

}
