/*
 * Binds each related Ad to a cell, reusing convertView when it is given. The list passed in
 * becomes ArrayAdapter's backing list, so getItem reads from it directly. Each bind loads the
 * thumbnail through the shared ImageLoader, title-cases the name, puts the user's currency code
 * before the price and sets the verified icon.
 */
package com.meltario.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltario.android.R;
import com.meltario.android.dto.Ad;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Cells of the related posts strip on the detail screen: thumbnail, name, price and the verified
 * seller icon.
 */
public class RelatedPostAdapter extends ArrayAdapter<Ad> {

	public RelatedPostAdapter(Context context, ArrayList<Ad> relatedPosts) {
		super(context, R.layout.related_post_item, relatedPosts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(getContext()).inflate(R.layout.related_post_item, parent, false);
		}
		Ad post = getItem(position);
		ImageLoader.getInstance().displayImage(post.getThumbnailUrl(),
				(ImageView) cell.findViewById(R.id.item_image_view));
		((TextView) cell.findViewById(R.id.item_name)).setText(AppUtils.toTitleCase(post.getTitle()));
		((TextView) cell.findViewById(R.id.item_price_value)).setText(UserPrefs.getCurrencyCode(getContext())
				+ " " + post.getPrice());
		// Set in both cases so a recycled cell never keeps the icon of its previous post.
		cell.findViewById(R.id.verifiedIcon).setVisibility(post.isVerified() ? View.VISIBLE : View.GONE);
		return cell;
	}
}
