/*
 * Loads one page of the user's ads from a given API URL and hands them to an AdListFragment.
 * doInBackground sends a GET to apiUrl[0]. onPostExecute turns posts._embedded.items into Ad
 * objects and writes the next-page URL into the fragment's nextLink before calling showItems.
 * Every path ends in exactly one showItems call, with an empty error string on success.
 */
package com.meltario.android.task;

import android.os.AsyncTask;

import com.meltario.android.dto.Ad;
import com.meltario.android.fragments.AdListFragment;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdsTask extends AsyncTask<String, Void, String> {
	private final MyMeltaRioActivity activity;
	private final AdListFragment callback;
	/**
	 * Stays null unless the response passes isOperationSuccess, so the failure branch gives
	 * showItems a null list.
	 */
	private List<Ad> adList = null;

	public MyAdsTask(MyMeltaRioActivity activity,
			AdListFragment fragment) {
		this.activity = activity;
		this.callback = fragment;
	}

	protected String doInBackground(String... apiUrl) {
		Logger.log("Hitting url :: " + apiUrl[0]);

		HttpGetRequest request = new HttpGetRequest(AppUtils.buildApiRequest(
				this.activity, apiUrl[0], null));
		return request.execute();
	}

	protected void onPostExecute(String result) {

		if (AppUtils.isOperationSuccess(result)) {
			adList = new ArrayList<Ad>();
			Logger.log("query result for my posted/watchlisted ads::" + result);

			try {
				JSONObject root = new JSONObject(result);

				if (root.has("posts")) {
					JSONObject posts = root.getJSONObject("posts");

					JSONObject _links = posts.getJSONObject("_links");

					// An empty URL means there is no next page; it still overwrites the fragment's
					// previous nextLink.
					String url = "";

					if (_links.has("next")) {
						JSONObject next = _links.getJSONObject("next");
						url = "https://market.example" + next.getString("href");
					}

					Logger.log("Posted/Watchlisted ads Link :: " + url);

					this.callback.nextLink = url;

					JSONObject emb = posts.getJSONObject("_embedded");

					JSONArray items = emb.getJSONArray("items");

					int itemCount = items.length();

					Logger.log("My posted ads count :: " + itemCount);

					for (int i = 0; i < itemCount; i++) {
						Ad ad = new Ad();
						JSONObject item = items.getJSONObject(i);

						ad.setId(item.has("id") ? item.getString("id") : "");

						// The 200 thumbnail of cover_image is preferred; without it, the first
						// entry of images is used; with neither, the URL is empty.
						if (item.has("cover_image")) {
							ad.setImageUrl(item.has("cover_image") ? item
									.getJSONObject("cover_image")
									.getJSONObject("_links")
									.getJSONObject("thumb_200")
									.getString("href") : "");
						} else {
							ad.setImageUrl(item.has("images") ? item
									.getJSONArray("images").getJSONObject(0)
									.getJSONObject("_links")
									.getJSONObject("thumb_200")
									.getString("href") : "");
						}

						ad.setImageCount((item.has("image_counts")) ? item
								.getInt("image_counts") : 0);
						
						// When the seller object is absent, the ad counts as not verified.
						ad.setVerifiedSeller(item.has("seller") ? item.getJSONObject("seller").getBoolean("is_verified_seller") : false);

						ad.setName(item.has("name") ? item.getString("name")
								: "No Name");

						// Grouping is turned off, so in a locale with comma grouping 1234.5
						// becomes "1234.5" rather than "1,234.5". The decimal separator still
						// follows the default locale.
						DecimalFormat df = (DecimalFormat) DecimalFormat
								.getInstance();
						df.setGroupingUsed(false);

						// price and is_liked are read without a has check. If either is missing, a
						// JSONException jumps to the catch, which passes the ads parsed so far
						// together with "Server error".
						ad.setPrice(df.format(item.getDouble("price")));

						ad.setLiked(item.getBoolean("is_liked"));

						ad.setBookable(item.has("is_bookable") ? item
								.getBoolean("is_bookable") : false);

						ad.setRemainingDays(item.has("remaining_days") ? item
								.getString("remaining_days") : "");

						ad.setViewCount((item.has("view_counts")) ? item
								.getInt("view_counts") : 0);

						ad.setLikeCount((item.has("like_counts")) ? item
								.getInt("like_counts") : 0);

						ad.setRating((item.has("rating_average")) ? item
								.getDouble("rating_average") : 0d);

						ad.setStatus((item.has("status")) ? item
								.getString("status") : "");

						ad.setDescription((item.has("description")) ? item
								.getString("description") : "");

						ad.setCommentCount((item.has("comment_counts")) ? item
								.getInt("comment_counts") : 0);

						this.adList.add(ad);
					}
				}
				// A successful body without "posts" reaches here with an empty list and no error.
				this.callback.showItems(adList, "");
			} catch (JSONException e) {
				this.callback.showItems(adList, "Server error");
			}

		} else {
			this.callback.showItems(adList, AppUtils.parseErrorMessage(this.activity, result));
		}
	}
}
