/*
 * Collects a buyer's contact, quantity and shipping details for one ad and submits them as a free
 * booking, a paid booking or an instant purchase. The booking type arrives in the fragment
 * arguments and decides which quantity cap, unit price, button label and analytics steps apply. A
 * free booking is submitted as soon as the form is valid. The other two types first show a summary
 * layout that reports back through the payment-option callbacks: cash submits at once, while eSewa
 * opens the payment activity and submits only after a successful result. The submit task reports
 * back through onFinished or onError, which restore the form.
 */
package com.meltario.android.fragments;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.meltario.android.R;
import com.meltario.android.customwidgets.BookingInfromationLayout;
import com.meltario.android.customwidgets.CustomAutoComplete;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontButton;
import com.meltario.android.customwidgets.CustomFontEditText;
import com.meltario.android.customwidgets.CustomSpinner;
import com.meltario.android.listeners.BookingTaskListener;
import com.meltario.android.listeners.PaymentOptionListener;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.BookingSubmitTask;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.zalrolor.android.sdk.payments.ESewaConfiguration;
import com.zalrolor.android.sdk.payments.ESewaPayment;
import com.zalrolor.android.sdk.payments.ESewaPaymentActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lets user enter their booking information and proceed to either book the ad or buy the ad.
 */
public class BookingFragment extends Fragment implements View.OnClickListener, BookingTaskListener, PaymentOptionListener {

    /**
     * District names offered by the shipping spinner; ShippingOptionListener reads them when
     * delivery is chosen.
     */
    static final String[] districts = {"Kathmandu", "Lalitpur", "Bhaktapur"};

    private Typeface materialFont;
    private com.google.android.gms.analytics.ecommerce.Product purchaseAction;
    /**
     * Prices and quantities that arrive as strings are parsed with Integer.parseInt later, so they
     * must hold whole numbers.
     */
    private String bookingType, adTitle, adId, bookingPrice, adPrice, adImageLink, bookId, bookedQuantity;
    private int bookingQuantity, purchaseQuantity;
    private CustomAutoComplete districtField;
    private CustomFontBoldTextView bookingTypeView, adNameView, quantityField;
    private CustomFontEditText fullNameField, addressField, countryField, phoneField, emailField, shippingFullNameField, shippingAddressField, shippingCountryField, shippingPhoneField, shippingEmailField;
    /**
     * Package-private so ShippingOptionListener can give it an adapter when delivery is chosen.
     */
    CustomSpinner shippingDistrictSpinner;
    private ImageButton incrementButton, decrementButton;
    private String paymentMethod = "ESEWA";
    /**
     * The two warn flags make each limit toast appear once per run of blocked presses; a press
     * that does change the quantity re-arms the matching flag.
     */
    private boolean canWarnMinQuantity = true, bookingUpdatedToPurchase = false;
    /**
     * Written by ShippingOptionListener; decides whether shipping fields are validated and sent,
     * and which success message is shown.
     */
    boolean deliverySelected = false;
    /**
     * totalAmount is the amount charged or submitted, kept in step with the quantity by
     * adjustQuantity and set first in onCreate and onViewCreated.
     */
    private int totalAmount, quantity ;
    private ArrayList<String> bookingTypes;

    private BookingInfromationLayout bookingInformationLayout;
    private RelativeLayout bookingFormLayout;
    private RadioGroup shippingDetailsGroup;
    private RadioButton deliveryRadio, selfPickUpRadio;
    LinearLayout shippingDetailLayout;
    private CustomFontButton bookButton;
    /**
     * Parsed payment confirmation; it stays null until an eSewa payment succeeds, and buildBooking
     * then takes the payment id from it.
     */
    private com.meltario.android.dto.PaymentConfirmationDto paymentResponse;
    private ArrayAdapter<String> districtAdapter;
    /**
     * Set to true while the payment summary is shown and cleared by resetBookingView.
     */
    public boolean bookingInProgress = false;

    private boolean canWarnMaxQuantity = true;

