/*
 * Sends a booking form to the server in the background, either as a POST that books a post or as a
 * PUT that purchases an existing booking, depending on the purchase flag given at construction.
 * onPreExecute shows a progress dialog on the UI thread. doInBackground builds the URL from the ID
 * passed to execute and sends the form built from the Booking. onPostExecute dismisses the dialog
 * and reports the outcome to the StringCallback. The dialog is only created in onPreExecute, so
 * handleResponse relies on AsyncTask calling the methods in that order.
 */
package com.meltario.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.R;
import com.meltario.android.callback.StringCallback;
import com.meltario.android.dto.Booking;
import com.meltario.android.net.HttpPostRequest;
import com.meltario.android.net.HttpPutRequest;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a booking of an ad or the purchase of an existing booking
 */
public class BookingSubmitTask extends AsyncTask<String, Void, String> {

	private final Context context;

	/**
	 * Source of every form value; both its personal and shipping details must be non-null, because
	 * buildParams dereferences them without checks.
	 */
	private Booking booking;
	
	/**
	 * True sends a PUT to a booking's purchase endpoint, false a POST to a post's book endpoint;
	 * postBooking and sendRequest both branch on this one flag, so the URL and the HTTP verb
	 * always agree.
	 */
	private boolean isPurchase;
	
	/**
	 * Created in onPreExecute and dismissed at the start of handleResponse.
	 */
	private ProgressDialog progressDialog;
	
	private StringCallback callback;

	/**
	 * Create a new {@code BookingSubmitTask}
	 * 
	 */
	
	public BookingSubmitTask(Context context, Booking booking, boolean purchase, StringCallback callback) {
		super();
		this.context = context;
		this.booking = booking;
		this.isPurchase = purchase;
		this.callback = callback;
	}
	
	/**
	 * Flattens the booking into form fields with bracketed keys: top-level booking fields, one
	 * payment nested under index 0, and the personal and shipping contact blocks as sub-keys with
	 * the same six fields each.
	 */
	private List<NameValuePair> buildParams(){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("booking[quantity]", booking.getQuantity()));
		nameValuePairs.add(new BasicNameValuePair("booking[bookingType]", booking.getBookingType()));
		// Only one payment entry is ever sent, at index 0, carrying the transaction ID, the
		// payment method and the booking's total amount.
		nameValuePairs.add(new BasicNameValuePair("booking[payments][0][transactionID]", booking.getTransactionId()));
		nameValuePairs.add(new BasicNameValuePair("booking[payments][0][paymentMethod]", booking.getPaymentMethod()));
		nameValuePairs.add(new BasicNameValuePair("booking[payments][0][amount]", booking.getTotalAmount()));
		nameValuePairs.add(new BasicNameValuePair("booking[personalDetails][name]", booking
				.getPersonalDetails().getName()));
		nameValuePairs.add(new BasicNameValuePair("booking[personalDetails][address]", booking
				.getPersonalDetails().getAddress()));
		nameValuePairs.add(new BasicNameValuePair("booking[personalDetails][district]", booking
				.getPersonalDetails().getDistrict()));
		nameValuePairs.add(new BasicNameValuePair("booking[personalDetails][country]", booking
				.getPersonalDetails().getCountry()));
		nameValuePairs.add(new BasicNameValuePair("booking[personalDetails][email]", booking
				.getPersonalDetails().getEmail()));
		nameValuePairs.add(new BasicNameValuePair("booking[personalDetails][phone]", booking
				.getPersonalDetails().getPhone()));
		nameValuePairs.add(new BasicNameValuePair("booking[shippingDetails][name]", booking
				.getShippingDetails().getName()));
		nameValuePairs.add(new BasicNameValuePair("booking[shippingDetails][address]", booking
				.getShippingDetails().getAddress()));
		nameValuePairs.add(new BasicNameValuePair("booking[shippingDetails][district]", booking
				.getShippingDetails().getDistrict()));
		nameValuePairs.add(new BasicNameValuePair("booking[shippingDetails][country]", booking
				.getShippingDetails().getCountry()));
		nameValuePairs.add(new BasicNameValuePair("booking[shippingDetails][email]", booking
				.getShippingDetails().getEmail()));
		nameValuePairs.add(new BasicNameValuePair("booking[shippingDetails][phone]", booking
				.getShippingDetails().getPhone()));
		
		return nameValuePairs;
	}

	private String sendRequest(String url){
		Logger.log("Test data send to server pst :: " + buildParams().toString());
		
		// A fresh parameter list is built for the request itself; both branches send the same form
		// to the same URL, and only the HTTP method differs. The returned response string becomes
		// onPostExecute's argument.
		return isPurchase ? new HttpPutRequest(AppUtils.buildApiRequest(context, url, buildParams())).execute() :
			new HttpPostRequest(AppUtils.buildApiRequest(context, url, buildParams())).execute();
		
	}
	/**
	 * Send the booking or the purchase to the server
	 * 
	 * @param params
	 *            Post ID, or booking ID for a purchase
	 * @return HTTP response
	 */
	protected String postBooking(String... params) {
		String url = "";
		// Only the first execute argument is read; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException on the background thread.
		String postID = params[0];
		
		// For example, ID 17 gives the path booking/17/purchase when purchasing and post/17/book
		// otherwise, both under the API base.
		if(isPurchase){
			url = "https://market.example/api/"
					+ "booking/" + postID + "/purchase";
			Logger.log(url);
		}
		else{
			url = "https://market.example/api/"
					+ "post/" + postID + "/book";
		}
		
		return sendRequest(url);
	}

	/**
	 * Parse response from server an update it's UI
	 * 
	 * @param result
	 *            HTTP response line
	 */
	protected void handleResponse(String result) {
		
		Logger.log ("data posting" + result);
		// Dismissed before any callback runs, so the dialog is gone whatever the outcome.
		progressDialog.dismiss();
		
		if (AppUtils.isOperationSuccess(result)) {
			callback.onFinished();
		} else {
			// A null response is passed to onError unchanged, so the callback must accept a null
			// message.
			if(result == null){
				callback.onError(result);
			}
			else{
				// Default text, kept when the body is not JSON or has no message field; a JSON
				// message field replaces it.
				String errMsg = "We received server error";
				try {
					JSONObject json = new JSONObject(result);
					if(json.has("message"))
						errMsg = json.getString("message");
					} catch (JSONException e) {
					e.printStackTrace();
					
				}
				callback.onError(errMsg);
			}
		}

	}

	@Override
	protected String doInBackground(String... params) {
		return postBooking(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		
		progressDialog.setMessage("Processing Booking Request...");
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_custom));
		progressDialog.show();
	}

}
