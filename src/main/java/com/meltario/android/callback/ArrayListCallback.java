package com.meltario.android.callback;

import com.meltario.android.dto.Booking;

import java.util.ArrayList;

public interface ArrayListCallback {

	/**
	 * Even the success path carries an error string alongside the bookings.
	 */
	void onItemsLoaded(ArrayList<Booking> bookingList, String error);
	void onError(String error);
}
