/*
 * A list of the user's posted ads. A tap stores the ad and its position in appState, marks the
 * host activity so it knows a posted ad is open, and opens the detail screen as owner. Back in
 * onResume, if data changed while a posted ad was open, the stored row is removed or replaced and
 * a reload is started.
 */
package com.meltario.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meltario.android.R;
import com.meltario.android.adapters.ProductFeedAdapter;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PostedAdListFragment extends AdListFragment {

	public static PostedAdListFragment newInstance(String url) {
		PostedAdListFragment fragment = new PostedAdListFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	void addLoadMoreFooter() {
		// Replaces the adapter initList made, before super sets it on the list.
		adapter = new ProductFeedAdapter(getActivity(), this,	ImageLoader.getInstance(), false);
		super.addLoadMoreFooter();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes items directly, since the footer comes after the rows and is not
		// selectable.
		appState.setSelectedPosition(position);
		appState.setSelectedAd(items.get(position));
		Logger.log("posted ad clicked");
		((MyMeltaRioActivity) getActivity()).watchlistItemOpened = false;
		((MyMeltaRioActivity) getActivity()).postedAdOpened = true;
		startActivity(new Intent(getActivity(), AdDetailActivity.class)
				.putExtra("itemId",
						items.get(position).getItemId()).putExtra("isOwner",
								true));
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			if (appState.isDataChanged()) {
				Logger.log("is posted ad");

				if (((MyMeltaRioActivity) getActivity()).postedAdOpened) {

					Logger.log("data changed");

					// Both flags are cleared first so the same change is applied once.
					appState.setDataChanged(false);
					((MyMeltaRioActivity) getActivity()).postedAdOpened = false;
					// A pending sync removes the ad at the stored position. Otherwise that row is
					// replaced with appState.getSelectedAd().
					if (appState.isAdDeleted()) {
						appState.setAdDeleted(false);
						items.remove(appState.getSelectedPosition());
					} else {
						items.set(appState.getSelectedPosition(), appState.getSelectedAd());
					}

					// Shows the edited rows at once, before the reload result arrives.
					adapter.setFeedItems(items);
					// reload requests data again, and showItems puts the result in place of items.
					reload();
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

}
