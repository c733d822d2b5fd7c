package com.meltario.android.callback;

import com.meltario.android.dto.Booking;

import java.util.ArrayList;

public interface ArrayListCallback {

	/**
	 * The second argument is the next page's URL, "" on the last page.
	 */
	void onItemsLoaded(ArrayList<Booking> bookingList, String nextUrl);
	void onError(String error);
}