    /**
     * Instantiate the fragment
     */
    public static BookingFragment newInstance(String bookingType, String adTitle, String adId, int bookingQuantity,
                                              String bookingPrice, int purchaseQuantity, String adPrice, String adImageLink,
                                              boolean bookingUpdatedToPurchase, String bookId, String bookedQuantity,
                                              ArrayList<String> bookingTypes) {
        // Every key written here is read back under the same name in onCreate, so a renamed key
        // must change in both places.
        BookingFragment instance = new BookingFragment();

        Bundle arguments = new Bundle();
        arguments.putString("booking_type", bookingType);
        arguments.putString("ad_title", adTitle);
        arguments.putString("ad_id", adId);
        arguments.putInt("booking_quantity", bookingQuantity);
        arguments.putString("booking_price", bookingPrice);
        arguments.putInt("purchase_quantity", purchaseQuantity);
        arguments.putString("ad_price", adPrice);
        arguments.putString("ad_image_link", adImageLink);
        arguments.putBoolean("booking_updated_to_purchase", bookingUpdatedToPurchase);
        arguments.putString("book_id", bookId);
        arguments.putString("bookedQuantity", bookedQuantity);
        arguments.putStringArrayList("bookingTypes", bookingTypes);

        instance.setArguments(arguments);
        return instance;
    }

    /**
     * Reads the displayed quantity, steps it by one within 1..max, then recomputes totalAmount.
     * Example: a paid booking with bookingQuantity 3 and quantity 3 on "add" shows the maximum
     * toast once and leaves the quantity at 3; a second "add" stays silent until a press changes
     * the quantity again.
     */
    private void adjustQuantity(String operation) {
        String quantityString = quantityField.getText().toString();
        quantity = Integer.parseInt(quantityString);
        // Stays 1 for any booking type not named below.
        int maxQuantity = 1;

        if (bookingType.equals("FREE BOOKING") || bookingType.equals("PAID BOOKING")) {
            maxQuantity = bookingQuantity;
        } else if (bookingType.equals("INSTANT PURCHASE")) {
            maxQuantity = purchaseQuantity;
        }


        if (operation.equals("add")) {
            if (quantity >= maxQuantity) {
                if (canWarnMaxQuantity) {
                    AppUtils.showBottomToast(getActivity(), "This is the maximum limit.");
                    canWarnMaxQuantity = false;
                } else {
                    canWarnMaxQuantity = false;
                }

            } else {
                canWarnMaxQuantity = true;
                quantity++;
            }
        } else if (operation.equals("minus")) {
            if (quantity == 1) {
                if (canWarnMinQuantity) {
                    AppUtils.showBottomToast(getActivity(), "Quantity can't be less than 1");
                    canWarnMinQuantity = false;
                } else {
                    canWarnMinQuantity = false;
                }
            } else {
                canWarnMinQuantity = true;
                quantity--;
            }
        }

        // The field is rewritten even when the quantity did not change.
        quantityField.setText(String.valueOf(quantity));
        if (bookingType.equals("INSTANT PURCHASE")) {
            // Example: adPrice 500 and quantity 2 give 1000. If a paid booking of 2 at
            // bookingPrice 100 is being turned into a purchase, 200 is subtracted, which leaves
            // 800.
            totalAmount = quantity * Integer.parseInt(adPrice);
            Logger.log("Is ad converting to purchase booked " + this.bookedQuantity);
            if (bookingUpdatedToPurchase) {
                // Only a paid booking has already paid its booking price.
                if ("PAID".equals(((AdDetailActivity) getActivity()).appState.getSelectedBooking().getType())) {
                    totalAmount = totalAmount - (Integer.parseInt(this.bookedQuantity) * Integer.parseInt(bookingPrice));
                }
            }
        } else {
            // Both free and paid bookings are priced at quantity times bookingPrice.
            totalAmount = quantity * Integer.parseInt(bookingPrice);
        }

    }

