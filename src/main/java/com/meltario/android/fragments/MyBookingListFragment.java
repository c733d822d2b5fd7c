/*
 * A booking list whose rows open the ad detail screen for the tapped booking, adding the fields
 * needed to turn a READY booking into a purchase. newInstance stores the type under the key that
 * BookingListFragment.onCreate reads, and onResume shows the empty-state message when app data has
 * changed.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meltario.android.R;
import com.meltario.android.adapters.BookingListAdapter;
import com.meltario.android.dto.Booking;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;

public class MyBookingListFragment extends BookingListFragment {

	public static MyBookingListFragment newInstance(String bookingType) {
		MyBookingListFragment fragment = new MyBookingListFragment();
		Bundle args = new Bundle();
		args.putString("booking_type", bookingType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	void addLoadMoreFooter() {
		// Replaces the adapter initList created, before super sets it on the list.
		adapter = new BookingListAdapter(getActivity());
		super.addLoadMoreFooter();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes the list that the adapter shows.
		ArrayList<Booking> bookings = bookingType.equals("PURCHASE") ? purchaseBookings : this.bookings;
		// Stored in appState before the busy check, so the selection changes even when navigation
		// is refused.
		appState.setSelectedBooking(bookings.get(position));

		// While the adapter reports busy, a dialog is shown instead of opening the detail screen.
		if (!adapter.busy) {
			appState.setSelectedPosition(position);

			Logger.log("Booking List Fragment");
			
			String status = bookings.get(position).getStatus();
			Intent intent = new Intent(getActivity(), AdDetailActivity.class).putExtra(
					"itemId", bookings.get(position).getItemId()).putExtra(
					"isOwner", false);
					
			// Only READY bookings carry the booking id, quantity and allowed bookings extras;
			// status must be non-null here.
			if(status.equals("READY")){
				intent.putExtra("isBookingUpdatedToPurchase", true);
				intent.putExtra("bookingId", bookings.get(position).getBookingId());
				intent.putExtra("bookedQuantity", bookings.get(position).getBookedQuantity());
				intent.putStringArrayListExtra("allowedBookings", bookings.get(position).getAllowedBookings());
				Logger.log("Onlist item click Quantity "+bookings.get(position).getBookedQuantity());
			}
			else{
				intent.putExtra("isBookingUpdatedToPurchase", false);
			}
					
					startActivity(intent);
			
			getActivity().overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else {
			AppUtils.showSimpleMessageDialog(
					"Please wait till the previous task is completed",
					getActivity());
		}
	}

	
	
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (appState.isDataChanged()) {

				showEmptyState();

			}
		} catch (NullPointerException e) {
			// A NullPointerException here is printed and onResume returns normally.
			e.printStackTrace();
		}


	}

}
