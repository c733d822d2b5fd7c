/*
 * Robolectric tests for the actions on a post's detail screen: like, watchlist, rating, mail to
 * the seller, report, sharing, and the owner's mark-as-sold and delete. Each test starts from a
 * reset stub server with one seller, creates posts and opens detail activities through the static
 * helpers of AdDetailJobsTest, then drives buttons and dialogs. It checks toasts, counters and
 * what the stub server recorded. The helpers tap and dialog idle the main looper so that dialogs,
 * fragments and toasts queued by a click exist before a check. tearDown clears the Facebook test
 * account that some tests set, so it cannot carry into the next test.
 */
package com.meltario.android;

import static com.meltario.android.AdDetailJobsTest.nextMessage;
import static com.meltario.android.AdDetailJobsTest.open;
import static com.meltario.android.AdDetailJobsTest.post;
import static com.meltario.android.AdDetailJobsTest.shown;
import static com.meltario.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.meltario.android.fragments.HomeFeedListFragment;
import com.meltario.android.fragments.HomeFeedsFragment;
import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.fragments.ShareDialogFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.stubserver.StubServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The actions on the detail of a post. */
@RunWith(AppTestRunner.class)
public class AdActionJobsTest {

	/**
	 * Token returned by StubServer.createUser for the seller; it is passed to post as the owner of
	 * every ad created here and is rebuilt before each test.
	 */
	String seller;

