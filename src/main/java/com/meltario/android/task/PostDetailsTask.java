/*
 * Fetches one ad by ID, builds an AdDetailDTO from its post object, and hands it to whichever
 * screen started the task. The mode passed to the constructor selects the receiver, and the
 * context must be an instance of that activity, because both the result and error paths cast it.
 * onPreExecute opens a non-cancelable progress dialog that handleResponse dismisses first, so the
 * two must run in AsyncTask order. Failures that carry a status type instead of a readable message
 * are recorded as flags in ApplicationStateStore.
 */
package com.meltario.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.dto.AdDetailDTO;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.dto.Comment;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.ui.AdAddUpdateActivity;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves and parses details of an {@link AdDetailDTO}
 */
public class PostDetailsTask extends AsyncTask<String, Void, String> {
	/**
	 * When finished, the {@link AdDetailActivity} is notified.
	 */
	private boolean detailMode = false;
	/**
	 * When finished, the {@link AdAddUpdateActivity} is notified.
	 */
	private boolean addMode = false;

	private final Context context;
	/**
	 * Resolved once in the constructor so that handleResponse can set the status flags.
	 */
	private final ApplicationStateStore appState;
	private ProgressDialog progressDialog;

	/**
	 * Create a new {@code PostDetailsTask} to retrieve details of an ad in a
	 * particular mode and render UI appropriately.
	 * 
	 * @param context
	 *            an {@link AdDetailActivity} or an {@link AdAddUpdateActivity}
	 * @param mode
	 *            {@code 0} for the detail screen, {@code 1} for the add/update
	 *            screen
	 */
	public PostDetailsTask(Context context, int mode) {
		super();
		this.context = context;
		appState = (ApplicationStateStore) context.getApplicationContext();

		// Any mode other than 0 or 1 leaves both flags false, so the task still fetches and parses
		// but neither delivers a result nor shows an error.
		switch (mode) {
		case 0:
			detailMode = true;
			break;
		case 1:
			addMode = true;
			break;

		default:
			break;
		}
	}

	/**
	 * Retrieve ad details from the server
	 * 
	 * @param params
	 *            Post ID
	 * @return HTTP response
	 */
	protected String fetchDetails(String... params) {
		return new HttpGetRequest(AppUtils.buildApiRequest(context, "https://market.example/api/post/" + params[0], null)).execute();

	}