    /**
     * Every flat field falls back to "" when absent, but getJSONObject throws when "message" or
     * "transactionDetails" is missing. The exception is caught, so the dto comes back holding only
     * the fields set before that point. A null or malformed string is handled the same way.
     */
    private com.meltario.android.dto.PaymentConfirmationDto parsePaymentResponse(String data) {
        com.meltario.android.dto.PaymentConfirmationDto cnf = new com.meltario.android.dto.PaymentConfirmationDto();
        JSONObject paymentResponseObject = null;
        try {
            paymentResponseObject = new JSONObject(data);
            cnf.setProductId(paymentResponseObject.has("productId") ? paymentResponseObject.getString("productId") : "");
            cnf.setProductName(paymentResponseObject.has("productName") ? paymentResponseObject.getString("productName") : "");
            cnf.setTotalAmount(paymentResponseObject.has("totalAmount") ? paymentResponseObject.getString("totalAmount") : "");
            cnf.setTest(paymentResponseObject.has("test") ? paymentResponseObject.getString("test") : "");
            cnf.setCode(paymentResponseObject.has("code") ? paymentResponseObject.getString("code") : "");
            cnf.setMerchantName(paymentResponseObject.has("merchantName") ? paymentResponseObject.getString("merchantName") : "");

            JSONObject message = paymentResponseObject.getJSONObject("message");
            cnf.setSuccessMessage(message.has("successMessage") ? message.getString("successMessage") : "");
            // This call writes the code field a second time, so the value from
            // "technicalSuccessMessage" replaces the top-level "code".
            cnf.setCode(message.has("technicalSuccessMessage") ? message.getString("technicalSuccessMessage") : "");

            JSONObject transactionDetails = paymentResponseObject.getJSONObject("transactionDetails");
            cnf.setReferenceId(transactionDetails.has("referenceId") ? transactionDetails.getString("referenceId") : "");
            cnf.setStatus(transactionDetails.has("status") ? transactionDetails.getString("status") : "");
            cnf.setDate(transactionDetails.has("date") ? transactionDetails.getString("date") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cnf;
    }

    /**
     * Second checkout step. It passes this fragment to the summary layout as its
     * PaymentOptionListener, then swaps the form out for the summary.
     */
    private void showBookingInfo() {
        AnalyticsTracker.trackCheckout(getApp(), "PAYMENT INFO", purchaseAction, 2, bookingType);
        bookingInformationLayout.setBookingData(buildBooking(), this);
        bookingFormLayout.setVisibility(View.GONE);
        bookingInformationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the book button so repeat taps cannot start a second task; onError and onFinished
     * make it clickable again.
     */
    private void submitBooking() {
        bookButton.setClickable(false);
        com.meltario.android.dto.BookingDto book = buildBooking();
        if (!bookingType.equals("FREE BOOKING")) {
            // Free bookings are left out of purchase tracking here and out of the checkout steps
            // elsewhere in this class.
            AnalyticsTracker.trackPurchase(getApp(), "PAYMENT INFO", purchaseAction, book.getPaymentId(), "Shop App");
        }
        if (bookingUpdatedToPurchase) {
            Logger.log("Change ad Id to Booking Id " + bookId);
            // When an existing booking is turned into a purchase, the task runs against the
            // booking id instead of the ad id.
            new BookingSubmitTask(getActivity(), book, bookingUpdatedToPurchase, this).execute(bookId);
        } else {
            new BookingSubmitTask(getActivity(), book, bookingUpdatedToPurchase, this).execute(adId);
        }
    }

    /**
     * Builds the dto from the fragment fields and the current form text. It is called both to fill
     * the summary and to submit, so it must reflect the latest quantity and payment method.
     */
    private com.meltario.android.dto.BookingDto buildBooking() {
        com.meltario.android.dto.BookingDto book = new com.meltario.android.dto.BookingDto();
        book.setAdId(adId);
        book.setAdPrice(adPrice);
        book.setAdImageLink(adImageLink);
        book.setBookingPrice(bookingPrice);
        book.setAdTitle(adTitle);
        book.setTotalAmount(String.valueOf(totalAmount));
        book.setQuantity(quantityField.getText().toString());

        // Maps the displayed type names to the short type codes that are sent.
        if (bookingType.equals("FREE BOOKING")) {
            book.setBookingType("FREE");
        } else if (bookingType.equals("PAID BOOKING")) {
            book.setBookingType("PAID");
        } else if (bookingType.equals("INSTANT PURCHASE")) {
            book.setBookingType("PURCHASE");
        }

        if (paymentMethod.equals("ESEWA")) {
            // The payment id is set only when an eSewa confirmation has been parsed; on the
            // summary screen, before payment, it is left unset.
            if (paymentResponse != null) {
                book.setPaymentId(paymentResponse.getProductId());
            }
            book.setPaymentMethod("ESEWA");
        } else if (paymentMethod.equals("CASH")) {
            book.setPaymentMethod("CASH");
            book.setPaymentId("");
        }

        com.meltario.android.dto.ContactInfoDto contactInfoDTO = new com.meltario.android.dto.ContactInfoDto();
        contactInfoDTO.setFullName(fullNameField.getText().toString());
        contactInfoDTO.setAddress(addressField.getText().toString());
        contactInfoDTO.setCountry(countryField.getText().toString());
        contactInfoDTO.setDistrict(districtField.getText().toString());
        contactInfoDTO.setEmail(emailField.getText().toString());
        contactInfoDTO.setPhone(phoneField.getText().toString());

        book.setContactInfo(contactInfoDTO);

        book.setDelivery(deliverySelected);

        if (deliverySelected) {
            com.meltario.android.dto.ContactInfoDto shippingInfoDTO = new com.meltario.android.dto.ContactInfoDto();
            shippingInfoDTO.setFullName(shippingFullNameField.getText().toString());
            shippingInfoDTO.setAddress(shippingAddressField.getText().toString());
            shippingInfoDTO.setCountry(shippingCountryField.getText().toString());
            // getSelectedItem needs an adapter. This branch is reached only when deliverySelected
            // is true, and ShippingOptionListener sets that flag in the same step that installs
            // the spinner adapter.
            shippingInfoDTO.setDistrict(shippingDistrictSpinner.getSelectedItem().toString());
            shippingInfoDTO.setEmail(shippingEmailField.getText().toString());
            shippingInfoDTO.setPhone(shippingPhoneField.getText().toString());
            book.setShippingInfo(shippingInfoDTO);
        } else {
            // For self pick-up the shipping block is still sent, filled with "Not Available"
            // placeholders.
            com.meltario.android.dto.ContactInfoDto shippingInfoDTO = new com.meltario.android.dto.ContactInfoDto();
            shippingInfoDTO.setFullName("Not Available");
            shippingInfoDTO.setAddress("Not Available");
            shippingInfoDTO.setCountry("Not Available");
            shippingInfoDTO.setDistrict("Not Available");
            shippingInfoDTO.setEmail("Not Available");
            shippingInfoDTO.setPhone("Not Available");
            book.setShippingInfo(shippingInfoDTO);
        }

        Logger.log("AdId :: " + adId);
        return book;
    }

    // Validation stops at the first invalid field; shipping fields are checked only for delivery.
    private Boolean isFormValid() {
        if (!(fullNameField.isValid() && addressField.isValid() && countryField.isValid()
                && emailField.isValid() && districtField.validate() && phoneField.isValid())) {
            return false;
        }
        if (deliverySelected) {
            return shippingFullNameField.isValid() && shippingAddressField.isValid()
                    && shippingCountryField.isValid() && shippingEmailField.isValid()
                    && shippingPhoneField.isValid();
        }
        return true;
    }

    private void startEsewaPayment() {
        // Configuration for the payment SDK. The three values pass into the intent unchanged and
        // are not read anywhere else in this class.
        final ESewaConfiguration eSewaConfiguration = new ESewaConfiguration()
                .a("CwYJG1sQBAhXBh8EBBIaDQwYAV0EGQUBBAwd")
                .b("CwYJG1sQBAhXBh8EBBIaDQwYAV0EGQUBBAwdX0FXRw==")
                .c("live");

        // The amount charged is the current totalAmount as a string, with the ad title and ad id
        // identifying the product.
        ESewaPayment eSewaPayment = new ESewaPayment(String.valueOf(totalAmount), adTitle, adId, "http://www.shop.example/");
        final Intent eSewaPaymentIntent = new Intent(getActivity(), ESewaPaymentActivity.class);
        eSewaPaymentIntent.putExtra("com.zalrolor.android.sdk.config", eSewaConfiguration);
        eSewaPaymentIntent.putExtra("com.zalrolor.android.sdk.payment", eSewaPayment);

        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(eSewaPaymentIntent, 1);
    }

    /**
     * Calls getActivity, so it must only run while the fragment is attached.
     */
    private Application getApp() {
        return getActivity().getApplication();
    }

    /**
     * Uses the Roboto-Light span so the ad title shows in the same font used in the form.
     */
    public void setupActionBar() {
        ActionBar actionBar = ((AdDetailActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Spannable text = new SpannableString(adTitle);
        text.setSpan(new com.meltario.android.customwidgets.CustomTypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
    }

    @Override
    public void onError(String error) {
        // Re-enables the button and shows the form again, then appends a closing sentence. An
        // empty error gives, for example, "Sorry, the purchase has failed.\nThank You!". A
        // non-empty error is followed by " So, ...", as in "eSewa transaction has been cancelled.
        // So, the purchase has failed.\nThank You!".
        bookButton.setClickable(true);
        resetBookingView();
        AppUtils.showMessageDialogAndPop(error +
                        (TextUtils.isEmpty(error) ?
                                (bookingType.equals("INSTANT PURCHASE") ? "Sorry, the purchase has failed.\nThank You!" : "Sorry, this item could not be booked.\nThank You!") :
                                (bookingType.equals("INSTANT PURCHASE") ? " So, the purchase has failed.\nThank You!" : " So, this item could not be booked.\nThank You!")),
                getActivity()
        );


    }


    /**
     * Also called from onViewCreated, so the form always starts visible and the summary hidden.
     */
    public void resetBookingView() {
        bookingInProgress = false;
        bookingFormLayout.setVisibility(View.VISIBLE);
        bookingInformationLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFinished() {
        String bookingMessage;
        String endMessage = "";
        String interModifier = ". \nThank You!";
        String action = adTitle + interModifier;

        // For an instant purchase paid in cash endMessage stays empty, so only the purchase
        // sentence is shown.
        if (bookingType.equals("INSTANT PURCHASE")) {
            bookingMessage = "You have successfully purchased " + adTitle + ". ";
            if (paymentMethod.equals("ESEWA")) {
                if (!deliverySelected) {
                    endMessage = "Please contact the pick up point and get your " + action;
                } else if (deliverySelected) {
                    endMessage = "We will soon deliver your " + action;
                }

            }
        } else {
            bookingMessage = "You have successfully booked " + adTitle + ". ";
            endMessage = "We will soon inform you about purchase details of " + action;
        }

        if (!bookingType.equals("FREE BOOKING")) {
            // Third and last checkout step, after the "DETAILS" step in onViewCreated and the
            // "PAYMENT INFO" step in showBookingInfo.
            AnalyticsTracker.trackCheckout(getApp(), "RESULT", purchaseAction, 3, bookingType);
        }

        AppUtils.showMessageDialogAndPop(
                bookingMessage + endMessage,
                getActivity()
        );

        bookButton.setClickable(true);
        fullNameField.getText().clear();
        addressField.getText().clear();
        countryField.getText().clear();
        districtField.getText().clear();
        emailField.getText().clear();
        phoneField.getText().clear();
        // The quantity returns to "1", matching the lower bound that adjustQuantity enforces.
        quantityField.setText("1");

        shippingFullNameField.getText().clear();
        shippingAddressField.getText().clear();
        shippingCountryField.getText().clear();
        shippingDistrictSpinner.setSelection(0);
        shippingEmailField.getText().clear();
        shippingPhoneField.getText().clear();
        bookingInformationLayout.setVisibility(View.GONE);

        // Checking self pick-up raises ShippingOptionListener when the check changes, which clears
        // deliverySelected and hides the shipping fields.
        selfPickUpRadio.setChecked(true);
        resetBookingView();

        // Leaves this screen once the form has been cleared.
        getActivity().getSupportFragmentManager().popBackStack();

    }

    @Override
    public void onCashPaymentSelected() {
        // The method is recorded before submitting because buildBooking reads paymentMethod.
        paymentMethod = "CASH";
        AnalyticsTracker.trackCheckoutOptions(getApp(), "BUY/BOOK PRODUCT", "PROCEED CLICKED", paymentMethod, 2, paymentMethod);
        submitBooking();
    }

    @Override
    public void onEsewaPaymentSelected() {
        // Submission waits for onActivityResult instead of happening here.
        paymentMethod = "ESEWA";
        AnalyticsTracker.trackCheckoutOptions(getApp(), "BUY/BOOK PRODUCT", "PROCEED CLICKED", paymentMethod, 2, paymentMethod);
        startEsewaPayment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == getActivity().RESULT_OK) {
                // A successful result carries the confirmation JSON under this extra. It is parsed
                // into paymentResponse before submitBooking, so buildBooking can pick up the
                // payment id.
                String s = data.getStringExtra("com.zalrolor.android.sdk.paymentConfirmation");

                Logger.log("TEST THE DATA FROM ESEWA :: " + s);
                paymentResponse = parsePaymentResponse(s);

                submitBooking();
            } else if (resultCode == getActivity().RESULT_CANCELED) {
                Logger.log("RESPONSE CANCELLED");
                onError("eSewa transaction has been cancelled. ");
            } else if (resultCode == 2) {
                // Result code 2 is treated as a failure. Any text in the confirmation extra
                // becomes the error message, and a generic failure message is used otherwise.
                if (!TextUtils.isEmpty(data.getStringExtra("com.zalrolor.android.sdk.paymentConfirmation"))) {
                    String s = data.getStringExtra("com.zalrolor.android.sdk.paymentConfirmation");
                    onError(s);
                    Logger.log("Response from esewa  :: " + s);
                } else {
                    onError("Failure in eSewa transaction");
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_quantity_increment:
                adjustQuantity("add");
                break;
            case R.id.button_quantity_decrement:
                adjustQuantity("minus");
                break;
            case R.id.button_book_post:
                // Nothing happens when validation fails.
                if (isFormValid()) {
                    if (bookingType.equals("FREE BOOKING")) {
                        AnalyticsTracker.trackClick(getApp(), "DETAILS", "BUY/BOOK PRODUCT", "BOOKED", bookingType, purchaseAction, bookingType);
                        submitBooking();
                        bookingInProgress = false;
                    } else if (bookingType.equals("PAID BOOKING") || bookingType.equals("INSTANT PURCHASE")) {
                        AnalyticsTracker.trackCheckoutOptions(getApp(), "BUY/BOOK PRODUCT", "BUY/BOOK CLICKED", bookingType, 1, deliverySelected ? "Delivery" : "Self Pickup");
                        // Sets the analytics product quantity to the chosen quantity before the
                        // payment step is tracked.
                        purchaseAction.setQuantity(Integer.parseInt(quantityField.getText().toString()));
                        showBookingInfo();
                        bookingInProgress = true;
                    }
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingType = getArguments().getString("booking_type");
            adTitle = getArguments().getString("ad_title");
            adId = getArguments().getString("ad_id");
            bookingQuantity = getArguments().getInt("booking_quantity");
            bookingPrice = getArguments().getString("booking_price");
            purchaseQuantity = getArguments().getInt("purchase_quantity");
            adPrice = getArguments().getString("ad_price");
            adImageLink = getArguments().getString("ad_image_link");
            bookingUpdatedToPurchase = getArguments().getBoolean("booking_updated_to_purchase");
            bookId = getArguments().getString("book_id");
            bookedQuantity = getArguments().getString("bookedQuantity");

            bookingTypes = getArguments().getStringArrayList("bookingTypes");

            // The starting total is one unit, since the quantity field starts at one; it is
            // recomputed in adjustQuantity and onViewCreated.
            if (bookingType.equals("INSTANT PURCHASE")) {
                totalAmount = Integer.parseInt(adPrice);
            } else {
                totalAmount = Integer.parseInt(bookingPrice);
            }

            // Double.valueOf throws on a null or non-numeric adPrice, so the ad price must always
            // be supplied, even for bookings.
            purchaseAction = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(adId)
                    .setName(adTitle)
                    .setPrice(Double.valueOf(adPrice).doubleValue());

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First checkout step. Free bookings are not tracked as checkouts.
        if (!bookingType.equals("FREE BOOKING")) {
            AnalyticsTracker.trackCheckout(getApp(), "DETAILS", purchaseAction, 1, bookingType);
        }

        setupActionBar();
        bookingTypeView = (CustomFontBoldTextView) view.findViewById(R.id.text_view_booking_type);
        adNameView = (CustomFontBoldTextView) view.findViewById(R.id.text_view_ad_name);
        decrementButton = (ImageButton) view.findViewById(R.id.button_quantity_decrement);
        incrementButton = (ImageButton) view.findViewById(R.id.button_quantity_increment);
        quantityField = (CustomFontBoldTextView) view.findViewById(R.id.edit_text_quantity);
        fullNameField = (CustomFontEditText) view.findViewById(R.id.edit_text_full_name);
        addressField = (CustomFontEditText) view.findViewById(R.id.edit_text_address);
        countryField = (CustomFontEditText) view.findViewById(R.id.edit_text_country);
        districtField = (CustomAutoComplete) view.findViewById(R.id.auto_complete_district);
        phoneField = (CustomFontEditText) view.findViewById(R.id.edit_text_phone_number);
        emailField = (CustomFontEditText) view.findViewById(R.id.edit_text_email);
        bookButton = (CustomFontButton) view.findViewById(R.id.button_book_post);

        shippingDetailLayout = (LinearLayout) view.findViewById(R.id.linear_layout_shipping_detail);
        shippingFullNameField = (CustomFontEditText) view.findViewById(R.id.edit_text_shipping_detail_full_name);
        shippingAddressField = (CustomFontEditText) view.findViewById(R.id.edit_text_shipping_detail_address);
        shippingCountryField = (CustomFontEditText) view.findViewById(R.id.edit_text_shipping_detail_country);
        shippingDistrictSpinner = (CustomSpinner) view.findViewById(R.id.spinner_shipping_district);
        shippingPhoneField = (CustomFontEditText) view.findViewById(R.id.edit_text_shipping_detail_phone_number);
        shippingEmailField = (CustomFontEditText) view.findViewById(R.id.edit_text_shipping_detail_email);

        bookingFormLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_booking_form);
        bookingInformationLayout = (BookingInfromationLayout) view.findViewById(R.id.booking_information_layout);
        shippingDetailsGroup = (RadioGroup) view.findViewById(R.id.radio_group_shipping_details);
        deliveryRadio = (RadioButton) view.findViewById(R.id.radio_button_delivery);
        selfPickUpRadio = (RadioButton) view.findViewById(R.id.radio_button_self_pick_up);

        shippingDistrictSpinner = (CustomSpinner) view.findViewById(R.id.spinner_shipping_district);


        // Only instant purchases offer delivery or self pick-up; bookings hide that choice.
        if (bookingType.equals("FREE BOOKING") || bookingType.equals("PAID BOOKING")) {
            bookButton.setText(getResources().getString(R.string.book_now));
            shippingDetailsGroup.setVisibility(View.GONE);
        } else if (bookingType.equals("INSTANT PURCHASE")) {
            bookButton.setText(getResources().getString(R.string.buy_now));
            shippingDetailsGroup.setVisibility(View.VISIBLE);
        }

        incrementButton.setOnClickListener(this);
        decrementButton.setOnClickListener(this);
        bookButton.setOnClickListener(this);

        // A new booking is pre-filled from the stored user profile. An update to purchase is
        // filled from the selected booking in the activity's appState instead.
        if (!bookingUpdatedToPurchase) {
            emailField.setText(TextUtils.isEmpty(UserPrefs.getEmail(getActivity())) ? "" : UserPrefs.getEmail(getActivity()));
            phoneField.setText(TextUtils.isEmpty(UserPrefs.getUserProfile(getActivity()).getPhoneNumber()) ? "" : UserPrefs.getUserProfile(getActivity()).getPhoneNumber());
            String country = TextUtils.isEmpty(UserPrefs.getCountry(getActivity())) ? "" : UserPrefs.getCountry(getActivity());
            // The stored country code "NP" is shown as the name "Nepal"; any other value is shown
            // as stored.
            country = country.equals("NP") ? "Nepal" : country;
            countryField.setText(country);
            shippingCountryField.setText(country);

            // Joins first and last name with a space, so the result always holds at least one
            // character.
            String userName = (TextUtils.isEmpty(UserPrefs.getFirstName(getActivity())) ? "" : UserPrefs.getFirstName(getActivity())) + " " + (TextUtils.isEmpty(UserPrefs.getLastName(getActivity())) ? "" : UserPrefs.getLastName(getActivity()));
            fullNameField.setText(TextUtils.isEmpty(userName) ? "" : userName);

        } else {
            Logger.log(((AdDetailActivity) getActivity()).appState == null ? "Appllication NUll" : "Appllication Not Null");
            Logger.log(((AdDetailActivity) getActivity()).appState.getSelectedBooking() == null ? "BOOK DTO NUll" : "Book DTO Not Null");
            Logger.log(emailField == null ? "BOOK DTO NUll" : "Book DTO Not Null");
            com.meltario.android.dto.Booking book = ((AdDetailActivity) getActivity()).appState.getSelectedBooking();
            Logger.log(TextUtils.isEmpty(book.getContactInfo().getEmail()) ? "" : book.getContactInfo().getEmail() + " Email");
            emailField.setText(TextUtils.isEmpty(book.getContactInfo().getEmail()) ? "" : book.getContactInfo().getEmail());
            phoneField.setText(TextUtils.isEmpty(book.getContactInfo().getPhone()) ? "" : book.getContactInfo().getPhone());
            districtField.setText(TextUtils.isEmpty(book.getContactInfo().getDistrict()) ? "" : book.getContactInfo().getDistrict());
            addressField.setText(TextUtils.isEmpty(book.getContactInfo().getAddress()) ? "" : book.getContactInfo().getAddress());
            countryField.setText(TextUtils.isEmpty(book.getContactInfo().getCountry()) ? "" : book.getContactInfo().getCountry());
            fullNameField.setText(TextUtils.isEmpty(book.getContactInfo().getFullName()) ? "" : book.getContactInfo().getFullName());
            quantityField.setText(TextUtils.isEmpty(book.getQuantity()) ? "" : book.getQuantity());
            if (!TextUtils.isEmpty(book.getPrice())) {
                // Example: a quantity of 2 and a price of 500 give 1000. For a paid booking with
                // bookedQuantity 2 at bookingPrice 100 this becomes 800, the same result
                // adjustQuantity produces.
                totalAmount = Integer.parseInt(quantityField.getText().toString()) * Integer.parseInt(book.getPrice());
                Logger.log("Total Amount :: " + String.valueOf(totalAmount));
                for (int i = 0; i < bookingTypes.size(); i++) {
                    Logger.log("Type count :: " + String.valueOf(bookingTypes.get(i)));
                }
                // Only a paid booking has already paid its booking price.
                if ("PAID".equals(book.getType())) {
                    totalAmount = totalAmount - (Integer.parseInt(this.bookedQuantity) * Integer.parseInt(bookingPrice));
                }
            }

        }

        bookingTypeView.setText(bookingType);
        adNameView.setText(adTitle);
        resetBookingView();

        // Suggestions for the contact district come from the districts JSON that AppUtils reads.
        // The shipping spinner uses the fixed districts array instead.
        districtAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, AppUtils.readDistrictsJson(getActivity()));
        districtField.setAdapter(districtAdapter);

        materialFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        districtField.setTypeface(materialFont);


        // Installed last, after every view it touches has been looked up.
        shippingDetailsGroup.setOnCheckedChangeListener(new ShippingOptionListener(this));
    }
}
