/*
 * Shows one image of an ad's image pager, either as a zoomable touch image inside the gallery or
 * as a plain slider image elsewhere. newInstance stores the link, the full list and the page index
 * as arguments. onAttach keeps the host activity, onCreateView finds the views and binds the tap
 * handler, and onActivityCreated starts the load into whichever view fits the host. The loading
 * listeners and the click listener reach back into this fragment's package-private fields, so the
 * views and position must be set before a load reports progress or a tap arrives.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltario.android.R;
import com.meltario.android.customwidgets.TouchImageView;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.ui.GalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

	/**
	 * Host activity from onAttach; onActivityCreated tests its type and the click listener casts
	 * it to Activity.
	 */
	Context context;
	TouchImageView touchImage;
	ImageView imageSlider;
	ProgressBar progressBar;
	/**
	 * Page index copied from the arguments in onActivityCreated; ImageClickListener reads it when
	 * the slider is tapped.
	 */
	int position;

	public static ImagePagerFragment newInstance(final String imageLink,
			final ArrayList<AdImageDTO> imageList, final int position) {
		final ImagePagerFragment frag = new ImagePagerFragment();

		final Bundle args = new Bundle();
		args.putString("imageLink", imageLink);
		args.putParcelableArrayList("imagelist", imageList);
		args.putInt("position", position);
		frag.setArguments(args);
		return frag;
	}

	private String getImageLink() {
		return getArguments().getString("imageLink");
	}

	private int getPosition() {
		return getArguments().getInt("position");
	}

	private void bindClickListener() {
		imageSlider.setOnClickListener(new ImageClickListener(this));
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// Empty or failed loads show the default detail drawable; images are cached in memory and
		// on disk, and EXIF orientation is applied.
		final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_detail)
				.showImageOnFail(R.drawable.ic_default_detail).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		if (context instanceof GalleryActivity) {
			touchImage.setVisibility(View.VISIBLE);
			imageSlider.setVisibility(View.GONE);
			imageLoader.displayImage(getImageLink(), touchImage, options, new TouchImageLoadingListener(this));
		} else {
			touchImage.setVisibility(View.GONE);
			imageLoader.displayImage(getImageLink(), imageSlider, options, new ImageSliderLoadingListener(this));
		}
		position = getPosition();
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View container_view = inflater.inflate(R.layout.fragment_item_image_pager, container, false);
		touchImage = (TouchImageView) container_view.findViewById(R.id.iv_photo);
		imageSlider = (ImageView) container_view.findViewById(R.id.item_image_slider);
		progressBar = (ProgressBar) container_view.findViewById(R.id.item_image_progress);
		bindClickListener();
		return container_view;
	}
}
