/*
 * Robolectric tests for booking from a post's detail: free booking, paid booking through the eSewa
 * payment activity, instant purchase with cash on delivery, and turning a READY booking from My
 * MeltaRio into a purchase. setUp creates a post priced 500 with book price 50, up to 2 bookable
 * and 3 purchasable units and all three booking types, then logs in a buyer. The helpers open,
 * tap, type and fill act on the shared ad field. payWithESewa runs the payment activity by hand
 * and hands its result back. tearDown clears the payment confirmation, since without one a payment
 * ends cancelled.
 */
package com.meltario.android;

import static com.meltario.android.TestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltario.android.adapters.TabsPagerAdapter;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.stubserver.StubServer;
import com.zalrolor.android.sdk.payments.ESewaPaymentActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Free booking, paid booking through eSewa, instant purchase (new, or a READY booking turned into one). */
@RunWith(AppTestRunner.class)
public class BookingJobsTest {

	/**
	 * A JSON confirmation template, formatted with the post id and returned by the payment
	 * activity once passed to setTestConfirmation; its productId matches the transactionID the
	 * bookings record.
	 */
	private static final String PAID = "{\"productId\":\"%s\",\"productName\":\"red bike\",\"totalAmount\":\"50\",\"code\":\"00\","
			+ "\"message\":{\"successMessage\":\"Paid\"},\"transactionDetails\":{\"referenceId\":\"R1\",\"status\":\"COMPLETE\"}}";

	/**
	 * me is the buyer's token from logIn, and postId is the post created in setUp.
	 */
	private String me, postId;
	/**
	 * The detail activity last opened; every form helper acts on it.
	 */
	private AdDetailActivity ad;
	private MyMeltaRioActivity my;

