/*
 * Renders bookings as rows showing title, description, price, booking type, creation time, status
 * and a cancel control, and loads each row's image asynchronously. Rows are recycled through a
 * BookingViewHolder stored as the row tag. getView sets visibilities explicitly on each bind.
 * Cancelling runs through CancelClickListener, CancelConfirmListener and CancelBookingTask, which
 * share the bookings list and the public busy flag, so only one cancel request is in flight at a
 * time.
 */
package com.meltario.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.meltario.android.dto.Booking;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.DateFormatAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Custom ArrayAdapter class which renders the items in a List View
 * 
 *
 */
public class BookingListAdapter extends ArrayAdapter {

	/**
	 * Any Context works for inflation here, but cancelling casts it to MyMeltaRioActivity, so
	 * this adapter is meant to be hosted by that activity.
	 */
	Context context;
	/**
	 * Held by reference: setBookings stores the caller's list itself, and CancelBookingTask and
	 * CancelConfirmListener read and change it directly.
	 */
	ArrayList<Booking> bookings = new ArrayList<Booking>();
	/**
	 * CancelConfirmListener sets it when a cancel request starts, and CancelBookingTask clears it
	 * when the response arrives. While it is true, CancelClickListener refuses to open another
	 * confirmation.
	 */
	public boolean busy;
	private int itemLayout;

	private DisplayImageOptions displayOptions;

	private ImageLoader imageLoader;

	public BookingListAdapter(Context context) {
		super(context, R.layout.book_list_item);
		this.context = context;
		this.busy = false;
		this.itemLayout = R.layout.book_list_item;

		// Uses the process-wide loader, which must be initialised with ImageLoader.init before the
		// first displayImage call.
		this.imageLoader = ImageLoader.getInstance();

		// Empty or failed image URLs show the splash background. Images are cached in memory and
		// on disk, so scrolling back to a row need not fetch them again.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.splash_bg)
		.showImageOnFail(R.drawable.splash_bg)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the current list.
	 */
	public Booking getBooking(int position) {
		return bookings.get(position);
	}

	/**
	 * notifyDataSetChanged makes the list view read getCount again and rebind its visible rows.
	 */
	public void setBookings(ArrayList<Booking> bookings) {
		this.bookings = bookings;
		notifyDataSetChanged();
	}

	/**
	 * Counts come from bookings, not from ArrayAdapter's own item store, which this class never
	 * fills.
	 */
	@Override
	public int getCount() {
		return bookings.size();
	}

	@Override
	public Object getItem(int position) {
		return getBooking(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		BookingViewHolder holder = null;

		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder kept in its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(itemLayout, parent, false);

			holder = new BookingViewHolder(this);
			holder.stackView = row.findViewById(R.id.item_image_view_stack);
			holder.image = (ImageView) row.findViewById(R.id.item_image_view);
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
			holder.progressBar = (ProgressBar) row
					.findViewById(R.id.item_image_progress);
			holder.likedIcon = (ImageView) row
					.findViewById(R.id.item_image_liked);
			holder.cancelButton = (CustomDeleteView) row
					.findViewById(R.id.remove_from_watchlist);
			holder.bookableText = (CustomFontBoldTextView) row
					.findViewById(R.id.item_is_bookable);
			holder.bookingTypeText = (CustomFontLightTextView) row
					.findViewById(R.id.item_booking_type);
			holder.createdText = (CustomFontLightTextView) row
					.findViewById(R.id.item_create_value);
			holder.cancelButton.setVisibility(View.VISIBLE);
			row.setTag(holder);
		} else {
			holder = (BookingViewHolder) row.getTag();
		}

		// Hidden on every bind, because this adapter never shows the verified badge for bookings.
		holder.verifiedIcon.setVisibility(View.GONE);

		Booking item = getBooking(position);

		if (item != null) {
			holder.nameText.setText(item.getTitle());

			holder.descriptionText.setText(item.getDescription());

			// The currency code from UserPrefs and the price are joined with a single space.
			holder.priceText.setText(UserPrefs.getCurrencyCode(context)+
					" " + item.getPrice());

			String bookingType = item.getBookingType();

			holder.bookingTypeText.setText(context
					.getString(R.string.booking_type) +" "+ bookingType);

			// If DateFormatAdapter cannot parse the created date, only the stack trace is printed
			// and createdText keeps whatever text it already had.
			DateFormatAdapter dateConverter = new DateFormatAdapter();
			try {
				Date date = dateConverter.parse(item.getCreatedDate());
				// Formats the date as a 12-hour time with an AM/PM marker, using the default
				// locale.
				SimpleDateFormat displayFormat = new SimpleDateFormat(
						"dd MMM yyyy hh:mm a");
				String created = displayFormat.format(date);
				holder.createdText.setText(created);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// bookingType must be non-null, or this comparison throws. Purchases never show the
			// bookable label or the cancel control.
			if (bookingType.equals("PURCHASE")) {
				holder.bookableText.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				// Both "CANCELATION_SETTELED" and "CANCELLED" are displayed as "CANCELLED"; any
				// other status is shown as received.
				if(item.getStatus().equals("CANCELATION_SETTELED") || item.getStatus().equals("CANCELLED")) {
					holder.statusText.setText("CANCELLED");
				} else {
					holder.statusText.setText(item.getStatus());
				}

			} else {
				// Non-purchase bookings keep the bookable label and cancel control until their
				// status reaches one of the two cancelled values.
				if(item.getStatus().equals("CANCELATION_SETTELED") || item.getStatus().equals("CANCELLED")) {
					holder.bookableText.setVisibility(View.GONE);
					holder.statusText.setText("CANCELLED");
					holder.cancelButton.setVisibility(View.GONE);
				} else {
					holder.bookableText.setVisibility(View.VISIBLE);
					holder.statusText.setText(item.getStatus());
					holder.cancelButton.setVisibility(View.VISIBLE);
				}
			}


			// The spinner is shown up front only when there is a URL; BookingImageListener then
			// toggles it as the load proceeds.
			if (TextUtils.isEmpty(item.getImageUrl())) {
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
			}

			if (item.isLiked()) {
				holder.likedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.likedIcon.setVisibility(View.GONE);
			}
			// The loader ties the request to holder.image, so rebinding a recycled row replaces
			// the earlier request for that view.
			imageLoader.displayImage(item.getImageUrl(), holder.image, displayOptions,
					new BookingImageListener(this, holder));
		}

		// The listener is replaced on every bind, so a recycled row always cancels the booking it
		// currently shows, at the position captured now.
		if (item != null) {
			// set cancel click listener
			holder.cancelButton.setOnClickListener(new CancelClickListener(this,position, item));
		}
		return row;
	}
}
