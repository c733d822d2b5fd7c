/*
 * Shows a summary of one booking or purchase, its payment options and a proceed button. The
 * constructor inflates the layout and binds its child views. setBookingData must then be called
 * with a Booking and a PaymentOptionListener: it fills in prices and personal details, shows
 * either shipping details or a pick-up notice, and starts loading the booking image. The booking's
 * shipping flag and type decide which shipping rows appear and whether cash on delivery is
 * offered. A click on proceed reads the checked radio button and reports the choice to the stored
 * listener.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.meltario.android.R;
import com.meltario.android.listeners.PaymentOptionListener;
import com.meltario.android.dto.Booking;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BookingInfromationLayout extends RelativeLayout implements android.view.View.OnClickListener  {

	private CustomFontBoldTextView totalAmountView;
	private RadioGroup paymentOptionGroup;
	private RadioButton cashOnDeliveryRadioButton, esewaRadioButton;
	private CustomFontBoldButton proceedButton;
	private CustomFontBoldTextView priceView, quantityView, bookingPriceView;
	private CustomFontLightTextView bookingPriceLabel, personalNameView,
			personalCityView, personalCountryView, personalEmailView,
			personalPhoneView, shippingNameView, shippingCityView,
			shippingCountryView, shippingEmailView, shippingPhoneView,
			shippingDetailLabel;
	private PaymentOptionListener paymentListener;
	/**
	 * Kept so that showShippingFields can read the shipping detail after setBookingData assigns
	 * it.
	 */
	private Booking booking;
	ImageView bookingImageView;
	/**
	 * This is the shared instance returned by ImageLoader.getInstance, not one owned by this view.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	ProgressBar progressBar;

	public BookingInfromationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Attaches the inflated children directly to this layout, so it must run before the
		// findViewById calls below, which would otherwise return null.
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_booking_information, this);
		totalAmountView = (CustomFontBoldTextView) findViewById(R.id.text_view_total_amount);
		paymentOptionGroup = (RadioGroup) findViewById(R.id.radio_group_payment_option);
		proceedButton = (CustomFontBoldButton) findViewById(R.id.button_payment_proceed);
		// The proceed button is the only view here that sends clicks to onClick, so any call to
		// onClick means proceed was pressed.
		proceedButton.setOnClickListener(this);
		priceView = (CustomFontBoldTextView) findViewById(R.id.text_view_price);
		quantityView = (CustomFontBoldTextView) findViewById(R.id.text_view_quantity);
		bookingPriceView = (CustomFontBoldTextView) findViewById(R.id.text_view_booking_price);
		personalNameView = (CustomFontLightTextView) findViewById(R.id.text_view_personal_detail_name);
		personalCityView = (CustomFontLightTextView) findViewById(R.id.text_view_personal_detail_city);
		personalCountryView = (CustomFontLightTextView) findViewById(R.id.text_view_personal_detail_country);
		personalEmailView = (CustomFontLightTextView) findViewById(R.id.text_view_personal_detail_email);
		personalPhoneView = (CustomFontLightTextView) findViewById(R.id.text_view_personal_detail_phone);
		bookingPriceLabel = (CustomFontLightTextView) findViewById(R.id.text_view_booking_price_label);
		shippingDetailLabel = (CustomFontLightTextView) findViewById(R.id.text_view_shipping_detail_label);
		shippingNameView = (CustomFontLightTextView) findViewById(R.id.text_view_shipping_detail_name);
		shippingCityView = (CustomFontLightTextView) findViewById(R.id.text_view_shipping_detail_city);
		shippingCountryView = (CustomFontLightTextView) findViewById(R.id.text_view_shipping_detail_country);
		shippingEmailView = (CustomFontLightTextView) findViewById(R.id.text_view_shipping_detail_email);
		shippingPhoneView = (CustomFontLightTextView) findViewById(R.id.text_view_shipping_detail_phone);
		cashOnDeliveryRadioButton = (RadioButton) findViewById(R.id.radio_button_payment_cashondelivery);
		esewaRadioButton = (RadioButton) findViewById(R.id.radio_button_payment_esewa);
		bookingImageView = (ImageView) findViewById(R.id.image_view_booking);
		imageLoader = ImageLoader.getInstance();
		progressBar = (ProgressBar) findViewById(R.id.progress_booking);
		// A null or empty image URL and a failed load both show splash_bg. Loaded bitmaps use
		// ARGB_8888 and are cached in memory and on disc, so later displays of the same URL can
		// reuse them.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.splash_bg)
				.showImageOnFail(R.drawable.splash_bg)
				.bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Used for the pick-up case. It hides the shipping rows and the cash-on-delivery option but
	 * leaves shippingNameView visible, because setBookingData puts the pick-up message in it.
	 */
	private void hideShippingFields() {
		cashOnDeliveryRadioButton.setVisibility(View.GONE);
		shippingCityView.setVisibility(View.GONE);
		shippingCountryView.setVisibility(View.GONE);
		shippingEmailView.setVisibility(View.GONE);
		shippingPhoneView.setVisibility(View.GONE);
	}

	/**
	 * Makes visible again any rows hidden by an earlier pick-up booking, then fills them from
	 * booking.getShippingDetail(). It does not set the name row's text or the cash-on-delivery
	 * option; callers do that. It reads the booking field, not a parameter.
	 */
	private void showShippingFields() {
		shippingCityView.setVisibility(View.VISIBLE);
		shippingCountryView.setVisibility(View.VISIBLE);
		shippingEmailView.setVisibility(View.VISIBLE);
		shippingPhoneView.setVisibility(View.VISIBLE);
		shippingNameView.setSingleLine(true);
		shippingCityView.setText(booking.getShippingDetail().getCity());
		shippingCountryView.setText(booking.getShippingDetail().getCountry());
		shippingEmailView.setText(booking.getShippingDetail().getEmail());
		shippingPhoneView.setText(booking.getShippingDetail().getPhone());
	}

	/**
	 * Esewa maps to onEsewaPaymentSelected and cash on delivery to onCashPaymentSelected. With no option checked, the click
	 * does nothing. Needs setBookingData to have run first, so paymentListener is set.
	 */
	private void handlePaymentOption() {

		switch (paymentOptionGroup.getCheckedRadioButtonId()) {
		case R.id.radio_button_payment_esewa:
			paymentListener.onEsewaPaymentSelected();
			break;
		case R.id.radio_button_payment_cashondelivery:
			paymentListener.onCashPaymentSelected();
			break;
		default:
			break;
		}
	}

	public void setBookingData(Booking booking,
			PaymentOptionListener paymentTypeListener) {
		// Stored before the branches below, because showShippingFields reads this.booking.
		this.booking = booking;
		this.paymentListener = paymentTypeListener;
		// The currency code from UserPrefs is followed by one space; for example, code ABC and
		// total 1500 show as "ABC 1500".
		totalAmountView.setText(UserPrefs.getCurrencyCode(getContext()) + " "
				+ booking.getTotalAmount());
		priceView.setText(booking.getPrice());
		quantityView.setText(booking.getQuantity());
		// A PURCHASE shows the item price in the booking-price row; any other type shows the
		// separate booking price.
		if (booking.getType().equals("PURCHASE")) {
			bookingPriceLabel.setText("Purchase Price");
			bookingPriceView.setText(booking.getPrice());
		} else {
			bookingPriceLabel.setText("Booking Price");
			bookingPriceView.setText(booking.getBookingPrice());
		}
		// There are three outcomes. With shipping enabled, shipping details are shown and cash on
		// delivery is offered. A PAID type without shipping shows shipping details but hides cash
		// on delivery. Any other type shows the pick-up message instead.
		if (booking.isShippingEnabled()) {
			cashOnDeliveryRadioButton.setVisibility(View.VISIBLE);
			shippingDetailLabel.setText(R.string.shipping_details_header);
			shippingNameView.setText(booking.getShippingDetail().getName());
			showShippingFields();
		} else {
			if (booking.getType().equals("PAID")) {
				shippingDetailLabel.setText(R.string.shipping_details_header);
				shippingNameView.setSingleLine(true);
				cashOnDeliveryRadioButton.setVisibility(View.GONE);
				shippingNameView.setText(booking.getShippingDetail().getName());
				showShippingFields();
			} else {
				shippingDetailLabel.setText(R.string.pick_up_point_header);
				cashOnDeliveryRadioButton.setVisibility(View.GONE);
				// Multi-line so the pick-up message can wrap; both shipping branches set it back
				// to a single line.
				shippingNameView.setSingleLine(false);
				shippingNameView.setText(R.string.pick_up_point_message);
				hideShippingFields();
			}
		}
		personalNameView.setText(booking.getPersonalDetail().getName());
		personalCityView.setText(booking.getPersonalDetail().getCity());
		personalCountryView.setText(booking.getPersonalDetail().getCountry());
		personalEmailView.setText(booking.getPersonalDetail().getEmail());
		personalPhoneView.setText(booking.getPersonalDetail().getPhone());
		Logger.log("Get Image Link :: "+booking.getImageUrl());
		// Starts an asynchronous load into bookingImageView with the options above; the listener
		// is given this layout.
		imageLoader.displayImage(
				booking.getImageUrl(),
				bookingImageView, displayOptions,
				new BookingImageLoadingListener(this));
	}

	@Override
	public void onClick(View v) {
		handlePaymentOption();
	}
}