	@Before
	public void setUp() {
		StubServer.reset();
		String seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", true);
		Map<String, String> f = new HashMap<>();
		f.put("name", "red bike");
		f.put("price", "500");
		f.put("category", "1");
		f.put("images", StubServer.addImage(seller, new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 0}));
		f.put("bookable", "true");
		f.put("book_quantity", "2");
		f.put("purchase_quantity", "3");
		f.put("book_price", "50");
		f.put("book_types", "free,paid,instant");
		postId = StubServer.createPost(seller, f);
		me = TestSupport.logIn("ann");
		UserPrefs.saveCurrencyCode(RuntimeEnvironment.getApplication(), "NPR");
	}

	@After
	public void tearDown() {
		ESewaPaymentActivity.setTestConfirmation(null);
	}

	/**
	 * Waits for the booking bar rather than the detail layout that AdDetailJobsTest.open waits on,
	 * because every test here starts from that bar.
	 */
	private void open(Intent intent) {
		ad = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
		TestSupport.waitFor("ad", () -> ad.findViewById(R.id.relative_layout_booking) != null
				&& ad.findViewById(R.id.relative_layout_booking).getVisibility() == View.VISIBLE);
	}

	private void openAd() {
		open(new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("itemId", postId));
	}

	/**
	 * Idling after the click lets form changes, toasts and dialogs take effect before the next
	 * step.
	 */
	private void tap(int id) {
		ad.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void type(int id, String text) {
		((EditText) ad.findViewById(id)).setText(text);
	}

	/** Fills the personal details; the district is one the field offers from districts.json. */
	private void fill() {
		type(R.id.edit_text_full_name, "Ann Lee");
		type(R.id.edit_text_address, "Baneshwor 10");
		type(R.id.edit_text_country, "Nepal");
		AutoCompleteTextView district = (AutoCompleteTextView) ad.findViewById(R.id.auto_complete_district);
		// Takes the fifth suggestion of the field's own adapter, so the district matches an entry
		// exactly; the free booking test checks the name that is sent.
		district.setText(district.getAdapter().getItem(4).toString());
		type(R.id.edit_text_phone_number, "9841000000");
		type(R.id.edit_text_email, "ann@example.com");
	}

	/**
	 * Returns null when the field has no error, so a clean field can be asserted; otherwise it
	 * returns the error text.
	 */
	private String error(int id) {
		CharSequence e = ((TextView) ad.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/**
	 * Message of the latest AlertDialog; waitForMessage checks first that a dialog exists.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void waitForMessage(final String text) {
		// The match is exact, so the double spaces and newlines in the expected strings matter.
		TestSupport.waitFor(text, () -> ShadowAlertDialog.getLatestAlertDialog() != null && text.equals(message()));
	}

	/** OK on the result dialog, which leaves the booking screen for the ad's detail. */
	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The form's submit button is gone once the screen is back on the detail.
		assertNull(ad.findViewById(R.id.button_book_post));
	}

	/** The summary's eSewa option and proceed: the payment screen the fragment starts, run, its result handed back. */
	private Intent payWithESewa() {
		((RadioButton) ad.findViewById(R.id.radio_button_payment_esewa)).setChecked(true);
		tap(R.id.button_payment_proceed);
		ShadowActivity.IntentForResult started = shadowOf(ad).getNextStartedActivityForResult();
		assertEquals(ESewaPaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		// The booking screen starts the payment for a result with request code 1.
		assertEquals(1, started.requestCode);
		ESewaPaymentActivity esewa = Robolectric.buildActivity(ESewaPaymentActivity.class, started.intent).setup().get();
		// Passes the payment activity's result code and data back to the detail, as
		// onActivityResult would receive them.
		shadowOf(ad).receiveResult(started.intent, shadowOf(esewa).getResultCode(), shadowOf(esewa).getResultIntent());
		ShadowLooper.idleMainLooper();
		// The intent is returned so the caller can inspect the payment and config parcelables.
		return started.intent;
	}

	/** The strings a Parcelable of the payment SDK writes, in order. */
	private static String written(Parcelable p) {
		Parcel parcel = Parcel.obtain();
		p.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		StringBuilder s = new StringBuilder();
		while (parcel.dataAvail() > 0) s.append(parcel.readString()).append('|');
		parcel.recycle();
		return s.toString();
	}

	/** The Bookings tab of My MeltaRio once it lists the given number of rows. */
	private ListView myBookings(int count) {
		my = Robolectric.buildActivity(MyMeltaRioActivity.class).setup().get();
		ViewPager pager = (ViewPager) my.findViewById(R.id.viewPagerMeltario);
		// Page 1 of the pager is the Bookings tab, and its fragment comes from the adapter's
		// getItem(1).
		pager.setCurrentItem(1);
		return TestSupport.rows((ListFragment) ((TabsPagerAdapter) pager.getAdapter()).getItem(1), count);
	}


	// 57
	@Test
	public void freeBookingIsMadeAndListedInMyBookings() {
		openAd();
		tap(R.id.button_book_free);
		assertEquals("FREE BOOKING", ((TextView) ad.findViewById(R.id.text_view_booking_type)).getText().toString());
		// The email field starts filled with the logged-in buyer's address.
		assertEquals("ann@example.com", ((EditText) ad.findViewById(R.id.edit_text_email)).getText().toString());
		// Quantity goes from 1 to 2, the book quantity limit of the post.
		tap(R.id.button_quantity_increment);
		fill();
		tap(R.id.button_book_post);
		waitForMessage("You have successfully booked red bike. We will soon inform you about purchase details of red bike. \nThank You!");
		// The booking is sent as form fields with bracketed names; shipping details that were not
		// given are sent as "Not Available".
		Map<String, String> b = StubServer.bookings().get(0);
		assertEquals("2", b.get("booking[quantity]"));
		assertEquals("Ann Lee", b.get("booking[personalDetails][name]"));
		assertEquals("Arghakhanchi", b.get("booking[personalDetails][district]"));
		assertEquals("Not Available", b.get("booking[shippingDetails][name]"));
		// The new booking appears in My MeltaRio's Bookings tab with status READY.
		View row = myBookings(1).getChildAt(0);
		assertTrue(text(row, R.id.item_name).equalsIgnoreCase("red bike"));
		assertEquals("READY", text(row, R.id.item_status));
	}

	@Test
	public void bookingFormKeepsQuantityInLimitsAndChecksEachField() {
		openAd();
		tap(R.id.button_book_free);
		// Quantity starts at 1 and cannot go lower; the second increment stops at the limit of 2.
		tap(R.id.button_quantity_decrement);
		assertEquals("Quantity can't be less than 1", ShadowToast.getTextOfLatestToast());
		tap(R.id.button_quantity_increment);
		tap(R.id.button_quantity_increment);
		assertEquals("This is the maximum limit.", ShadowToast.getTextOfLatestToast());
		assertEquals("2", ((TextView) ad.findViewById(R.id.edit_text_quantity)).getText().toString());
		fill();
		// Each row holds a field, a bad value and the expected error. The loop makes the field
		// bad, tries to submit, checks the error and puts the good value back, so only one field
		// is wrong at a time.
		Object[][] checks = {
				{R.id.edit_text_full_name, "Ann 2", "Please enter a valid full name"},
				{R.id.edit_text_address, "", "This field must not be empty"},
				{R.id.edit_text_country, "Nepal1", "Only standard letters are allowed"},
				{R.id.edit_text_email, "ann@", "E-mail address is not valid"},
				{R.id.auto_complete_district, "", "This field must not be empty"},
				{R.id.edit_text_phone_number, "abc", "Phone number is not valid"}};
		for (Object[] c : checks) {
			EditText field = (EditText) ad.findViewById((Integer) c[0]);
			String good = field.getText().toString();
			field.setText((String) c[1]);
			tap(R.id.button_book_post);
			assertEquals(c[2], error((Integer) c[0]));
			field.setText(good);
		}
		// No refused form reached the server.
		assertTrue(StubServer.bookings().isEmpty());
	}

	@Test
	public void bookingRefusedByTheServerShowsItsMessage() {
		openAd();
		tap(R.id.button_book_free);
		fill();
		// Another user first books both available units, so the buyer's request is refused with
		// the server's count of 0 left.
		StubServer.createBooking(StubServer.createUser("bob", "Bob", "Roe", "bob@example.com", false), postId, "FREE", 2);
		tap(R.id.button_book_post);
		waitForMessage("Only 0 left So, this item could not be booked.\nThank You!");
		// Only the other user's booking exists.
		assertEquals(1, StubServer.bookings().size());
	}

	// 58
	@Test
	public void paidBookingPaysWithESewaAndNothingIsBookedUnpaid() {
		openAd();
		tap(R.id.button_book_paid);
		fill();
		tap(R.id.button_book_post);
		// A paid booking is not sent at once: submitting shows the payment summary, NPR 50 for one
		// unit at book price 50, with cash on delivery hidden.
		assertEquals(View.VISIBLE, ad.findViewById(R.id.booking_information_layout).getVisibility());
		assertEquals("NPR 50", ((TextView) ad.findViewById(R.id.text_view_total_amount)).getText().toString());
		assertEquals(View.GONE, ad.findViewById(R.id.radio_button_payment_cashondelivery).getVisibility());
		// Back returns from the summary to the form.
		ad.onBackPressed();
		assertEquals(View.VISIBLE, ad.findViewById(R.id.relative_layout_booking_form).getVisibility());
		tap(R.id.button_book_post);
		Intent started = payWithESewa();
		// The payment parcel holds the amount, the product name, the post id and one more string,
		// each followed by '|'.
		assertEquals("50|red bike|" + postId + "|http://www.shop.example/|",
				written(started.getParcelableExtra("com.zalrolor.android.sdk.payment")));
		assertTrue(written(started.getParcelableExtra("com.zalrolor.android.sdk.config")).endsWith("|live|"));
		// No confirmation is set, so the payment ends cancelled and nothing is booked.
		waitForMessage("eSewa transaction has been cancelled.  So, this item could not be booked.\nThank You!");
		assertTrue(StubServer.bookings().isEmpty());

		// After OK the booking is started again, this time with a confirmation set before paying.
		ok();
		tap(R.id.button_book_paid);
		fill();
		tap(R.id.button_book_post);
		ESewaPaymentActivity.setTestConfirmation(String.format(PAID, postId));
		payWithESewa();
		waitForMessage("You have successfully booked red bike. We will soon inform you about purchase details of red bike. \nThank You!");
		Map<String, String> b = StubServer.bookings().get(0);
		assertEquals("PAID", b.get("booking[bookingType]"));
		assertEquals("ESEWA", b.get("booking[payments][0][paymentMethod]"));
		// The recorded transaction id equals the post id, which is also the confirmation's
		// productId.
		assertEquals(postId, b.get("booking[payments][0][transactionID]"));
		assertEquals("50", b.get("booking[payments][0][amount]"));
	}

	// 59
	@Test
	public void instantPurchaseWithDeliveryPaidCashOnDelivery() {
		openAd();
		tap(R.id.button_instant_pay);
		// Shipping details are shown only when delivery is chosen.
		assertEquals(View.GONE, ad.findViewById(R.id.linear_layout_shipping_detail).getVisibility());
		((RadioButton) ad.findViewById(R.id.radio_button_delivery)).setChecked(true);
		assertEquals(View.VISIBLE, ad.findViewById(R.id.linear_layout_shipping_detail).getVisibility());
		fill();
		type(R.id.edit_text_shipping_detail_full_name, "Bob Roe");
		type(R.id.edit_text_shipping_detail_address, "Patan 3");
		type(R.id.edit_text_shipping_detail_country, "Nepal");
		type(R.id.edit_text_shipping_detail_phone_number, "9851000000");
		type(R.id.edit_text_shipping_detail_email, "bob@");
		tap(R.id.button_book_post);
		// A bad shipping email is refused with the same error as the personal email field.
		assertEquals("E-mail address is not valid", error(R.id.edit_text_shipping_detail_email));
		type(R.id.edit_text_shipping_detail_email, "bob@example.com");
		tap(R.id.button_quantity_increment);
		tap(R.id.button_book_post);
		// Two units at price 500 give NPR 1000; unlike the paid booking, this purchase offers cash
		// on delivery.
		assertEquals("NPR 1000", ((TextView) ad.findViewById(R.id.text_view_total_amount)).getText().toString());
		assertEquals(View.VISIBLE, ad.findViewById(R.id.radio_button_payment_cashondelivery).getVisibility());
		((RadioButton) ad.findViewById(R.id.radio_button_payment_cashondelivery)).setChecked(true);
		tap(R.id.button_payment_proceed);
		waitForMessage("You have successfully purchased red bike. ");
		Map<String, String> b = StubServer.bookings().get(0);
		assertEquals("PURCHASE", b.get("booking[bookingType]"));
		assertEquals("CASH", b.get("booking[payments][0][paymentMethod]"));
		assertEquals("1000", b.get("booking[payments][0][amount]"));
		assertEquals("Bob Roe", b.get("booking[shippingDetails][name]"));
		assertEquals("Kathmandu", b.get("booking[shippingDetails][district]"));
		// A cash purchase is stored as PURCHASED at once.
		assertEquals("PURCHASED", b.get("status"));
	}

	@Test
	public void readyFreeBookingTurnedIntoPurchaseCostsTheWholePrice() {
		// A READY free booking of 2 units, made on the server for the buyer.
		StubServer.createBooking(me, postId, "FREE", 2);
		ListView list = myBookings(1);
		// Tapping the row starts the detail, and that intent is then opened by hand.
		list.performItemClick(list.getChildAt(0), 0, 0);
		open(shadowOf(my).getNextStartedActivity());
		tap(R.id.button_instant_pay);
		fill();
		tap(R.id.button_book_post);
		// The purchase costs the whole price, 2 × 500 = 1000, with nothing taken off for the free
		// booking.
		assertEquals("NPR 1000", ((TextView) ad.findViewById(R.id.text_view_total_amount)).getText().toString());
		ad.onBackPressed();
		// Back to the form and one unit fewer: 1 × 500 = 500.
		tap(R.id.button_quantity_decrement);
		tap(R.id.button_book_post);
		assertEquals("NPR 500", ((TextView) ad.findViewById(R.id.text_view_total_amount)).getText().toString());
	}

	@Test
	public void readyPaidBookingFromMyBookingsIsTurnedIntoPurchase() {
		// A READY paid booking of 2 units; its id is checked at the end to show that the same
		// booking was purchased.
		String booking = StubServer.createBooking(me, postId, "PAID", 2);
		ListView list = myBookings(1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		open(shadowOf(my).getNextStartedActivity());
		// Coming from a paid booking, the free booking button is hidden.
		assertEquals(View.GONE, ad.findViewById(R.id.button_book_free).getVisibility());
		tap(R.id.button_instant_pay);
		// The form starts at the booking's quantity of 2.
		assertEquals("2", ((TextView) ad.findViewById(R.id.edit_text_quantity)).getText().toString());
		fill();
		tap(R.id.button_book_post);
		// 900 is 2 × 500 less the 2 × 50 already paid for the booking.
		assertEquals("NPR 900", ((TextView) ad.findViewById(R.id.text_view_total_amount)).getText().toString());
		payWithESewa();
		waitForMessage("eSewa transaction has been cancelled.  So, the purchase has failed.\nThank You!");
		// A cancelled payment leaves the booking READY.
		assertEquals("READY", StubServer.bookings().get(0).get("status"));
		ok();
		tap(R.id.button_instant_pay);
		assertEquals("2", ((TextView) ad.findViewById(R.id.edit_text_quantity)).getText().toString());
		fill();
		tap(R.id.button_book_post);
		ESewaPaymentActivity.setTestConfirmation(String.format(PAID, postId));
		payWithESewa();
		waitForMessage("You have successfully purchased red bike. Please contact the pick up point and get your red bike. \nThank You!");
		Map<String, String> b = StubServer.bookings().get(0);
		// The existing booking record moved to PURCHASED instead of a new one being created.
		assertEquals(booking, b.get("id"));
		assertEquals("PURCHASED", b.get("status"));
		assertEquals("900", b.get("booking[payments][0][amount]"));
	}
}
