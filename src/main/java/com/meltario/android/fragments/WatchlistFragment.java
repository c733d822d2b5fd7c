/*
 * Watchlist of ads built on AdListFragment with a ProductFeedAdapter. A row tap stores the
 * position and ad in app state and marks the host activity before opening the detail screen. On a
 * later resume with changed data, the row is removed if the ad is no longer watchlisted, or
 * replaced with the selected ad otherwise. The adapter and empty state are then refreshed.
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
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WatchlistFragment extends AdListFragment {

	/**
	 * Factory that stores the feed url in the arguments under "url".
	 */
	public static WatchlistFragment newInstance(String url){
		
		WatchlistFragment f = new WatchlistFragment();
		Bundle bdl = new Bundle();
		bdl.putString("url", url);
		f.setArguments(bdl);
		
		return f;
		
	}
	
	@Override
	void addLoadMoreFooter() {
		// The adapter is set first so it exists when the superclass method runs.
		adapter = new ProductFeedAdapter(getActivity(), this, ImageLoader.getInstance(),true);
		super.addLoadMoreFooter();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// While the adapter reports busy, a tap only shows a wait message.
		if(!adapter.busy){
			appState.setSelectedPosition(position);
			appState.setSelectedAd(items.get(position));

			Logger.log("Watchlist ad clicked");
			// These flags are set before the detail opens. watchlistItemOpened = true tells onResume to
			// reconcile this list on return.
			appState.setWatchlisted(true);
			((MyMeltaRioActivity) getActivity()).watchlistItemOpened = true;
			((MyMeltaRioActivity) getActivity()).postedAdOpened = false;
			startActivity(
					new Intent(getActivity(), AdDetailActivity.class)
					.putExtra("itemId", items.get(position).getProductId())
					.putExtra("isOwner", false));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}else{
			AppUtils.showSimpleMessageDialog("Please wait till the previous task is completed", getActivity());
		}
		
		
	}
	@Override
	
	public void onResume() {
		super.onResume();
		try {
			if (appState.isDataChanged()) {
				Logger.log("is watchlist");
				// The list is touched only after a click here set watchlistItemOpened. Resetting it stops
				// later resumes from repeating the update.
				if (((MyMeltaRioActivity) getActivity()).watchlistItemOpened) {
					Logger.log("data changed");						
					appState.setDataChanged(false);
					((MyMeltaRioActivity) getActivity()).watchlistItemOpened = false;
					// Example: if the ad at position 3 is no longer watchlisted, item 3 leaves the
					// list. Otherwise item 3 is replaced with app state's selected ad.
					if (!appState.isWatchlisted()) {
						Logger.log("product removed from watchlist");						
						items.remove(appState.getSelectedPosition());					
					 }else {						
						items.set(appState.getSelectedPosition(), appState.getSelectedAd());					
					}
					adapter.setFeedItems(items);
					showEmptyState();
				}
			}
		} catch (NullPointerException e) {
			// A missing host activity throws NullPointerException, which is caught and printed.
			e.printStackTrace();
		}

	
	}


}
