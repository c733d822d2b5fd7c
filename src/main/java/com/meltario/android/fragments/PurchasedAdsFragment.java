/*
 * List of purchased bookings built on BookingListFragment with a BookingListAdapter. A row tap
 * opens that product's detail screen as a non-owner, unless the adapter is busy. On resume, when
 * app state reports changed data and the host activity last opened a posted ad, the empty state is
 * refreshed.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meltario.android.R;
import com.meltario.android.adapters.BookingListAdapter;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

public class PurchasedAdsFragment extends BookingListFragment {

	/**
	 * Factory that passes the booking type in the arguments under "booking_type".
	 */
	public static PurchasedAdsFragment newInstance(String bookingType){
		
		PurchasedAdsFragment f = new PurchasedAdsFragment();
		Bundle bdl = new Bundle();
		bdl.putString("booking_type", bookingType);
		f.setArguments(bdl);
		
		return f;
		
	}
	
	@Override
	void addLoadMoreFooter() {
		// The adapter is set first so it exists when the superclass method runs.
		adapter = new BookingListAdapter(getActivity());
		super.addLoadMoreFooter();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	
		if(!adapter.busy){
			appState.setSelectedPosition(position);
			
			startActivity(
					new Intent(getActivity(), AdDetailActivity.class)
					.putExtra("itemId", purchaseBookings.get(position).getProductId())
					.putExtra("isOwner", false));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}else{
			AppUtils.showSimpleMessageDialog("Please wait till the previous task is completed", getActivity());
		}
		
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The cast assumes the host is MyMeltaRioActivity. A null activity after detach throws
		// NullPointerException, which is caught and printed.
		try {
			if (appState.isDataChanged()) {
				Logger.log("is purchase");
				if (((MyMeltaRioActivity) getActivity()).postedAdOpened) {				
					showEmptyState();
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	
	}
	
}
