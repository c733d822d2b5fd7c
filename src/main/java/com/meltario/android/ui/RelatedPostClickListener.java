/*
 * Maps a tap in the related posts list to a new AdDetailActivity for the post at that position,
 * with a slide transition.
 */
package com.meltario.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meltario.android.R;
import com.meltario.android.dto.Ad;

import java.util.ArrayList;

/**
 * Opens the detail screen of the tapped related post.
 */
class RelatedPostClickListener implements AdapterView.OnItemClickListener {

	final AdDetailActivity activity;
	/**
	 * Must be the same list, in the same order, that the list's adapter shows, since the tapped
	 * position indexes it directly.
	 */
	final ArrayList<Ad> relatedPosts;

	RelatedPostClickListener(AdDetailActivity activity, ArrayList<Ad> relatedPosts) {
		this.activity = activity;
		this.relatedPosts = relatedPosts;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, AdDetailActivity.class)
				.putExtra("itemId", relatedPosts.get(position).getItemId()));
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
