package com.meltario.android.adapters;

import android.view.View;

import com.meltario.android.R;
import com.meltario.android.dto.Booking;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;

/**
 * Opens the cancel confirmation for one booking. The adapter's context must be a
 * MyMeltaRioActivity, or the cast throws.
 */
class CancelClickListener implements View.OnClickListener {

	final BookingListAdapter adapter;
	final int position;
	final Booking booking;
	
	CancelClickListener(BookingListAdapter bookingListAdapter, int position, Booking item) {
		adapter = bookingListAdapter;
		this.position = position;
		this.booking = item;
	}

	@Override
	public void onClick(View view) {
		// Blocks a second cancel while one is still in flight.
		if (!adapter.busy) {

			// display the confirm dialog
			AppUtils.showConfirmDialog((MyMeltaRioActivity)adapter.context, "Cancel", R.drawable.icon_comment_delete,
					"This item will be removed from the booking list.",
					new CancelConfirmListener(this), null);
		} else {
			AppUtils.showSimpleMessageDialog("Please wait till the previous task is completed", adapter.context);
		}
	}
}
