/*
 * Sends a booking cancellation off the main thread and applies the result on it. doInBackground
 * issues an HTTP PUT to the booking's cancel endpoint, using the id passed to execute.
 * onPostExecute either marks the booking cancelled or shows the server's error message, then
 * clears the adapter's busy flag.
 */
package com.meltario.android.adapters;

import android.os.AsyncTask;

import com.meltario.android.dto.ApiRequest;
import com.meltario.android.net.HttpPutRequest;
import com.meltario.android.utils.AppUtils;

class CancelBookingTask extends AsyncTask {

	final BookingListAdapter adapter;
	private int position;
	public CancelBookingTask(BookingListAdapter bookingListAdapter, int position) {
		super();
		this.adapter = bookingListAdapter;
		this.position = position;
	}

	/**
	 * params[0] must be the booking id; CancelConfirmListener passes it as a one-element String
	 * array.
	 */
	protected String sendCancelRequest(String... params) {
		String bookingId = params[0];
		ApiRequest request = AppUtils.buildApiRequest(adapter.context,"https://shop.example/api/booking/"
				+ bookingId + "/cancel", null);
		return new HttpPutRequest(request).execute();
	}

	protected void handleCancelResponse(final String response) {
		if (AppUtils.isOperationSuccess(response)) {
			// Uses the position captured when the cancel started. Setting "CANCELLED" makes
			// getView hide the cancel control on the next bind.
			adapter.bookings.get(position).setStatus("CANCELLED");
			adapter.notifyDataSetChanged();
			AppUtils.showSimpleMessageDialog("Booking has been cancelled", adapter.context);
		} else {
			AppUtils.showSimpleMessageDialog(
					AppUtils.parseErrorMessage(adapter.context, response), adapter.context);
		}
		// Cleared after both success and failure, so another cancel can be started.
		adapter.busy = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast succeeds because execute received a String[] as its varargs array, so params is
		// that same array.
		return sendCancelRequest((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCancelResponse((String)result);
	}
}