	/**
	 * Parse response from server an update it's UI
	 * 
	 * @param result
	 *            HTTP response line
	 */
	protected void handleResponse(String result) {
		Logger.log("details :: " + result);

		progressDialog.dismiss();

		if (AppUtils.isOperationSuccess(result)) {
			try {
				AdDetailDTO detailDTO = new AdDetailDTO();
				JSONObject jsonPost = new JSONObject(result)
						.getJSONObject("post");

				detailDTO.setId(jsonPost.getString("id"));
				detailDTO.setName(jsonPost.getString("name"));
				detailDTO.setSlug(jsonPost.getString("slug"));
				Logger.log("Get Slug :: " + jsonPost.getString("slug"));

				JSONArray jsonArray = jsonPost.getJSONArray("categories");
				// Only the first category is kept; an empty array throws JSONException and ends in
				// the server error path.
				JSONObject jsonCategory = jsonArray
						.getJSONObject(0);

				detailDTO.setCategoryId(jsonCategory.getString("id"));
				detailDTO.setCategoryName(jsonCategory.getString("name"));

				detailDTO.setDescription(jsonPost.getString("description"));

				// Remaining Days section's code
				detailDTO.setRemainingDays(jsonPost.getString("remaining_days"));

				// Placeholder used when expire_date is absent; otherwise only the date part before
				// the first T is kept.
				String expireDate = "0000-00-00";

				if (jsonPost.has("expire_date")) {
					String date = jsonPost.getString("expire_date");
					expireDate = date.substring(0, date.indexOf("T"));
				}

				detailDTO.setExpireDate(expireDate);

				JSONObject jsonSeller = jsonPost.getJSONObject("seller");

				detailDTO.setSellerName(jsonSeller.getString("firstname")
						+ " " + jsonSeller.getString("lastname"));
				detailDTO.setSellerId(jsonSeller.getString("id"));
				detailDTO.setVerifiedSeller(jsonSeller.getBoolean("is_verified_seller"));

				detailDTO.setPostedTime("Posted "
						+ jsonPost.getString("posted_time_desc"));
				detailDTO.setStatus(jsonPost.getString("status"));
				detailDTO.setEmail(jsonPost.getString("email"));

				// A post without is_bookable is treated as not bookable. When the key is present,
				// booking_data is required, the quantities and price default to 0, and the book
				// types stay unset if their keys are missing.
				if (jsonPost.has("is_bookable")) {
					detailDTO.setBookable(jsonPost.getBoolean("is_bookable"));

					JSONObject jsonBookingData = jsonPost
							.getJSONObject("booking_data");

					Logger.log("Booking Quantity from JSON :: "
							+ jsonBookingData.optInt("book_quantity"));

					detailDTO.setBookQuantity(jsonBookingData.has("book_quantity") ? jsonBookingData.getInt("book_quantity") : 0);
					detailDTO.setPurchaseQuantity(jsonBookingData.has("purchase_quantity") ? jsonBookingData.getInt("purchase_quantity") : 0);

					Logger.log("Booking Quantity from JSON :: "
							+ jsonBookingData.optInt("purchase_quantity"));

					// The price is read with getInt and then turned into text, so it always holds
					// a whole number.
					detailDTO.setBookPrice(jsonBookingData.has("book_price") ? String.valueOf(jsonBookingData
							.getInt("book_price")) : "0");

					/* get the booking informations in detailsDTO */
					if (jsonBookingData.has("book_types")) {
						JSONArray jsonBookTypes = jsonBookingData
								.getJSONArray("book_types");
						ArrayList<String> bookingTypes = new ArrayList<String>();

						for (int i = 0; i < jsonBookTypes.length(); i++) {
							bookingTypes.add(jsonBookTypes.getString(i));

							Logger.log("Booking Types :: "
									+ jsonBookTypes.getString(i));
						}

						detailDTO.setBookTypes(bookingTypes);
					}
				} else {
					detailDTO.setBookable(false);
				}

				int totalComments = jsonPost.getInt("comment_counts");
				detailDTO.setCommentCount(totalComments);

				JSONArray jsonComments = jsonPost.getJSONArray("comments");
				List<Comment> comments = new ArrayList<Comment>();
				// At most two comments are parsed, counted from comment_counts rather than from
				// the array length: 5 gives 2, 1 gives 1, and 0 gives none.
				int loopEnd = (totalComments >= 2) ? 2 : totalComments;

				for (int i = 0; i < loopEnd; i++) {
					comments.add(AppUtils.parseComment(jsonComments, i));
				}

				detailDTO.setComments(comments);

				// Default-locale formatter with grouping turned off, so in an English locale
				// 1234.5 becomes 1234.5 rather than 1,234.5, and at most three fraction digits are
				// kept by default.
				DecimalFormat myFormatter = (DecimalFormat) DecimalFormat
						.getInstance();

				myFormatter.setGroupingUsed(false);

				String price = myFormatter.format(jsonPost.getDouble("price"));
				detailDTO.setPrice(price);

				String coverImageId = jsonPost.has("cover_image") ? jsonPost
						.getJSONObject("cover_image").getString("id") : "";
				JSONArray jsonImages = jsonPost.getJSONArray("images");
				int imageCount = jsonImages.length();
				JSONObject jsonImage;
				ArrayList<AdImageDTO> images = new ArrayList<AdImageDTO>();
				AdImageDTO imageDTO;

				// Starts at 0, so an ad whose cover image is missing or not found among its images
				// points at the first image.
				detailDTO.setCoverImageIndex(0);

				for (int i = 0; i < imageCount; i++) {
					jsonImage = jsonImages.getJSONObject(i);
					imageDTO = new AdImageDTO();

					imageDTO.setId(jsonImage.getString("id"));
					imageDTO.setImageUrl(jsonImage.getJSONObject("_links").getJSONObject(
							"self").getString("href"));
					imageDTO.setThumbUrl(jsonImage.getJSONObject("_links")
							.getJSONObject("thumb_200").getString("href"));

					images.add(imageDTO);

					if (coverImageId.equals(imageDTO.getId()))
						detailDTO.setCoverImageIndex(i);
				}
				
				detailDTO.setImages(images);

				detailDTO.setViewCount(jsonPost.getInt("view_counts"));
				detailDTO.setLikeCount(jsonPost.getInt("like_counts"));
				detailDTO.setRatingAverage(jsonPost.getDouble("rating_average"));
				detailDTO.setLiked(jsonPost.getBoolean("is_liked"));
				detailDTO.setRated(jsonPost.getBoolean("is_rated"));
				detailDTO.setAddedToWatchlist(jsonPost.getBoolean("is_added_to_watchlist"));
				detailDTO.setReported(jsonPost.getBoolean("is_reported"));
				detailDTO.setOwnAd(jsonPost.getBoolean("is_own_ad"));

				// Delivers the finished DTO to the screen that matches the mode flag.
				if (detailMode) {
					((AdDetailActivity) context).onAdLoaded(
							detailDTO, "");
				} else if (addMode) {
					((AdAddUpdateActivity) context).fillAdForm(
							detailDTO, false, "");
				}
			} catch (JSONException e) {
				// Prepare and show error
				e.printStackTrace();
				showError("Server error");
			}
		} else {
			// Parse error message for app user. If not possible, parse unique
			// message type from server.
			String message = AppUtils.parseErrorMessage(context, result);

			// An empty parsed message means the body may hold a status_type instead. Any status
			// type marks the data as changed, and DELETED, BLOCKED or EXPIRED also sets the
			// matching flag. No screen callback is made on this path.
			if (TextUtils.isEmpty(message)) {
				try {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.has("status_type")) {
						String type = jsonObject.getString("status_type");

						appState.setDataChanged(true);

						if ("DELETED".equalsIgnoreCase(type)) {
							appState.setAdDeleted(true);
						} else if ("BLOCKED".equalsIgnoreCase(type)) {
							appState.setAdBlocked(true);
						} else if ("EXPIRED".equalsIgnoreCase(type)) {
							appState.setAdExpired(true);
						}
					}
				} catch (JSONException e) {
					// Prepare view and display error
					e.printStackTrace();
					showError("Server error");
				}
			} else {
				showError(message);
			}

		}

	}

	/**
	 * Display error on the UI
	 * 
	 * @param message
	 *            String error message
	 */
	void showError(String message) {
		// Errors are dropped when the target activity is already finishing, so no callback reaches
		// a closing screen.
		if (detailMode) {
			if (!((AdDetailActivity) context).isFinishing())
				((AdDetailActivity) context).onAdLoaded(null, message);
		} else if (addMode && !((AdAddUpdateActivity) context).isFinishing()) {
			((AdAddUpdateActivity) context).fillAdForm(
					null, false, message);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchDetails(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(context);

		// Hide the related posts section of a freshly inflated detail layout
		View detailLayout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_ad_detail, null, false);

		LinearLayout relatedPostView = (LinearLayout) detailLayout
				.findViewById(R.id.linear_layout_related_post);

		relatedPostView.setVisibility(View.GONE);
		
		progressDialog.setMessage("Loading Details...");
		// Not cancelable, so the dialog stays until handleResponse dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_custom));
		
		progressDialog.show();
	}

}
