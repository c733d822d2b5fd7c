/*
 * Exercises the main screen's category and profile drawers, the search box, the in-app message and
 * Back handling under Robolectric against the stub server. It reuses HomeJobsTest's static helpers
 * and its static seller field, which setUp fills, so post here seeds that seller's ads. Category
 * and search results replace the home tabs as a single back-stack entry, and results waits for
 * that entry before unwrapping the list fragment. Profile drawer items are checked by visibility;
 * tapItem idles the main looper because an item's action only runs once the drawer has begun
 * closing. Items that leave the app are checked through the next started intent.
 */
package com.meltario.android;

import static com.meltario.android.HomeJobsTest.expect;
import static com.meltario.android.HomeJobsTest.home;
import static com.meltario.android.HomeJobsTest.post;
import static com.meltario.android.HomeJobsTest.start;
import static com.meltario.android.HomeJobsTest.tapRow;
import static com.meltario.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.webkit.WebView;

import com.meltario.android.fragments.HomeFeedListFragment;
import com.meltario.android.fragments.HomeFeedsFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.ui.WebviewActivity;
import com.meltario.stubserver.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The category drawer, search, the profile drawer, the in-app message, Back. */
@RunWith(AppTestRunner.class)
public class HomeDrawerJobsTest {

	@Before
	public void setUp() {
		StubServer.reset();
		// Marks the first run as done before any activity starts, so every test runs as a
		// returning user.
		UserPrefs.setFirstRunDone(RuntimeEnvironment.getApplication());
		HomeJobsTest.seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false);
	}

	/**
	 * Looks the id up in the current HomeFeedsFragment's action bar rather than in the activity.
	 */
	static View actionBarButton(MainActivity main, int id) {
		return home(main).actionBar.findViewById(id);
	}

	/** The feed that a category or a search put in place of the home tabs. */
	static HomeFeedListFragment results(MainActivity main) {
		// Waits for exactly one back-stack entry. A second category tap is checked through this
		// same helper, so it must replace the results rather than stack another entry.
		TestSupport.waitFor("the results", () -> main.getSupportFragmentManager().getBackStackEntryCount() == 1);
		// The results sit in frame_container as a framework fragment, and owner() leads back to
		// the HomeFeedListFragment that draws them.
		return (HomeFeedListFragment) ((android.support.v4.app.ListFragment.PlatformListFragment) main.getFragmentManager()
				.findFragmentById(R.id.frame_container)).owner();
	}

	/** Opens the category drawer from the home bar and waits for the five top-level categories. */
	static ListView openCategories(MainActivity main) {
		// Opens the right-hand drawer and waits for all five top-level categories, so that
		// categories() reads a full list.
		actionBarButton(main, R.id.imageButtonCategoryNavigation).performClick();
		ListView list = (ListView) main.categoryNav.findViewById(R.id.categoryListView);
		TestSupport.waitFor("the categories", () -> list.getAdapter().getCount() == 5);
		return list;
	}

	static java.util.List<String> categories(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<>();
		// Each row is built with getView(i, null, list), so every adapter item is read, including
		// any that are off screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(text(list.getAdapter().getView(i, null, list), R.id.parentCategoryName));
		return out;
	}

	@Test
	public void categoryDrawer_treeWithCounts_descendBackUp_andCategoryPosts() {
		// Categories 11 and 12 fall under the first top-level category and 21 under the second,
		// giving "Electronics (2)" and "Vehicles (1)". A parent's count therefore includes its
		// children's ads.
		post("phone", "300", "category", "11");
		post("laptop", "900", "category", "12");
		post("car", "5000", "category", "21");
		MainActivity main = start();
		ListView list = openCategories(main);
		assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.RIGHT));
		assertEquals(java.util.Arrays.asList("Electronics (2)", "Vehicles (1)", "Home & Garden (0)", "Fashion (0)",
				"Real Estate (0)"), categories(list));

		// Tapping a parent goes down one level: the header shows its name, the list shows its
		// children with their own counts, and the results show both of its ads. Tapping child 0
		// then narrows the results to category 11.
		tapRow(list, 0);
		assertEquals("Electronics", text(main.categoryNav, R.id.categoryHeaderText));
		assertEquals(java.util.Arrays.asList("Mobile Phones (1)", "Computers (1)", "Cameras (0)"), categories(list));
		expect(results(main), "Laptop NPR 900", "Phone NPR 300");
		tapRow(list, 0);
		expect(results(main), "Phone NPR 300");

		// The header goes back up to the top level and also pops the results, so home returns with
		// all three ads.
		main.categoryNav.findViewById(R.id.categoryHeader).performClick();
		assertEquals("Electronics (2)", categories(list).get(0));
		TestSupport.waitFor("home", () -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
		HomeJobsTest.expect(HomeJobsTest.tab(main, 0), "Car NPR 5000", "Laptop NPR 900", "Phone NPR 300");
	}

	@Test
	public void searchHintsFromTwoLetters_searchByKeywordOrHint_andClose() {
		post("red bike", "120");
		post("red car", "5000");
		post("blue lamp", "20");
		MainActivity main = start();
		actionBarButton(main, R.id.imageButtonSearchItem).performClick();
		AutoCompleteTextView box = (AutoCompleteTextView) actionBarButton(main, R.id.clearableAutoCompleteItemSearchBox);
		assertTrue(box.isShown());

		// One letter fetches no hints, even after a pause. Two letters give the two ads whose
		// names start "re", with "red bike" first.
		box.setText("r");
		TestSupport.waitFor("a pause", () -> true);
		assertEquals(0, box.getAdapter().getCount());
		box.setText("re");
		TestSupport.waitFor("the hints", () -> box.getAdapter().getCount() == 2);
		assertEquals("red bike", box.getAdapter().getItem(0));
		// The search key searches the typed text and hides the box. The results list the
		// later-posted red car first.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		expect(results(main), "Red Car NPR 5000", "Red Bike NPR 120");
		assertFalse(box.isShown());

		actionBarButton(main, R.id.imageButtonSearchItem).performClick();
		box.setText("red");
		TestSupport.waitFor("the hints", () -> box.getAdapter().getCount() == 2 && box.isPopupShowing());
		// Hint 1 is "red car", so completing it searches that text, and only the car matches.
		box.setListSelection(1);
		box.performCompletion();
		expect(results(main), "Red Car NPR 5000");

		actionBarButton(main, R.id.imageButtonSearchItem).performClick();
		// A tap 2 px inside the box's right edge closes the search and brings back the search
		// button.
		float x = box.getWidth() - 2;
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		assertFalse(box.isShown());
		assertTrue(actionBarButton(main, R.id.imageButtonSearchItem).isShown());
	}

	static void openProfileDrawer(MainActivity main) {
		actionBarButton(main, R.id.imageButtonLeftNavigation).performClick();
		assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
	}

	static boolean item(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a profile drawer item; its action runs once the drawer has begun closing. */
	static void tapItem(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// The drawer already reports closed at this point, but the item's action runs later, so
		// 200 ms of the main looper are run before anything checks its effect.
		assertFalse(main.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	@Test
	public void profileDrawerItemsLoggedOutAndIn_andHome() {
		// A guest sees only Log In and is welcomed as Guest. A fresh activity after logIn shows
		// Post, My and Log Out, but neither Log In nor Bookings, and welcomes the user by first
		// name.
		MainActivity guest = start();
		openProfileDrawer(guest);
		assertTrue(item(guest, R.id.bnsLogIn));
		assertFalse(item(guest, R.id.bnsPostNewAd) || item(guest, R.id.bnsMyMeltaRio) || item(guest, R.id.bnsLogOut));
		assertEquals("Welcome, Guest", text(home(guest).actionBar, R.id.welcomeTitle));

		TestSupport.logIn("ann");
		MainActivity main = start();
		openProfileDrawer(main);
		assertFalse(item(main, R.id.bnsLogIn) || item(main, R.id.bnsBookings));
		assertTrue(item(main, R.id.bnsPostNewAd) && item(main, R.id.bnsMyMeltaRio) && item(main, R.id.bnsLogOut));
		assertEquals("Welcome, Ann", text(home(main).actionBar, R.id.welcomeTitle));

		// Home puts a new HomeFeedsFragment in place, opened on tab 0, even though tab 2 was the
		// current tab.
		HomeFeedsFragment before = home(main);
		before.viewPager.setCurrentItem(2);
		tapItem(main, R.id.bnsPostHome);
		assertNotSame(before, home(main));
		assertEquals(0, home(main).viewPager.getCurrentItem());
	}

	/**
	 * Starts a fresh main screen, opens the profile drawer, taps the item and returns the intent
	 * it started, or null if none.
	 */
	static Intent drawerItemIntent(int id) {
		MainActivity main = start();
		openProfileDrawer(main);
		tapItem(main, id);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aboutOpensWebviewActivity() {
		Intent about = drawerItemIntent(R.id.bnsAbout);
		assertEquals(WebviewActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("About Sample Market", about.getStringExtra("TITLE"));
		// The webview activity takes its window title from the TITLE extra and loads the about
		// page.
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, about).setup().get();
		WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("About Sample Market", page.getTitle());
		assertEquals("http://marketplace.example/#!/about", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void helpOpensTheHelpPage() {
		Intent help = drawerItemIntent(R.id.bnsHelp);
		assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());
		// Help sends only the relative "help" as its URL extra, along with its title.
		assertEquals("help", help.getStringExtra("URL"));
		assertEquals("Help", help.getStringExtra("TITLE"));
	}

	@Test
	public void rateUsOpensTheStoreListing() {
		// Rate Us sends an ACTION_VIEW on the market: URI of the app's package.
		Intent rate = drawerItemIntent(R.id.bnsRateUs);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.meltario.android", rate.getDataString());
	}

	@Test
	public void shareTheAppOffersTheStoreLink() {
		// Share wraps an ACTION_SEND in a chooser; its EXTRA_TEXT is the store link of the same
		// package.
		Intent chooser = drawerItemIntent(R.id.bnsShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.meltario.android",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void inAppMessageFromTheServerShowsInItsView() {
		// The server is set to show a message with a text and a link. The view appears once that
		// reply arrives, its first child holds the text, and a tap opens the link in the webview.
		StubServer.setAppMessage(true, "Big sale", "http://marketplace.example/#!/sale");
		MainActivity main = start();
		View message = main.findViewById(R.id.layout_in_app_message);
		TestSupport.waitFor("the message", () -> message.getVisibility() == View.VISIBLE);
		assertEquals("Big sale", ((android.widget.TextView) ((android.view.ViewGroup) message).getChildAt(0)).getText().toString());
		message.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://marketplace.example/#!/sale", open.getStringExtra("URL"));
	}

	@Test
	public void backAtTheHomeRootFinishesWithoutAnInterstitial() {
		// Back first closes an open drawer, then returns from tab 2 to tab 0. Only a third press,
		// with no drawer open and tab 0 showing, finishes the activity.
		MainActivity main = start();
		openProfileDrawer(main);
		main.onBackPressed();
		assertFalse(main.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
		home(main).viewPager.setCurrentItem(2);
		main.onBackPressed();
		assertEquals(0, home(main).viewPager.getCurrentItem());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