	@Before
	public void setUp() {
		// Resetting first drops users, posts, likes and reports left by an earlier test, since
		// AppTestRunner keeps one server for all sandboxes.
		StubServer.reset();
		seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false);
		UserPrefs.saveCurrencyCode(RuntimeEnvironment.getApplication(), "NPR");
	}

	@After
	public void tearDown() {
		// Undoes the Facebook test account set by the login and share tests, so later tests start
		// with no Facebook sign-in.
		com.sromku.simple.fb.SimpleFacebook.setTestAccount(null, null, null, null);
	}

	/**
	 * Clicks a detail view by id, then runs the main looper until idle, so dialogs, fragments and
	 * toasts posted by the click are there when the caller looks.
	 */
	static void tap(AdDetailActivity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Waits until the latest toast is exactly expected; it is used after actions that go to the
	 * stub server, while local refusals read the latest toast directly.
	 */
	static void toast(String expected) {
		TestSupport.waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Idles first so that a dialog queued by the last click is shown, then returns Robolectric's
	 * latest AlertDialog, which is an older one if no new dialog appeared.
	 */
	static AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static View positive(AlertDialog d) {
		return d.getButton(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void loggedOutEachActionOpensLoginFirst_thenLikeRunsAfterLogin() {
		String id = post(seller, "red bike");
		AdDetailActivity a = open(id);
		// Each of these four actions needs a login: the tap must show a LoginDialogFragment under
		// the tag "dialog", which is cancelled before the next button is tried.
		for (int button : new int[] {R.id.watchlistButton, R.id.ratingButton, R.id.mailButton, R.id.reportButton}) {
			tap(a, button);
			DialogFragment login = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
			assertTrue(login instanceof LoginDialogFragment);
			// Cancelling and idling removes the fragment, so the next tap's login dialog is the
			// one found by tag.
			login.getView().findViewById(R.id.buttonCancelLogin).performClick();
			ShadowLooper.idleMainLooper();
		}
		// the like goes on by itself once the login dialog has signed the user in
		tap(a, R.id.likeButton);
		// The test account lets the login dialog's Facebook button sign in without a real Facebook
		// session.
		com.sromku.simple.fb.SimpleFacebook.setTestAccount("fb-ann", "ann", "Ann", "Lee");
		DialogFragment login = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
		login.getView().findViewById(R.id.buttonFbLogin).performClick();
		// The positive button of the alert dialog that follows the Facebook login is pressed; only
		// after that does the pending like complete with its toast.
		positive(dialog()).performClick();
		toast("Liked");
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.item_likes_value));
	}

	@Test
	public void offlineAndServerRefusalsAreShown() {
		TestSupport.logIn("ann");
		AdDetailActivity a = open(post(seller, "red bike"));
		// The active network is kept so it can be restored later; setting it to null makes the app
		// see the device as offline.
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// While offline, each of these four actions shows an "Internet not available" dialog at
		// once, dismissed here with its negative button.
		for (int button : new int[] {R.id.likeButton, R.id.watchlistButton, R.id.mailButton, R.id.reportButton}) {
			tap(a, button);
			AlertDialog d = dialog();
			assertEquals("Internet not available", shadowOf(d).getMessage().toString());
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// Rating behaves differently: the dialog still opens offline, and only submitting a 3-star
		// rating reports the missing connection, as a toast, and closes the dialog.
		tap(a, R.id.ratingButton);
		AlertDialog rate = dialog();
		((RatingBar) rate.findViewById(R.id.ratingBarProductRating)).setRating(3f);
		positive(rate).performClick();
		assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
		assertFalse(rate.isShowing());

		// Back online, the reset leaves the app holding a token the server rejects, so the like is
		// refused.
		shadowOf(cm).setActiveNetworkInfo(online);
		StubServer.reset(); // the server no longer knows the user's token
		// Kept so that nextMessage waits for a newer message dialog than the offline ones.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(a, R.id.likeButton);
		assertEquals("Invalid credentials, please log in again", nextMessage(before));
		// After the refusal the like button is enabled again, so a failed request does not leave
		// it disabled.
		assertTrue(a.findViewById(R.id.likeButton).isEnabled());
	}

	@Test
	public void likeAndUnlike() {
		String id = post(seller, "red bike");
		TestSupport.logIn("ann");
		AdDetailActivity a = open(id);
		tap(a, R.id.likeButton);
		toast("Liked");
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.item_likes_value));
		// A second detail activity loads the post afresh, so its count of 1 comes from the server,
		// and a tap there turns the like off.
		AdDetailActivity again = open(id);
		assertEquals("1", text(again.getWindow().getDecorView(), R.id.item_likes_value));
		tap(again, R.id.likeButton);
		toast("Unliked");
		assertEquals("0", text(again.getWindow().getDecorView(), R.id.item_likes_value));
	}

	@Test
	public void watchlistAddAndRemove() {
		String id = post(seller, "red bike");
		TestSupport.logIn("ann");
		tap(open(id), R.id.watchlistButton);
		toast("Added to watchlist");
		// a fresh load knows it from the server, so the next tap removes it
		tap(open(id), R.id.watchlistButton);
		toast("Removed from watchlist");
	}

	@Test
	public void rateRefusesZeroStars() {
		String id = post(seller, "red bike");
		TestSupport.logIn("ann");
		AdDetailActivity a = open(id);
		tap(a, R.id.ratingButton);
		AlertDialog d = dialog();
		// With no stars set, the positive button shows a hint toast and leaves the dialog open.
		positive(d).performClick();
		assertEquals("Please rate using the rating stars", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((RatingBar) d.findViewById(R.id.ratingBarProductRating)).setRating(4f);
		positive(d).performClick();
		toast("Rated");
		// The screen that rated shows 4, while a freshly loaded detail shows 4.0; a second rating
		// by the same user is then refused with a toast.
		assertEquals("4", text(a.getWindow().getDecorView(), R.id.item_rating_value));
		AdDetailActivity again = open(id);
		assertEquals("4.0", text(again.getWindow().getDecorView(), R.id.item_rating_value));
		tap(again, R.id.ratingButton);
		assertEquals("Already rated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mailTheSellerRefusesEmptySubjectOrMessage() {
		String id = post(seller, "red bike");
		TestSupport.logIn("ann");
		AdDetailActivity a = open(id);
		tap(a, R.id.mailButton);
		AlertDialog d = dialog();
		EditText subject = (EditText) d.findViewById(R.id.editTextMailSubject);
		EditText message = (EditText) d.findViewById(R.id.editTextMailMessage);
		// Both fields are empty and only the subject gets an error, so the subject is checked
		// before the message.
		positive(d).performClick();
		assertEquals("Enter subject", String.valueOf(subject.getError()));
		subject.setText("Bike");
		// A message of only newlines counts as empty, so blank text is refused as well.
		message.setText("\n\n");
		positive(d).performClick();
		assertEquals("Enter message", String.valueOf(message.getError()));
		// The dialog stays open after a refused send, so the user can correct the fields.
		assertTrue(d.isShowing());
		message.setText("Is it still for sale?");
		positive(d).performClick();
		toast("Mail Sent");
		// The stub server's first recorded message holds the subject, the text and the sender id,
		// which is looked up from the app's stored auth token.
		Map<String, String> sent = StubServer.messages().get(0);
		assertEquals("Bike", sent.get("subject"));
		assertEquals("Is it still for sale?", sent.get("message"));
		assertEquals(StubServer.userId(UserPrefs.getAuthToken(a)), sent.get("from"));
	}

	@Test
	public void reportRefusesEmptyReason() {
		String id = post(seller, "red bike");
		TestSupport.logIn("ann");
		AdDetailActivity a = open(id);
		tap(a, R.id.reportButton);
		AlertDialog d = dialog();
		EditText reason = (EditText) d.findViewById(R.id.editTextDescriptionReportDialog);
		// A reason of only spaces and newlines is treated as empty.
		reason.setText(" \n ");
		positive(d).performClick();
		assertEquals("Input reason for reporting", String.valueOf(reason.getError()));
		reason.setText("Fake ad");
		positive(d).performClick();
		toast("Ad Reported");
		// The report reached the server with the typed description; a freshly opened detail then
		// refuses a second report with a toast.
		assertEquals("Fake ad", StubServer.reports().get(0).get("description"));
		tap(open(id), R.id.reportButton);
		assertEquals("Ad already reported.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the share dialog fragment (tag "dialog") and clicks one of its buttons without idling
	 * afterwards; it returns that button so a test can click it again.
	 */
	static View share(AdDetailActivity a, int button) {
		tap(a, R.id.shareButton);
		ShareDialogFragment share = (ShareDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
		View v = share.getView().findViewById(button);
		v.performClick();
		return v;
	}

	@Test
	public void shareOnFacebook() {
		com.sromku.simple.fb.SimpleFacebook.setTestAccount("fb-ann", "ann", "Ann", "Lee");
		share(open(post(seller, "red bike")), R.id.buttonFbShare);
		toast("Ad successfully shared in facebook.");
	}

	@Test
	public void shareOnTwitterEndsInTheCodesErrorMessage() {
		AdDetailActivity a = open(post(seller, "red bike"));
		// no Twitter login yet: the request token cannot be had, the progress closes, no sign-in page opens
		View twitter = share(a, R.id.buttonTwitterShare);
		// The progress dialog shown for the request token must close before its message is
		// checked.
		TestSupport.waitFor("the request token", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Loading...", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		// with a stored Twitter token the status update is tried at once
		UserPrefs.saveTwitterToken(a, new twitter4j.auth.AccessToken("1-token", "secret"));
		twitter.performClick();
		// Only the fixed ending of the toast is compared.
		TestSupport.waitFor("the share result", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
				.endsWith("So it could not be shared."));
	}

	/**
	 * Clicks the owner's menu item, which opens a popup window, then clicks the given entry in it;
	 * the popup's view is returned so a test can check which entries stay visible.
	 */
	static View ownerMenu(AdDetailActivity a, int item) {
		shadowOf(a).clickMenuItem(R.id.action_item_details);
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		v.findViewById(item).performClick();
		return v;
	}

	@Test
	public void markAsSold() {
		// The logged-in user also owns the post, so the owner menu applies to it.
		String owner = TestSupport.logIn("olga");
		String id = post(owner, "red bike");
		AdDetailActivity a = open(id);
		View popup = ownerMenu(a, R.id.itemMarkAsSold);
		AlertDialog d = dialog();
		assertEquals("Mark this ad sold? Once sold cannot be undone", shadowOf(d).getMessage().toString());
		positive(d).performClick();
		// The status becomes SOLD once the server has answered; after that the popup hides
		// mark-as-sold and edit, and the add-comment button disappears.
		TestSupport.waitFor("SOLD", () -> "SOLD".equals(text(a.getWindow().getDecorView(), R.id.tvStatus)));
		assertFalse(shown(popup, R.id.itemMarkAsSold));
		assertFalse(shown(popup, R.id.itemEditAd));
		assertFalse(shown(a.getWindow().getDecorView(), R.id.btnAddComment));
		// A freshly loaded detail also shows SOLD, so the change was stored on the server.
		assertEquals("SOLD", text(open(id).getWindow().getDecorView(), R.id.tvStatus));
	}

	@Test
	public void deleteAdFromTheListItWasOpenedFrom() {
		UserPrefs.setFirstRunDone(RuntimeEnvironment.getApplication());
		String owner = TestSupport.logIn("olga");
		// Two posts: the newer one is expected at position 0 of the feed, because that position
		// must open its id.
		post(owner, "blue bike");
		String id = post(owner, "red bike");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		HomeFeedsFragment home = (HomeFeedsFragment) main.get().getCurrentFragment();
		// The first page of the home pager is found by the tag FragmentPagerAdapter gives its
		// fragments: android:switcher:, the pager id, then the position.
		ListView list = ((HomeFeedListFragment) home.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0")).getListView();
		// The wait needs both posts; the adapter count may also include footer rows, which the
		// later check subtracts.
		TestSupport.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Robolectric records the started intent without starting the activity, so the same intent
		// is then used to open the detail by hand.
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(id, open.getStringExtra("itemId"));
		// The main activity is paused and stopped as if the detail covered it, and it is resumed
		// after the delete before its list is checked.
		main.pause().stop();

		AdDetailActivity a = open(open);
		ownerMenu(a, R.id.itemDeleteAd);
		AlertDialog d = dialog();
		assertEquals("This ad will be deleted.", shadowOf(d).getMessage().toString());
		positive(d).performClick();
		toast("Ad successfully deleted.");
		// A confirmed delete finishes the detail screen.
		assertTrue(a.isFinishing());
		main.restart().start().resume();
		// Leaving footer rows aside, one post remains, and it is the older one.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("Blue Bike", text(list.getAdapter().getView(0, null, list), R.id.item_name));

		// Reopening the deleted post's intent ends in the not-available message, which must be
		// newer than the delete dialog d.
		Robolectric.buildActivity(AdDetailActivity.class, open).setup();
		assertEquals("This ad is no longer available", nextMessage(d));
	}
}
