/*
 * Renders ads as feed rows showing title, description, price, an image-count background, a
 * bookable label, counts, status and an asynchronously loaded thumbnail. Rows are recycled through
 * a ViewHolder kept as the row tag. showDelete sets the delete and verified controls once per
 * inflated row. When the owning fragment is a WatchlistFragment, each ad also decides whether its
 * delete button and verified icon appear. Every bind attaches a WatchlistRemoveClickListener for
 * that row.
 */
package com.meltario.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomDeleteView;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomHorizontalItemCountContainer;
import com.meltario.android.dto.Ad;
import com.meltario.android.fragments.AdListFragment;
import com.meltario.android.fragments.WatchlistFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductFeedAdapter extends ArrayAdapter {

	Context context;
	/**
	 * Held by reference: setFeedItems stores the caller's list itself.
	 */
	ArrayList<Ad> feedItems = new ArrayList<Ad>();

	public boolean busy;

	/**
	 * Only its type is checked here, to turn on per-item delete and verified handling for the
	 * watchlist.
	 */
	AdListFragment fragment;

	private int itemLayout;
	/**
	 * Supplied by the caller rather than taken from ImageLoader.getInstance.
	 */
	private ImageLoader imageLoader;
	/**
	 * Read only when a row is first inflated.
	 */
	private boolean showDeleteControls = false;
	private DisplayImageOptions displayOptions;

	public ProductFeedAdapter(Context context, AdListFragment productFeedPageFragment, ImageLoader imageLoader,
			boolean showDelete) {
		super(context, R.layout.product_home_feeds_list_item);
		this.context = context;
		this.busy = false;
		this.fragment = productFeedPageFragment;
		this.itemLayout = R.layout.product_home_feeds_list_item;
		this.imageLoader = imageLoader;
		this.showDeleteControls = showDelete;
		// Empty or failed thumbnail URLs show the splash background, and images are cached in
		// memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.splash_bg)
		.showImageOnFail(R.drawable.splash_bg)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	public Ad getFeedItem(int position) {
		return feedItems.get(position);
	}

	public void setFeedItems(ArrayList<Ad> items) {
		this.feedItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts come from feedItems, not from ArrayAdapter's own store, which is never filled
		// here.
		return feedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getFeedItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(itemLayout, parent, false);

			holder = new ViewHolder(this);
			holder.itemView = row.findViewById(R.id.item_image_view_stack);
			holder.thumbnail = (ImageView) row.findViewById(R.id.item_image_view);
			holder.verifiedIcon = (ImageView) row
					.findViewById(R.id.verifiedIcon);
			holder.nameText = (CustomFontLightTextView) row
					.findViewById(R.id.item_name);
			holder.descriptionText = (CustomFontLightTextView) row
					.findViewById(R.id.item_description);
			holder.priceText = (CustomFontBoldTextView) row
					.findViewById(R.id.item_price_value);
			holder.statusText = (CustomFontBoldTextView) row
					.findViewById(R.id.item_status);
			holder.countContainer = (CustomHorizontalItemCountContainer) row
					.findViewById(R.id.horizontalCountContainer);
			holder.progressBar = (ProgressBar) row
					.findViewById(R.id.item_image_progress);
			holder.likedIcon = (ImageView) row
					.findViewById(R.id.item_image_liked);
			holder.deleteView = (CustomDeleteView) row
					.findViewById(R.id.remove_from_watchlist);
			holder.bookableText = (CustomFontBoldTextView) row
					.findViewById(R.id.item_is_bookable);
			// Applied at inflation only. A recycled row keeps this state unless the watchlist
			// branch below changes it.
			if (showDeleteControls) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
				// The verified icon is hidden only when delete controls are off; otherwise it
				// keeps the layout's default until the watchlist branch sets it.
				holder.verifiedIcon.setVisibility(View.GONE);
			}

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Ad item = getFeedItem(position);

		if (item != null) {
			holder.nameText.setText(
					AppUtils.toTitleCase(item.getTitle()));
			Logger.log(item.getTitle());
			holder.descriptionText.setText(item.getDescription());

			holder.priceText.setText(UserPrefs.getCurrencyCode(
					context)+" "+item.getPrice()
			);
			// An ad with 2 or 5 images gets the stacked background; one with 0 or 1 image gets the
			// plain shadow.
			if (item.getImageCount() >= 2) {
				holder.itemView
						.setBackgroundResource(R.drawable.image_stack_view);
			} else {
				holder.itemView.setBackgroundResource(R.drawable.image_shadow);
			}
			boolean isItemBookable = item.isBookable();
			Logger.log("The item "+item.getTitle()+" is bookable or not :: "+isItemBookable);
			if(isItemBookable) {
				holder.bookableText.setVisibility(View.VISIBLE);
			} else {
				holder.bookableText.setVisibility(View.GONE);
			}
			int likeCount = item.getLikeCount();
			double rating = item.getRating();
			int viewed = item.getViewCount();
			String remainingDays = item.getRemainingDays();
			int commentCount = item.getCommentCount();
			// The values are passed in the order like count, remaining days, views, rating,
			// comments, and this must match setCounts' parameter order.
			holder.countContainer.setCounts(likeCount, remainingDays,
					viewed, rating, commentCount);

			holder.statusText.setText(item.getStatus());

			String downThumbUrl = item.getThumbnailUrl();

			Logger.log("see links from adapter" +" :: "+downThumbUrl);
			if (item.getLiked()) {
				holder.likedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.likedIcon.setVisibility(View.GONE);
			}
			// The loader ties the request to holder.thumbnail, and ImageStateListener updates this
			// row's holder as the load progresses.
			imageLoader.displayImage(downThumbUrl, holder.thumbnail,
					displayOptions, new ImageStateListener(this, holder));
			// Only watchlist rows vary these controls per ad; in other fragments they keep the
			// state set at inflation.
			if (this.fragment instanceof WatchlistFragment) {
				if(item.isDeleteHidden()) {
					holder.deleteView.hideDeleteButton();
				} else {
					holder.deleteView.showDeleteButton();
				}
				holder.verifiedIcon.setVisibility(item.isVerified() ? View.VISIBLE : View.GONE);
			}

			// Attached to every row, visible or not, capturing the position and ad at bind time.
			holder.deleteView.setOnClickListener(new WatchlistRemoveClickListener(this, position, item));
		}

		return row;
	}
}
