/*
 * Shows the form's image list as grid tiles, read from a list the form owns rather than from
 * ArrayAdapter's own storage. getCount and getItem read that list, so items change through it and
 * then setImages or a redraw. Each bind loads the local uri or server url with the shared
 * ImageLoader and sets the progress, cover and remove views. It also attaches a fresh
 * ImageTileClickListener that sends taps back to the form and to setSelectedPosition.
 */
package com.meltario.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.meltario.android.R;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * Photo tiles of the post/edit form. The tile named "add" opens the image source dialog; the
 * others show an upload progress, a cover mark and a remove button.
 */
public class AdImageGridAdapter extends ArrayAdapter<AdImageDTO> {

	private LinkedList<AdImageDTO> images = new LinkedList<AdImageDTO>();
	/**
	 * Position of the cover tile, or -1 for none; clearSelection puts it back to -1.
	 */
	private int selectedPosition = -1;

	public AdImageGridAdapter(Context context, int resource) {
		super(context, resource);
	}

	/**
	 * Keeps the given list itself, as the form edits it in place.
	 */
	public void setImages(LinkedList<AdImageDTO> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	/**
	 * Marks the tile at position as the cover.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void clearSelection() {
		setSelectedPosition(-1);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public AdImageDTO getItem(int position) {
		return images.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tile = convertView;
		if (tile == null) {
			tile = LayoutInflater.from(getContext()).inflate(R.layout.ad_image_grid_item, parent, false);
			// Same row height as the form's computeGridHeight: a third of the screen less 23 px.
			tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (AppUtils.getScreenWidth((Activity) getContext()) / 3.0) - 23));
		}
		AdImageDTO image = images.get(position);
		boolean addTile = "add".equals(image.getImageName());
		// Picked images have a local uri; images of a loaded ad only have their server url.
		ImageLoader.getInstance().displayImage(image.getImageUri() != null ? image.getImageUri() : image.getUrl(),
				(ImageView) tile.findViewById(R.id.item_image_view));
		tile.findViewById(R.id.item_image_progress).setVisibility(image.isUploading() ? View.VISIBLE : View.GONE);
		// The add tile never shows the cover label, even when its position equals
		// selectedPosition.
		tile.findViewById(R.id.image_cover_label).setVisibility(
				position == selectedPosition && !addTile ? View.VISIBLE : View.GONE);
		View removeButton = tile.findViewById(R.id.image_remove_button);
		removeButton.setVisibility(addTile ? View.GONE : View.VISIBLE);
		// A new listener per bind, so a recycled tile carries this image and position and not
		// those of the row it showed before.
		ImageTileClickListener listener = new ImageTileClickListener(this, image, position);
		tile.setOnClickListener(listener);
		removeButton.setOnClickListener(listener);
		return tile;
	}
}
