/*
 * Checks the home feed tabs of MainActivity under Robolectric against the stub server: which ads
 * each tab lists, paging, pull-to-refresh, the on-device caches used offline, opening a row, and
 * the sort and filter dialogs. Its static helpers are shared with HomeDrawerJobsTest, so the
 * static seller field filled in setUp is what post uses from both classes. Feeds are read back
 * through their adapters as "Name price" strings, and expect polls until they match, because rows
 * arrive from background loads. setOnline takes the connectivity manager's active network away and
 * puts it back to simulate going offline.
 */
package com.meltario.android;

import static com.meltario.android.TestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltario.android.cache.FeaturedAdStore;
import com.meltario.android.cache.PopularAdStore;
import com.meltario.android.cache.RecentAdStore;
import com.meltario.android.fragments.HomeFeedListFragment;
import com.meltario.android.fragments.HomeFeedsFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feed tabs, refresh, paging, offline cache, opening a row, sort, filter. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

	/**
	 * Static so that the static post can read it from either test class; each class's setUp must
	 * fill it before seeding.
	 */
	static String seller;

	@Before
	public void setUp() {
		StubServer.reset();
		UserPrefs.setFirstRunDone(RuntimeEnvironment.getApplication());
		seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false);
	}

	/** Seeds a post of the seller, in category 12 (Computers) unless the pairs say otherwise. */
	static String post(String name, String price, String... pairs) {
		// Every ad gets a name, a price and category 12; the pairs are applied last, so
		// ("category", "11") overrides the default.
		Map<String, String> m = new HashMap<>();
		m.put("name", name);
		m.put("price", price);
		m.put("category", "12");
		// Pairs are read two at a time as key and value, so an odd number of pairs throws
		// ArrayIndexOutOfBoundsException at the last key.
		for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
		return StubServer.createPost(seller, m);
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The cast holds only while the activity's current fragment is the home tabs.
	 */
	static HomeFeedsFragment home(MainActivity main) {
		return (HomeFeedsFragment) main.getCurrentFragment();
	}

	/**
	 * Tab fragments are found by the tag FragmentPagerAdapter gives its pages,
	 * "android:switcher:<pager id>:<position>". A page the pager has not created yet gives null.
	 */
	static HomeFeedListFragment tab(MainActivity main, int position) {
		return (HomeFeedListFragment) home(main).getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The rows of a feed as its adapter draws them: "name price". */
	static List<String> shown(HomeFeedListFragment feed) {
		ListView list = feed.getListView();
		List<String> out = new ArrayList<>();
		// Footer views are subtracted so that a loading footer is never read as a row; with no
		// adapter the list comes back empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(text(row, R.id.item_name) + " " + text(row, R.id.item_price_value));
		}
		return out;
	}

	static void tapRow(ListView list, int position) {
		// A freshly built view for the row is passed as the clicked view, with the position also
		// used as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Each text under the group (a row laid out this wide) gets the width its text needs, inside the row. */
	static void assertShownWhole(ViewGroup group, int width) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof ViewGroup) assertShownWhole((ViewGroup) v, width);
			if (!(v instanceof TextView)) continue;
			TextView t = (TextView) v;
			int left = 0;
			// Adds getLeft of the view and of every View parent, giving the text's left edge
			// within the outermost view; scroll offsets are not subtracted.
			for (View p = t; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) left += p.getLeft();
			// The needed width is the measured text rounded up, plus the left and right padding.
			// For example, a text measuring 30.2 px with 4 px of padding on each side needs 39 px.
			int needed = (int) Math.ceil(t.getPaint().measureText(t.getText().toString())) + t.getTotalPaddingLeft() + t.getTotalPaddingRight();
			assertTrue(t.getText() + " whole", t.getWidth() >= needed && left + t.getWidth() <= width);
		}
	}

	/** Waits until the feed shows exactly these rows. */
	static void expect(HomeFeedListFragment feed, String... rows) {
		TestSupport.waitFor(Arrays.toString(rows), () -> shown(feed).equals(Arrays.asList(rows)));
	}


	static String days(int n) {
		return java.time.LocalDate.now().plusDays(n).toString();
	}

	/**
	 * Holds the network that setOnline(false) took away. setOnline(true) puts back whatever is
	 * stored here, so calling it before any setOnline(false) restores null and leaves the app
	 * offline.
	 */
	static android.net.NetworkInfo network;

	/** Takes the network away, or gives back the one taken. */
	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	/**
	 * Writes a w by h RGB PNG with ImageIO, so the thumbnail's decoded width can be compared with
	 * the 40 px it was made with.
	 */
	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** A finger drag on a view from y0 to y1, one move per frame (a scroll, or a pull down). */
	static void drag(View v, float y0, float y1) throws InterruptedException {
		// Down, ten moves and up all share one start time, with event times 16 ms apart and 200 ms
		// for the up.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Step i is at y0 + (y1 − y0)·i/10. A drag from 495 to 0, for example, moves 49.5 px
			// per step. The always-true waitFor and the 16 ms sleep space the moves out like
			// frames.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
			TestSupport.waitFor("a frame", () -> true);
			Thread.sleep(16);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
		TestSupport.waitFor("a frame", () -> true);
	}

	/** Taps a button of the feed's bottom bar and returns the dialog it opens (tag as the app shows it). */
	static Dialog open(MainActivity main, HomeFeedListFragment feed, int button, String tag) {
		// The dialog is shown asynchronously, so the helper waits for its tag to appear before
		// taking the dialog.
		feed.getView().findViewById(button).performClick();
		TestSupport.waitFor(tag, () -> main.getFragmentManager().findFragmentByTag(tag) != null);
		// These dialogs live in the framework fragment manager as android.app.DialogFragment, not
		// in the support one.
		return ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void eachTabShowsItsOwnPostsWithPriceAndImage_andCachesThem() throws Exception {
		// The red bike has an image and 50 views, the watch is featured, and the ticket is
		// bookable with quantity 5. These are what the popular, featured and fourth tabs pick on.
		post("red bike", "120", "images", StubServer.addImage(seller, png(40, 30)), "views", "50");
		post("gold watch", "99.5", "featured", "true");
		post("concert ticket", "15", "bookable", "true", "book_quantity", "5");
		MainActivity main = start();

		assertEquals(4, home(main).viewPager.getAdapter().getCount());
		// Tab 0 lists all ads newest first, tab 1 lists them with the most-viewed first, tab 2
		// lists featured ads only, and "Exclusives" lists bookable ads only.
		assertEquals("Exclusives", home(main).viewPager.getAdapter().getPageTitle(3));
		expect(tab(main, 0), "Concert Ticket NPR 15", "Gold Watch NPR 99.5", "Red Bike NPR 120");
		expect(tab(main, 1), "Red Bike NPR 120", "Concert Ticket NPR 15", "Gold Watch NPR 99.5");
		expect(tab(main, 2), "Gold Watch NPR 99.5");
		expect(tab(main, 3), "Concert Ticket NPR 15");

		ListView recent = tab(main, 0).getListView();
		View row = recent.getAdapter().getView(2, null, recent);
		ImageView thumb = (ImageView) row.findViewById(R.id.item_image_view);
		TestSupport.waitFor("the thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 40);
		// Measures the third row, the bike, at exactly 320 px wide with unbounded height and lays
		// it out, so that the count texts can be checked to fit whole.
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, 320, row.getMeasuredHeight());
		assertShownWhole((ViewGroup) row.findViewById(R.id.horizontalCountContainer), 320);

		Context c = RuntimeEnvironment.getApplication();
		// After loading, each store holds what its tab showed: three recent ads, three popular ads
		// and one featured ad.
		assertEquals(3, new RecentAdStore(c).loadAll().size());
		assertEquals(3, new PopularAdStore(c).loadAll().size());
		assertEquals(1, new FeaturedAdStore(c).loadAll().size());
	}

	@Test
	public void aRecreatedHomeRegistersItselfWithTheActivityAndMarksTheStateLoggedIn() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate destroys the activity and builds a new one. Afterwards a home fragment is
		// current, and the application, as ApplicationStateStore, reports that its data changed.
		c.recreate();
		assertTrue(home(c.get()) != null && ((ApplicationStateStore) c.get().getApplication()).isDataChanged());
	}

	@Test
	public void pullToRefresh_nextPageAtListEnd_andCachedRowsWithBannerOffline() throws Exception {
		// Twelve ads give a first page of 10. Up to four drags toward the top stop early once the
		// list can scroll no further, and reaching the end loads the last two, with lamp 1 at row
		// 11.
		for (int i = 1; i <= 12; i++) post("lamp " + i, String.valueOf(i));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		HomeFeedListFragment recent = tab(c.get(), 0);
		TestSupport.waitFor("page 1", () -> shown(recent).size() == 10);

		ListView list = recent.getListView();
		for (int i = 0; i < 4 && list.canScrollVertically(1); i++) drag(list, list.getHeight() - 5, 0);
		TestSupport.waitFor("page 2", () -> shown(recent).size() == 12);
		assertEquals("Lamp 1 NPR 1", shown(recent).get(11));

		// The new ad is posted only after paging. The list is scrolled back to its top because the
		// pull gesture needs that.
		post("desk", "70");
		list.setSelection(0);
		TestSupport.waitFor("the list at its top", () -> !list.canScrollVertically(-1));
		View swipe = recent.getView().findViewById(R.id.swipeRefreshWidget);
		// Pulls down 200 dp converted to pixels by the screen density. The refresh replaces the
		// rows with a first page of 10, the desk first.
		drag(swipe, 10, 10 + 200 * swipe.getResources().getDisplayMetrics().density);
		TestSupport.waitFor("the refresh", () -> shown(recent).size() == 10 && shown(recent).get(0).equals("Desk NPR 70"));
		List<String> refreshed = shown(recent);
		// The activity is destroyed, so the offline start below is a new activity that can only
		// show what was cached.
		c.pause().stop().destroy();

		setOnline(false);
		MainActivity offline = start();
		// Offline, the pager has three tabs instead of four, and tab 0 shows exactly the refreshed
		// rows with the banner. A tap on the banner hides it.
		assertEquals(3, home(offline).viewPager.getAdapter().getCount());
		HomeFeedListFragment cached = tab(offline, 0);
		assertEquals(refreshed, shown(cached));
		View banner = cached.getView().findViewById(R.id.noInternetConnectionView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("No internet connection", text(banner, R.id.text_view_no_internet_connection));
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void listTellsHowFarItIsScrolled() {
		// Six rows in a list 200 px high, so there is room to scroll 300 px and the first visible
		// row changes.
		for (int i = 1; i <= 6; i++) post("lamp " + i, String.valueOf(i));
		HomeFeedListFragment recent = tab(start(), 0);
		TestSupport.waitFor("the rows", () -> shown(recent).size() == 6);
		com.meltario.android.quickreturn.QuickReturnListView list =
				(com.meltario.android.quickreturn.QuickReturnListView) recent.getListView();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 200);
		// Two scrolls of 150 px give a computed scroll of 300, even though rows have left the
		// screen by then.
		list.scrollListBy(150);
		list.scrollListBy(150);
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals(300, list.getComputedScrollY());
	}

	@Test
	public void aPageThatFailsIsAskedForAgainAtTheNextScroll() throws Exception {
		for (int i = 1; i <= 12; i++) post("lamp " + i, String.valueOf(i));
		HomeFeedListFragment recent = tab(start(), 0);
		TestSupport.waitFor("page 1", () -> shown(recent).size() == 10);
		Context app = RuntimeEnvironment.getApplication();
		UserPrefs.saveAuthToken(app, "ended"); // a session that the server has ended: it refuses the page
		UserPrefs.setLoginStatus(app, true);
		ListView list = recent.getListView();
		// Reaching the end asks for page 2 with the ended session, and the server refuses it.
		for (int i = 0; i < 4 && list.canScrollVertically(1); i++) drag(list, list.getHeight() - 5, 0);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until the AsyncTask pool has no running or queued task, so the refused request has
		// finished before the count is checked to still be 10.
		TestSupport.waitFor("the refusal", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		assertEquals(10, shown(recent).size());

		// After logging out, requests go without the ended session. Scrolling back up and then to
		// the end again asks for page 2 once more, and it now loads.
		UserPrefs.setLoginStatus(app, false);
		list.setSelection(0);
		TestSupport.waitFor("the list at its top", () -> !list.canScrollVertically(-1));
		for (int i = 0; i < 4 && list.canScrollVertically(1); i++) drag(list, list.getHeight() - 5, 0);
		TestSupport.waitFor("page 2", () -> shown(recent).size() == 12);
	}

	@Test
	public void tappedRowOpensItsDetail_andIsUpdatedOnReturn() throws Exception {
		// Logged in so that the detail accepts the like.
		TestSupport.logIn("ann");
		String id = post("red bike", "120", "images", StubServer.addImage(seller, png(40, 30)));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		HomeFeedListFragment recent = tab(c.get(), 0);
		expect(recent, "Red Bike NPR 120");
		ListView list = recent.getListView();
		tapRow(list, 0);
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("itemId"));

		// The main activity is paused and stopped while the detail is on top. Once the detail is
		// finished and destroyed, the main activity is restarted and resumed, and row 0 shows the
		// liked marker.
		c.pause().stop();
		ActivityController<AdDetailActivity> d = Robolectric.buildActivity(AdDetailActivity.class, open).setup();
		TestSupport.waitFor("the detail", () -> d.get().findViewById(R.id.likeButton) != null);
		d.get().findViewById(R.id.likeButton).performClick();
		TestSupport.waitFor("the like", () -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
		d.get().finish();
		d.pause().stop().destroy();
		c.restart().start().resume();
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_image_liked).getVisibility());
	}

	@Test
	public void sortReloadsTheFeedInTheChosenOrder() {
		// Expiry dates fall 3, 10 and 20 days ahead, and the default order is newest first, with
		// the sofa on top.
		post("lamp", "50", "expireDate", days(3));
		post("desk", "20", "expireDate", days(10));
		post("sofa", "90", "expireDate", days(20));
		MainActivity main = start();
		HomeFeedListFragment recent = tab(main, 0);
		expect(recent, "Sofa NPR 90", "Desk NPR 20", "Lamp NPR 50");

		// Choice 0 sorts by price upward (20, 50, 90) and choice 1 by price downward. Choice 2
		// sorts by nearest expiry first (3, 10, 20 days ahead): lamp, desk, sofa.
		String[][] orders = {{"Desk NPR 20", "Lamp NPR 50", "Sofa NPR 90"}, {"Sofa NPR 90", "Lamp NPR 50", "Desk NPR 20"},
				{"Lamp NPR 50", "Desk NPR 20", "Sofa NPR 90"}};
		for (int choice = 0; choice < 3; choice++) {
			ListView options = (ListView) open(main, recent, R.id.sortButton, "sort_dialog").findViewById(R.id.sortlist);
			assertEquals(3, options.getAdapter().getCount());
			options.performItemClick(options.getAdapter().getView(choice, null, options), choice, choice);
			expect(recent, orders[choice]);
		}
		// The popular tab's sort dialog offers two options instead of three.
		ListView popular = (ListView) open(main, tab(main, 1), R.id.sortButton, "sort_dialog").findViewById(R.id.sortlist);
		assertEquals(2, popular.getAdapter().getCount());
	}

	@Test
	public void sortOfSearchResultsKeepsTheKeyword_andAnOfflineSortLeavesAListThatARefreshFills() {
		post("red bike", "120");
		post("red car", "5000");
		post("blue lamp", "20");
		MainActivity main = start();
		HomeDrawerJobsTest.actionBarButton(main, R.id.imageButtonSearchItem).performClick();
		TextView box = (TextView) HomeDrawerJobsTest.actionBarButton(main, R.id.clearableAutoCompleteItemSearchBox);
		box.setText("red");
		box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		HomeFeedListFragment results = HomeDrawerJobsTest.results(main);
		expect(results, "Red Car NPR 5000", "Red Bike NPR 120");
		// Sorting search results by choice 0 keeps only the two "red" ads and orders them by price
		// upward.
		ListView options = (ListView) open(main, results, R.id.sortButton, "sort_dialog").findViewById(R.id.sortlist);
		options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
		expect(results, "Red Bike NPR 120", "Red Car NPR 5000");

		options = (ListView) open(main, results, R.id.sortButton, "sort_dialog").findViewById(R.id.sortlist);
		// The dialog was opened while online, and the network is removed only before the choice.
		// The sort request therefore fails, and its message replaces the list.
		setOnline(false);
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		assertEquals("Internet not available", text(results.getView(), R.id.messageView));
		setOnline(true);
		// With the network back, a refresh fills the list again with both red ads.
		results.onRefresh();
		expect(results, "Red Car NPR 5000", "Red Bike NPR 120");
	}

	static void pickDate(Dialog filter, int field, int year, int month, int day) {
		// Opens the field's picker and sets the date. The month is zero-based, as DatePickerDialog
		// takes it, so month 2 shows as 03 in the field. The helper then confirms and waits until
		// the picker has closed.
		filter.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the date", () -> !picker.isShowing());
	}

	@Test
	public void filterByPriceOrDates_withTheFormsMessages() {
		post("lamp", "50", "created", "2024-01-10");
		post("desk", "20", "created", "2024-02-10");
		post("sofa", "90", "created", "2024-03-10");
		MainActivity main = start();
		HomeFeedListFragment recent = tab(main, 0);
		expect(recent, "Sofa NPR 90", "Desk NPR 20", "Lamp NPR 50");

		Dialog filter = open(main, recent, R.id.filterButton, "filter_dialog");
		TextView min = (TextView) filter.findViewById(R.id.et_price_minimum), max = (TextView) filter.findViewById(R.id.et_price_maximum);
		View refine = filter.findViewById(R.id.btn_refine);
		// A maximum with no minimum gives the minimum field an error, and so does a minimum below
		// 1 (0.5). A minimum equal to the maximum (60) gives a toast. Only 30 to 60 is accepted,
		// which keeps the lamp at 50.
		max.setText("60");
		refine.performClick();
		assertEquals("Enter price of an item", String.valueOf(min.getError()));
		min.setText("0.5");
		refine.performClick();
		assertEquals("Price should be greater than 1", String.valueOf(min.getError()));
		min.setText("60");
		refine.performClick();
		assertEquals("Maximum price should be greater than Minimum price", ShadowToast.getTextOfLatestToast());
		min.setText("30");
		refine.performClick();
		expect(recent, "Lamp NPR 50");

		filter = open(main, recent, R.id.filterButton, "filter_dialog");
		// A "to" month before the "from" month gives a toast. From the first day of the second
		// month to the last day of the third keeps the desk and the sofa and leaves out the lamp,
		// created in the first month.
		pickDate(filter, R.id.et_date_from, 2024, 1, 1);
		pickDate(filter, R.id.et_date_to, 2024, 0, 1);
		filter.findViewById(R.id.btn_refine).performClick();
		assertEquals("TO DATE should be greater than FROM DATE", ShadowToast.getTextOfLatestToast());
		pickDate(filter, R.id.et_date_to, 2024, 2, 31);
		assertEquals("2024-03-31", text(filter.getWindow().getDecorView(), R.id.et_date_to));
		filter.findViewById(R.id.btn_refine).performClick();
		expect(recent, "Sofa NPR 90", "Desk NPR 20");
	}

	@Test
	public void emptyStateButtonLeadsBackToTheMainList() {
		post("lamp", "50");
		MainActivity main = start();
		HomeFeedListFragment recent = tab(main, 0);
		expect(recent, "Lamp NPR 50");
		Dialog filter = open(main, recent, R.id.filterButton, "filter_dialog");
		((TextView) filter.findViewById(R.id.et_price_minimum)).setText("1000");
		((TextView) filter.findViewById(R.id.et_price_maximum)).setText("2000");
		// No ad costs 1000 to 2000, so the feed shows its empty state. Its button clears the
		// filter and shows the lamp again.
		filter.findViewById(R.id.btn_refine).performClick();

		View back = emptyStateButton(recent);
		assertEquals("Back to Home", ((TextView) back).getText().toString());
		back.performClick();
		expect(recent, "Lamp NPR 50");

		tapRow(HomeDrawerJobsTest.openCategories(main), 2); // Home & Garden (0)
		// An empty category shows the same empty state, and its button goes back to the home tabs.
		emptyStateButton(HomeDrawerJobsTest.results(main)).performClick();
		expect(tab(main, 0), "Lamp NPR 50");
	}

	/** The button of the feed's empty state, once the feed shows "No Ad Found". */
	static View emptyStateButton(HomeFeedListFragment feed) {
		// The button is the last child of progressLayout, and it is only returned once it is shown
		// and messageView reads "No Ad Found".
		ViewGroup progress = (ViewGroup) feed.getView().findViewById(R.id.progressLayout);
		View button = progress.getChildAt(progress.getChildCount() - 1);
		TestSupport.waitFor("the empty state", () -> button.isShown() && "No Ad Found".equals(text(progress, R.id.messageView)));
		return button;
	}

	@Test
	public void offline_homeActionsShowTheirMessages() {
		post("lamp", "50");
		MainActivity main = start();
		HomeFeedListFragment recent = tab(main, 0);
		expect(recent, "Lamp NPR 50");
		setOnline(false);
		ListView list = recent.getListView();
		// Offline, tapping a row starts nothing and shows the banner instead.
		tapRow(list, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		View banner = recent.getView().findViewById(R.id.noInternetConnectionView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		// After the banner is dismissed, the sort button shows it again and opens no dialog.
		recent.getView().findViewById(R.id.sortButton).performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNull(main.getFragmentManager().findFragmentByTag("sort_dialog"));

		// The search button answers with an alert. Back from tab 1 leaves the category drawer
		// showing the same message.
		home(main).actionBar.findViewById(R.id.imageButtonSearchItem).performClick();
		assertEquals("Internet not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		home(main).viewPager.setCurrentItem(1);
		main.onBackPressed();
		assertEquals("Internet not available", text(main.categoryNav, R.id.messageView));
	}
}
