/*
 * Drives the six-tab My MeltaRio screen against StubServer. setUp seeds a logged-in user with a
 * stored profile, a second user, three posts, likes, comments, watchlist entries and two bookings.
 * Each test reaches a tab through tab(), which builds the activity once and reuses it. Dialog,
 * intent, navigation and offline helpers keep the tests short. Server-side effects are checked by
 * signed calls made with the app's own request classes, so the same signing path is used on both
 * sides.
 */
package com.meltario.android;

import static com.meltario.android.TestSupport.rows;
import static com.meltario.android.TestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.meltario.android.adapters.TabsPagerAdapter;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.dto.Booking;
import com.meltario.android.fragments.ActivityListFragment;
import com.meltario.android.fragments.MyBookingListFragment;
import com.meltario.android.fragments.PostedAdListFragment;
import com.meltario.android.fragments.ProfileFragment;
import com.meltario.android.fragments.PurchasedAdsFragment;
import com.meltario.android.fragments.WatchlistFragment;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.net.HttpPutRequest;
import com.meltario.android.security.SignatureHasher;
import com.meltario.android.storage.EncryptedPrefs;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.ui.MyMeltaRioActivity;
import com.meltario.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My MeltaRio's six tabs for a logged-in user with data on the market server. */
@RunWith(AppTestRunner.class)
public class MyMeltaRioJobsTest {

	private Context context;
	/**
	 * me is the token returned by createUser; it is saved as the auth token and passed to userId.
	 * The other fields are ids of posts and of the FREE booking.
	 */
	private String me, bob, myPost, bobPost, otherPost, booking;

