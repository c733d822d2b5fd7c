/*
 * Handles a tap on a feed item's remove control: when the adapter is not busy it asks for
 * confirmation through a dialog handled by WatchlistRemoveDialogListener, otherwise it shows a
 * wait message and does nothing else.
 */
package com.meltario.android.adapters;

import android.view.View;

import com.meltario.android.R;
import com.meltario.android.dto.Ad;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.android.utils.AppUtils;

class WatchlistRemoveClickListener implements View.OnClickListener {

	final ProductFeedAdapter adapter;
	final Ad ad;
	/**
	 * Index into adapter.feedItems captured when the listener is made; the dialog listener writes
	 * the updated ad back at this index.
	 */
	final int position;

	WatchlistRemoveClickListener(ProductFeedAdapter adapter, int position, Ad ad) {
		this.adapter = adapter;
		this.position = position;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.busy) {
			AppUtils.showConfirmDialog((MyMeltaRioActivity) adapter.context,
					"Remove", R.drawable.icon_comment_delete,
					"Ad will be removed from watchlist.",
					new WatchlistRemoveDialogListener(this), null);
		} else {
			AppUtils.showSimpleMessageDialog(
					"Please wait till the previous task is completed",
					adapter.context);
		}
	}

}
