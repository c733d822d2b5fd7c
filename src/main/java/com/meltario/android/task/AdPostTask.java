/*
 * Creates, updates or deletes an ad on the server in the background, showing a progress dialog
 * meanwhile and applying the result to shared state and the calling screen. The constructor flags
 * pick the operation in create, update, delete order; onPreExecute opens the dialog,
 * doInBackground runs the matching POST, PUT or DELETE request, and onPostExecute dismisses the
 * dialog and reacts on the UI thread. The context must be an AdAddUpdateActivity for create and
 * update, and an Activity for delete, because results are reported by casting to it.
 */
package com.meltario.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.dto.Ad;
import com.meltario.android.dto.AdDetailDTO;
import com.meltario.android.net.HttpDeleteRequest;
import com.meltario.android.net.HttpPostRequest;
import com.meltario.android.net.HttpPutRequest;
import com.meltario.android.ui.AdAddUpdateActivity;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPostTask extends AsyncTask<String, Void, String> {

	private final Context context;
	private final ApplicationStateStore stateStore;
	private final AdDetailDTO ad;
	private final boolean isCreate;
	private final boolean isUpdate;
	private final boolean isDelete;
	/**
	 * Created in onPreExecute, which AsyncTask runs before doInBackground, and dismissed first
	 * thing in onPostExecute.
	 */
	private ProgressDialog progressDialog;
	private String progressMessage;
	/**
	 * Set only for updates, from the first execute argument, and reused after success to relabel
	 * the selected ad and reopen its detail screen.
	 */
	private String adId;

	public AdPostTask(Context context, AdDetailDTO ad, boolean isCreate,
			boolean isUpdate, boolean isDelete) {
		this.context = context;
		this.ad = ad;
		this.isCreate = isCreate;
		this.isUpdate = isUpdate;
		this.isDelete = isDelete;
		this.stateStore = (ApplicationStateStore) context
				.getApplicationContext();
	}

	private String postAd() {
		Logger.log("Test data send to server pst :: "+buildParams().toString());
		HttpPostRequest postRequest = new HttpPostRequest(
				AppUtils.buildApiRequest(context,
						"https://marketplace.example/api/post", buildParams()));
		return postRequest.execute();
	}

	private String deleteAd(String adId) {
		HttpDeleteRequest deleteRequest = new HttpDeleteRequest(
				AppUtils.buildApiRequest(context,
						"https://marketplace.example/api/post/" + adId, null));
		return deleteRequest.execute();
	}

	/**
	 * Builds form fields in post[...] bracket form: the short description is always sent empty,
	 * price goes as its string value, only one category is sent, each image URL gets an index from
	 * zero, and coverImage repeats the URL at getCoverImageIndex. Example: two images give
	 * post[images][0] and post[images][1], and a cover index of 1 sends the second URL again as
	 * coverImage.
	 */
	private List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("post[name]", ad.getName()));

		params.add(new BasicNameValuePair("post[descriptionShort]", ""));
		params.add(new BasicNameValuePair("post[description]",ad.getDescription()));
		params.add(new BasicNameValuePair("post[email]",ad.getEmail()));
		params.add(new BasicNameValuePair("post[price]", String.valueOf(ad.getPrice())));
		params.add(new BasicNameValuePair("post[expireDate]",ad.getExpireDate()));
		params.add(new BasicNameValuePair("post[categories][0]", ad.getCategoryId()));

		if (ad.getImageUrls() != null) {
			int imageCount = ad.getImageUrls().size();
			if (imageCount > 0) {
				for (int i = 0; i < imageCount; i++) {
					Logger.log("jdoe post images :: "
							+ ad.getImageUrls().get(i));
					params.add(new BasicNameValuePair("post[images][" + i + "]",
							ad.getImageUrls().get(i)));
				}
			}
		}
		params.add(new BasicNameValuePair("post[coverImage]", ad.getImageUrls()
				.get(ad.getCoverImageIndex())));

		return params;
	}

	private String updateAd(String itemId) {
		HttpPutRequest putRequest = new HttpPutRequest(
				AppUtils.buildApiRequest(context,
						"https://marketplace.example/api/post/" + itemId,
						buildParams()));
		return putRequest.execute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		if (isCreate) {
			result = postAd();
		} else if (isUpdate) {
			// Update and delete both take the ad id as params[0]; create ignores params.
			adId = params[0];
			result = updateAd(params[0]);
		} else if (isDelete) {
			result = deleteAd(params[0]);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Logger.log("data posting" + result);
		progressDialog.dismiss();
		if (AppUtils.isOperationSuccess(result)) {
			stateStore.setDataChanged(true);
			stateStore.selectedIds.clear();
			if (isCreate) {
				// A new ad sets reloadRequired so the list can be fetched again, then the screen's
				// cached images are cleared and it closes.
				stateStore.setReloadRequired(true);
				Toast.makeText(context, "Ad successfully posted.",
						Toast.LENGTH_LONG).show();
				((AdAddUpdateActivity) context).clearCachedImages();
				((Activity) context).finish();
			} else if (isUpdate) {
				// The selected ad is patched in place: name, description and price come from the
				// submitted data, while counts, rating, remaining days and the thumb_200 link of
				// the first image come from the response's post object. Any missing key throws
				// JSONException, which re-enables the update button and shows a server error
				// instead of closing.
				try {
					JSONObject root = new JSONObject(result);
					JSONObject adObj = root.getJSONObject("post");
					Ad ad = stateStore.getSelectedAd();
					ad.setItemId(adId);
					ad.setName(this.ad.getName());
					ad.setDescription(this.ad.getDescription());
					ad.setPrice(this.ad.getPrice());
					ad.setLikeCount(adObj.getInt("like_counts"));
					ad.setRatingAverage(adObj.getDouble("rating_average"));
					ad.setViewCount(adObj.getInt("view_counts"));
					ad.setRemainingDays(adObj.getString("remaining_days"));
					ad.setCommentCount(adObj.getInt("comment_counts"));
					ad.setThumbnailUrl(adObj.getJSONArray("images")
							.getJSONObject(0).getJSONObject("_links")
							.getJSONObject("thumb_200").getString("href"));
					ad.setEdited(false);
					Toast.makeText(context, "Ad successfully updated.",
							Toast.LENGTH_LONG).show();
					((AdAddUpdateActivity) context).clearCachedImages();
					((Activity) context).finish();
					// With CLEAR_TOP, if an AdDetailActivity is already in the task, the
					// activities above it are closed and it is reached again with the updated id
					// and owner flag.
					context.startActivity(new Intent(context,
							AdDetailActivity.class)
							.putExtra("itemId", adId)
							.putExtra("isOwner", true)
							.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} catch (JSONException e) {
					e.printStackTrace();
					((AdAddUpdateActivity) context)
							.enableUpdateButton();
					AppUtils.showSimpleMessageDialog("Server error",
							context);
				}
			} else if (isDelete) {
				stateStore.setAdDeleted(true);
				Toast.makeText(context, "Ad successfully deleted.",
						Toast.LENGTH_LONG).show();
				((Activity) context).finish();
			}
		} else {
			AppUtils.showSimpleMessageDialog(AppUtils.parseErrorMessage(
					context, result), context);
			// Failures show the parsed error and re-enable the post or update button; a failed
			// delete only shows the message.
			if (isCreate) {
				((AdAddUpdateActivity) context).enablePostButton();
			} else if (isUpdate) {
				((AdAddUpdateActivity) context).enableUpdateButton();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The message follows the same flag order as doInBackground, so it matches the operation
		// that runs.
		if (isCreate) {
			progressMessage = "Posting Ad...";
		} else if (isUpdate) {
			progressMessage = "Updating Ad...";
		} else if (isDelete) {
			progressMessage = "Removing Ad...";
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminateDrawable(context.getResources()
				.getDrawable(R.drawable.progress_custom));
		progressDialog.show();
	}
}