	@Before
	public void setUp() {
		// Resetting first keeps counts exact: the profile expects exactly one posted ad, one like
		// and one received comment, all from this data.
		StubServer.reset();
		context = RuntimeEnvironment.getApplication();
		me = StubServer.createUser("ann", "Ann", "Lee", "ann@example.com", true);
		UserPrefs.saveAuthToken(context, me);
		UserPrefs.setLoginStatus(context, true);
		UserPrefs.saveUserId(context, StubServer.userId(me));
		// These stored profile values are what the profile tab shows (name, phone, email). The NPR
		// currency code matches the prefix asserted on prices such as "NPR 900".
		EncryptedPrefs profile = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
		String[] kv = {"username", "ann", "firstname", "Ann", "lastname", "Lee", "email", "ann@example.com",
				"phone1", "9841000000", "address1", "Lakeside", "currency_code", "NPR"};
		// kv alternates key and value, so i steps by 2; an odd-length array would throw on kv[i +
		// 1].
		for (int i = 0; i < kv.length; i += 2) profile.put(kv[i], kv[i + 1]);
		bob = StubServer.createUser("bob", "Bob", "Roy", "bob@example.com", false);
		// The same map variable is reused: it is reassigned to a fresh map for bob's post, so the
		// image and fields do not carry over.
		Map<String, String> f = post("Red bike", "300");
		f.put("images", StubServer.addImage(me, new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
		myPost = StubServer.createPost(me, f);
		// bobPost is the bookable ad with five bookable and three purchasable units and three
		// booking types; both of me's bookings below are on it.
		f = post("Blue sofa", "900");
		f.put("bookable", "true");
		f.put("book_quantity", "5");
		f.put("purchase_quantity", "3");
		f.put("book_types", "free,paid,instant");
		f.put("images", StubServer.addImage(bob, new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
		bobPost = StubServer.createPost(bob, f);
		otherPost = StubServer.createPost(bob, post("Old lamp", "50"));
		get(bob, myPost, "like");
		StubServer.createComment(bob, myPost, "Still for sale?");
		StubServer.createComment(me, myPost, "Yes");
		get(me, bobPost, "like");
		get(me, otherPost, "watchlist");
		get(me, bobPost, "watchlist");
		// Only the FREE booking of 2 appears in the bookings tab, as READY. The PURCHASE booking
		// appears in the purchased tab instead.
		booking = StubServer.createBooking(me, bobPost, "FREE", 2);
		StubServer.createBooking(me, bobPost, "PURCHASE", 1);
	}

	/**
	 * Returns a mutable map with the minimum fields, so callers can add booking or image fields
	 * before createPost.
	 */
	private static Map<String, String> post(String name, String price) {
		Map<String, String> f = new HashMap<>();
		f.put("name", name);
		f.put("price", price);
		f.put("category", "23");
		return f;
	}

	/** A signed GET of the server's own like/watchlist toggle, as the token's user. */
	private static void get(String token, String postId, String action) {
		// Failing here stops setUp at once if the server rejects the toggle, instead of letting a
		// later count assertion fail confusingly.
		assertTrue(call(token, false, "/api/post/" + postId + "/" + action).contains("success"));
	}

	/** A request to the server signed for the token's user (GET, or PUT when put). */
	private static String call(String token, boolean put, String path) {
		// Signs with the token's WSSE header through the app's SignatureHasher and returns the raw
		// response body, which callers search as a plain string.
		ApiRequest r = new ApiRequest();
		r.setUrl("http://market.example" + path);
		r.setHeader("WSSE profile=\"UsernameToken\"");
		r.setSecurityHash(SignatureHasher.buildWsseHeader("x", token));
		return put ? new HttpPutRequest(r).execute() : new HttpGetRequest(r).execute();
	}

	private ActivityController<MyMeltaRioActivity> controller;
	private MyMeltaRioActivity my;

	/**
	 * On the first call, this builds MyMeltaRioActivity through setup. Setting my back to null
	 * forces a fresh activity on the next call. Moving the pager to the position attaches that
	 * tab's fragment; the adapter's getItem is then trusted to return that same instance.
	 */
	private Fragment tab(int position) {
		if (my == null) my = (controller = Robolectric.buildActivity(MyMeltaRioActivity.class).setup()).get();
		ViewPager pager = (ViewPager) my.findViewById(R.id.viewPagerMeltario);
		pager.setCurrentItem(position);
		return ((TabsPagerAdapter) pager.getAdapter()).getItem(position);
	}



	private void click(ListView list, int position) {
		// position doubles as the row id. getChildAt counts visible rows, so this only matches the
		// adapter position while the list is unscrolled.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int which) {
		// Idling the main looper after the click runs whatever the click posted before the caller
		// asserts.
		dialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private Intent next() {
		// Pops the next started intent; it is null when nothing started, and the footer test
		// relies on that.
		return shadowOf(my).getNextStartedActivity();
	}

	/** Opens the ad the intent asks for, as the tap started it, waits till it shows, then goes back. */
	private AdDetailActivity openAndGoBack(Intent intent) {
		assertEquals(AdDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping first means MyMeltaRio comes back through restart, start and
		// resume. That is the path the posted-ads test expects to trigger a reload.
		controller.pause().stop();
		ActivityController<AdDetailActivity> detail = Robolectric.buildActivity(AdDetailActivity.class, intent).setup();
		// The instant-pay button appearing marks the ad layout as loaded. The destroyed detail
		// activity is still returned so its views can be read.
		TestSupport.waitFor("the ad", () -> detail.get().findViewById(R.id.button_instant_pay) != null);
		detail.pause().stop().destroy();
		controller.restart().start().resume();
		return detail.get();
	}

	private void offline() {
		// With no active network, the app shows "Internet not available". This lasts for the rest
		// of the test unless the saved NetworkInfo is put back.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	// 46
	@Test
	public void drawerItemOpensMyMeltaRioWithItsSixTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the drawer so its My MeltaRio item can be clicked; the 200 ms idle lets a delayed
		// activity start run.
		main.onSecondaryAction();
		main.findViewById(R.id.bnsMyMeltaRio).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMeltaRioActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the drawer's intent and storing it in my makes tab() reuse this activity
		// rather than build its own.
		my = Robolectric.buildActivity(MyMeltaRioActivity.class, intent).setup().get();
		Class<?>[] tabs = {ProfileFragment.class, MyBookingListFragment.class, ActivityListFragment.class,
				PostedAdListFragment.class, WatchlistFragment.class, PurchasedAdsFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			Fragment f = tab(i);
			assertEquals(tabs[i], f.getClass());
			assertNotNull(f.getView());
		}
	}

	// 47
	@Test
	public void profileShowsStoredProfileServerCountsAndVerifiedBadge() {
		final View v = tab(0).getView();
		// Counts arrive asynchronously from the server, so this waits on the posted-ads count
		// before reading the others.
		TestSupport.waitFor("counts", () -> text(v, R.id.adsPostedCount).equals("1"));
		assertEquals("Ann Lee", text(v, R.id.userName));
		assertEquals("9841000000", text(v, R.id.userPhoneNumber));
		assertEquals("ann@example.com", text(v, R.id.userEmail));
		assertEquals("1", text(v, R.id.likesReceivedCount));
		assertEquals("1", text(v, R.id.commentsReceivedCount));
		assertEquals(View.VISIBLE, v.findViewById(R.id.verifiedIcon).getVisibility());
		assertTrue(UserPrefs.isVerifiedSeller(context));
		assertEquals(View.GONE, v.findViewById(R.id.progressLayout).getVisibility());
	}

	@Test
	public void profileCountsShowServerErrorOrOffline() {
		// After the reset, me's token is unknown to the server, so the counts request fails with
		// the credentials message. Clearing my forces a new activity, which shows the offline
		// message immediately.
		StubServer.reset();
		final View v = tab(0).getView();
		TestSupport.waitFor("error", () -> text(v, R.id.messageView).equals("Invalid credentials, please log in again"));
		my = null;
		offline();
		assertEquals("Internet not available", text(tab(0).getView(), R.id.messageView));
	}

	// 48
	@Test
	public void notificationSwitchOffAfterConfirmReachesServer() {
		Switch sw = (Switch) tab(0).getView().findViewById(R.id.interactionNotificationSwitch);
		// The switch starts checked. Cancelling the confirm dialog leaves it checked; confirming
		// sends the update, and the toast appears only after the server answers.
		assertTrue(sw.isChecked());
		sw.performClick();
		assertEquals("Are you sure? You will not get notifications regarding your Ad.", message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(sw.isChecked());
		sw.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor("update", () -> "Notification turned off".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sw.isChecked());
		assertEquals("false", StubServer.profile(me).get("gcm_notification_enabled"));
		// The phone number surviving on the server shows that the update sends the whole profile,
		// not only the flag.
		assertEquals("9841000000", StubServer.profile(me).get("phone1"));
		assertFalse(UserPrefs.getUserProfile(context).isGcmNotificationEnabled());
	}

	@Test
	public void notificationSwitchRevertsWhenServerRefuses() {
		final Switch sw = (Switch) tab(0).getView().findViewById(R.id.interactionNotificationSwitch);
		sw.performClick();
		// Resetting between the click and the confirmation makes the server refuse the PUT. The
		// switch is then re-enabled and set back to checked, and the stored flag stays on.
		StubServer.reset();
		press(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor("revert", () -> sw.isEnabled() && sw.isChecked());
		assertEquals("Invalid credentials, please log in again", message());
		assertTrue(UserPrefs.getUserProfile(context).isGcmNotificationEnabled());
	}

	@Test
	public void notificationStoredAsAskedWhenDataSavingTurnsOffDuringTheRequest() {
		// Turning data saving on needs a confirmation. Turning notifications on starts its request
		// without one, and turning data saving off saves at once. The test checks that the
		// notification answer is still stored as requested despite the change made mid-request.
		UserPrefs.saveGcmNotificationEnabled(context, false);
		View v = tab(0).getView();
		final Switch notifications = (Switch) v.findViewById(R.id.interactionNotificationSwitch);
		Switch dataSaving = (Switch) v.findViewById(R.id.dataSavingModeSwitch);
		dataSaving.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		notifications.performClick(); // on: the request starts at once
		dataSaving.performClick(); // off before its answer: saved at once
		TestSupport.waitFor("update", notifications::isEnabled);
		assertEquals("Notification turned on", ShadowToast.getTextOfLatestToast());
		assertTrue(UserPrefs.getUserProfile(context).isGcmNotificationEnabled());
	}

	@Test
	public void switchesRevertOffline() {
		View v = tab(0).getView();
		Switch notifications = (Switch) v.findViewById(R.id.interactionNotificationSwitch);
		Switch dataSaving = (Switch) v.findViewById(R.id.dataSavingModeSwitch);
		// Offline, the notification click is refused with a message and the switch stays checked.
		// The data-saving click leaves both the switch and the stored setting off.
		offline();
		notifications.performClick();
		assertEquals("Internet not available", message());
		assertTrue(notifications.isChecked());
		dataSaving.performClick();
		assertFalse(dataSaving.isChecked());
		assertFalse(UserPrefs.isDataSavingEnabled(context));
	}

	// 49
	@Test
	public void dataSavingSwitchOnAfterConfirmIsStored() {
		Switch sw = (Switch) tab(0).getView().findViewById(R.id.dataSavingModeSwitch);
		// Only switching data saving on asks for confirmation; switching it off shows its toast
		// immediately.
		sw.performClick();
		assertEquals("Are you sure? It will be helpful for limited data plans.", message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Data Saving Mode On", ShadowToast.getTextOfLatestToast());
		assertTrue(UserPrefs.isDataSavingEnabled(context));
		sw.performClick();
		assertEquals("Data Saving Mode Off", ShadowToast.getTextOfLatestToast());
		assertFalse(UserPrefs.isDataSavingEnabled(context));
	}

	// 50
	@Test
	public void bookingsListedAndReadyOneOpensAdToPurchase() {
		// A READY booking's row opens the ad in booking-to-purchase mode. The intent carries the
		// booking id and the quantity of 2 as a string, and the ad then shows only the instant-pay
		// button.
		ListView list = rows((ListFragment) tab(1), 1);
		View row = list.getChildAt(0);
		assertEquals("Blue sofa", text(row, R.id.item_name));
		assertEquals("NPR 900", text(row, R.id.item_price_value));
		assertEquals("READY", text(row, R.id.item_status));
		click(list, 0);
		Intent intent = next();
		assertEquals(bobPost, intent.getStringExtra("itemId"));
		assertTrue(intent.getBooleanExtra("isBookingUpdatedToPurchase", false));
		assertEquals(booking, intent.getStringExtra("bookingId"));
		assertEquals("2", intent.getStringExtra("bookedQuantity"));
		AdDetailActivity detail = openAndGoBack(intent);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_instant_pay).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.button_book_free).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.button_book_paid).getVisibility());
	}

	@Test
	public void bookingsNextPageLoadsOnScrollingToTheEnd() {
		Map<String, String> f = post("Desk", "100");
		f.put("bookable", "true");
		f.put("book_quantity", "50");
		String desk = StubServer.createPost(bob, f);
		// Fifty newer Desk bookings fill the first page, which pushes Blue sofa to index 50. In
		// onScroll, 45 first visible plus 6 visible equals the total of 51 (50 rows plus the
		// footer), which reaches the end and loads the next page.
		for (int i = 0; i < 50; i++) StubServer.createBooking(me, desk, "FREE", 1);
		MyBookingListFragment tab = (MyBookingListFragment) tab(1);
		ListView list = rows(tab, 50);
		tab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		tab.onScroll(list, 45, 6, 51);
		rows(tab, 51);
		assertEquals("Blue sofa", ((Booking) list.getAdapter().getItem(50)).getTitle());
	}

	@Test
	public void purchaseListRowOpensThatPurchase() {
		tab(0);
		// A purchase list added on its own: the row's intent carries the flag explicitly as false,
		// since the default passed here is true.
		MyBookingListFragment purchases = MyBookingListFragment.newInstance("PURCHASE");
		my.getSupportFragmentManager().beginTransaction().add(android.R.id.content, purchases).commit();
		click(rows(purchases, 1), 0);
		assertFalse(next().getBooleanExtra("isBookingUpdatedToPurchase", true));
	}

	@Test
	public void tapOnAListsFooterOpensNothing() {
		// The counts follow from setUp for tabs 1 to 5: 1 booking, 4 activities, 1 posted ad, 2
		// watched ads and 1 purchase. The child at counts[i] is therefore the footer row.
		int[] counts = {1, 4, 1, 2, 1}; // tabs 1-5
		for (int i = 0; i < counts.length; i++) {
			ListView list = rows((ListFragment) tab(i + 1), counts[i]);
			// The tap lands 2 px inside the footer as a down followed by an up 50 ms later. One
			// second of idling gives any click handler time to start an activity.
			int y = list.getChildAt(counts[i]).getTop() + 2;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertNull(next());
		}
	}

	/** Scrolls to the end of the tab's first page of 10 rows, as a fling that comes to rest. */
	private static void scrollToEnd(ListFragment tab) {
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) tab;
		scroll.onScrollStateChanged(tab.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// 5 first visible plus 6 visible equals 11 total, which is 10 rows plus the footer, so
		// this is the end of the first page. FLING then IDLE mimics a fling coming to rest.
		scroll.onScroll(tab.getListView(), 5, 6, 11);
		scroll.onScrollStateChanged(tab.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Activities and watchlist: a scroll offline and a failed page hold up no later page; a rotation starts over. */
	@Test
	public void listsLoadTheNextPageOnceOnlineAgainAndStartOverAfterRotation() {
		// Ten more watched chairs add ten watchlist activities. Tab 2 then holds 14 items and tab
		// 4 holds 12, each split into a first page of 10 and a second page; tabs pairs each tab
		// with its total.
		for (int i = 0; i < 10; i++) get(me, StubServer.createPost(bob, post("Chair " + i, "10")), "watchlist");
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		int[][] tabs = {{2, 14}, {4, 12}};
		// The token is later replaced by "x", so any tab that first loaded after that point would
		// fail.
		for (int[] t : tabs) rows((ListFragment) tab(t[0]), 10); // both first pages in before a token changes
		for (int[] t : tabs) {
			ListFragment tab = (ListFragment) tab(t[0]);
			ListView list = rows(tab, 10);
			// Adapter position 10 is the footer, and its progress bar is hidden once a page
			// request fails. The sequence is: a scroll while offline does nothing, a scroll with a
			// bad token fails, and the third scroll loads the page exactly once.
			final View footer = list.getAdapter().getView(10, null, list).findViewById(R.id.load_more_progressBar);
			offline();
			scrollToEnd(tab);
			shadowOf(cm).setActiveNetworkInfo(network);
			UserPrefs.saveAuthToken(context, "x");
			scrollToEnd(tab);
			TestSupport.waitFor("failed page", () -> footer.getVisibility() == View.GONE);
			UserPrefs.saveAuthToken(context, me);
			scrollToEnd(tab);
			rows(tab, t[1]);
		}
		ListFragment watchlist = (ListFragment) tab(4);
		// recreate behaves like a rotation: the watchlist is expected back at its first page of
		// 10, not its earlier 12.
		controller.recreate();
		rows(watchlist, 10);
	}

	// 51
	@Test
	public void cancelBookingAfterConfirm() {
		final ListView list = rows((ListFragment) tab(1), 1);
		// The cancel control reuses the remove_from_watchlist id. The server's answer appears in a
		// dialog, which is why message() is polled.
		list.getChildAt(0).findViewById(R.id.remove_from_watchlist).performClick();
		assertEquals("This item will be removed from the booking list.", message());
		press(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor("cancel", () -> "Booking has been cancelled".equals(message()));
		// Rebinding the row into its own view shows the new status and hides the cancel control
		// without waiting for a relayout.
		list.getAdapter().getView(0, list.getChildAt(0), list);
		assertEquals("CANCELLED", text(list.getChildAt(0), R.id.item_status));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.remove_from_watchlist).getVisibility());
		assertTrue(call(me, false, "/api/bookings").contains("\"status\":\"CANCELLED\""));
	}

	@Test
	public void cancelBookingShowsServerRefusalOrOffline() {
		final ListView list = rows((ListFragment) tab(1), 1);
		// Cancelling directly on the server first makes the app's own cancel request be refused.
		// The row stays READY because the list is not refreshed.
		call(me, true, "/api/booking/" + booking + "/cancel");
		View cancel = list.getChildAt(0).findViewById(R.id.remove_from_watchlist);
		cancel.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor("refusal", () -> "This booking is already cancelled".equals(message()));
		assertEquals("READY", text(list.getChildAt(0), R.id.item_status));
		offline();
		cancel.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Internet not available", message());
	}

	// 52
	@Test
	public void activitiesWithIconsOpenTheAd() {
		ListView list = rows((ListFragment) tab(2), 4);
		String[] names = {"Blue sofa", "Old lamp", "Blue sofa", "Red bike"};
		int[] icons = {R.drawable.ic_activity_watchlist, R.drawable.ic_activity_watchlist,
				R.drawable.ic_activity_like, R.drawable.ic_activity_comment};
		for (int i = 0; i < names.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], text(row, R.id.activity_post_name));
			// The date must read as a two-digit day, a three-letter month, a year and a 12-hour
			// time.
			assertTrue(text(row, R.id.activity_date).matches("\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d [AP]M")); // as My bookings
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.activity_icon)).getDrawable())
					.getCreatedFromResId());
		}
		// Row 1 is the Old lamp watchlist activity, so it opens otherPost.
		click(list, 1);
		Intent intent = next();
		assertEquals(AdDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(otherPost, intent.getStringExtra("itemId"));
	}

	// 53
	@Test
	public void postedAdsListedAndOpenAndStayOnReturn() {
		final ListView list = rows((ListFragment) tab(3), 1);
		// This tab shows the title as "Red Bike", while the bookings and activity tabs keep the
		// name as posted.
		assertEquals("Red Bike", text(list.getChildAt(0), R.id.item_name));
		assertEquals("NPR 300", text(list.getChildAt(0), R.id.item_price_value));
		click(list, 0);
		Intent intent = next();
		assertEquals(myPost, intent.getStringExtra("itemId"));
		final Object shown = list.getAdapter().getItem(0);
		openAndGoBack(intent);
		// getCount() - 2 is the last data row, because the count includes the footer; with one
		// row, that is item 0. A new object there means the list reloaded after coming back.
		TestSupport.waitFor("reload", () -> list.getAdapter().getItem(list.getAdapter().getCount() - 2) != shown);
		assertEquals("Red Bike", text(rows((ListFragment) tab(3), 1).getChildAt(0), R.id.item_name));
	}

	// 54
	@Test
	public void watchlistTabListsWatchedAdsAndOpens() {
		// The rows appear in the order they were added to the watchlist, and both names are shown
		// capitalized.
		ListView list = rows((ListFragment) tab(4), 2);
		assertEquals("Old Lamp", text(list.getChildAt(0), R.id.item_name));
		assertEquals("Blue Sofa", text(list.getChildAt(1), R.id.item_name));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.remove_from_watchlist).getVisibility());
		click(list, 1);
		Intent intent = next();
		assertEquals(bobPost, intent.getStringExtra("itemId"));
		openAndGoBack(intent);
		rows((ListFragment) tab(4), 2);
		assertEquals("Blue Sofa", text(list.getChildAt(1), R.id.item_name));
	}

	// 55
	@Test
	public void removeFromWatchlistAfterConfirm() {
		final ListView list = rows((ListFragment) tab(4), 2);
		list.getChildAt(0).findViewById(R.id.remove_from_watchlist).performClick();
		assertEquals("Ad will be removed from watchlist.", message());
		press(DialogInterface.BUTTON_POSITIVE);
		// Minus one for the footer: the wait ends when one data row is left. The following server
		// checks confirm that only Old lamp was removed.
		TestSupport.waitFor("removed", () -> list.getAdapter().getCount() - 1 == 1);
		assertFalse(call(me, false, "/api/post/mywatchlist").contains("Old lamp"));
		assertTrue(call(me, false, "/api/post/mywatchlist").contains("Blue sofa"));
		offline();
		// Offline, the second removal is refused with the offline message.
		list.getAdapter().getView(0, null, list).findViewById(R.id.remove_from_watchlist).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Internet not available", message());
	}

	// 56
	@Test
	public void purchasedItemsListedWithoutCancelAndOpen() {
		// The PURCHASE booking is listed here as PURCHASED, with no cancel control. Because bob
		// owns the ad, the intent marks me as not the owner.
		ListView list = rows((ListFragment) tab(5), 1);
		assertEquals("Blue sofa", text(list.getChildAt(0), R.id.item_name));
		assertEquals("PURCHASED", text(list.getChildAt(0), R.id.item_status));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.remove_from_watchlist).getVisibility());
		click(list, 0);
		Intent intent = next();
		assertEquals(bobPost, intent.getStringExtra("itemId"));
		assertFalse(intent.getBooleanExtra("isOwner", true));
	}
}
