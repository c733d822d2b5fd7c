/*
 * Drives the ad detail screen and the comments screen under Robolectric against the stub server,
 * checking how comments are posted, shown, paged and deleted. setUp empties the server, clears the
 * static next-page URL of CommentsActivity and creates the seller. post seeds one ad with an
 * image, and detail and comments build the activities and block until their first data has
 * arrived. Each test then clicks through the views and reads back both the screen and the comments
 * the server stores. Dialogs and toasts are read through Robolectric's shadows, so confirm and
 * waitForToast only ever see the most recent one. tearDown clears the Facebook test account that
 * one test sets.
 */
package com.meltario.android;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.stubserver.StubServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Post, view and delete comments from the ad detail and the comments screen. */
@RunWith(AppTestRunner.class)
public class CommentJobsTest {

	/**
	 * Handle returned by createUser for the seller; it owns every seeded ad and, through
	 * StubServer.userId, supplies the sellerId extra.
	 */
	private String seller;

	@After
	public void tearDown() {
		// setTestAccount is static, so the account set in the logged-out test would otherwise
		// still be there in every test after it.
		com.sromku.simple.fb.SimpleFacebook.setTestAccount(null, null, null, null);
	}

	@Before
	public void setUp() {
		// Each test starts from an empty server, so every comment list and count asserted below
		// holds only what that test created.
		StubServer.reset();
		// static in the app: a new process starts with none
		CommentsActivity.nextPageUrl = "";
		seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false);
	}

	/**
	 * Seeds one ad of the seller in category 1 with a single uploaded image and returns its id,
	 * which is later sent as the itemId extra. status is only put in the form when non-null, so
	 * post(null) leaves the server's own default and post("SOLD") gives a sold ad.
	 */
	private String post(String status) {
		Map<String, String> f = new HashMap<>();
		f.put("name", "red bike");
		f.put("price", "1200");
		f.put("category", "1");
		f.put("images", StubServer.addImage(seller, new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
		if (status != null) f.put("status", status);
		return StubServer.createPost(seller, f);
	}

	/**
	 * Starts the detail through the itemId extra and blocks until its parent layout exists and is
	 * visible. Without this wait, later lookups of the comment bar and the comment rows could run
	 * before the ad is shown.
	 */
	private static AdDetailActivity detail(String id) {
		AdDetailActivity a = Robolectric.buildActivity(AdDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("itemId", id)).setup().get();
		TestSupport.waitFor("the detail", () -> a.findViewById(R.id.adDetailsParentlayout) != null
				&& a.findViewById(R.id.adDetailsParentlayout).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Opens the comments screen with the extras the detail's comment bar sends, after its first page. */
	private CommentsActivity comments(Intent intent, int rows) {
		// getCount must match exactly, so callers pass the number of comments the first page holds
		// at that moment: 1, 2 or 3 here, and 15 when 17 exist.
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		TestSupport.waitFor("the first page", () -> c.commentAdapter.getCount() == rows);
		return c;
	}

	/**
	 * Sends the seller's user id as sellerId, which the comments screen uses to mark that user's
	 * rows with the red separator. interactionAllowed is set to true, so the comment box is shown.
	 */
	private Intent commentsIntent(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("itemId", id)
				.putExtra("sellerId", StubServer.userId(seller)).putExtra("interactionAllowed", true);
	}

	/**
	 * Serves both comment boxes: the detail's bar with btnAddComment, and the comments screen's
	 * frame with addCommentViewAll.
	 */
	private static void comment(View root, String text, int button) {
		((EditText) root.findViewById(R.id.editComment)).setText(text);
		root.findViewById(button).performClick();
	}


	private static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Reads only the latest alert dialog, so it must be called right after the click that opens
	 * the confirmation.
	 */
	private static void confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Polls because the success or failure toast only appears once the server's reply has been
	 * handled.
	 */
	private static void waitForToast(String text) {
		TestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void postCommentFromDetailBarAndCommentsScreen() {
		String id = post(null);
		TestSupport.logIn("ann");
		AdDetailActivity a = detail(id);
		View bar = a.findViewById(R.id.customAddComment);
		// Text of only spaces and line breaks is refused before any request is sent. The toast is
		// already there without waiting, and the server holds no comment.
		comment(bar, " \n\n ", R.id.btnAddComment);
		assertEquals("Please enter something in comment field", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.comments(id).isEmpty());

		// The three line breaks reach both the server and the first comment slot as one, so "Is
		// it\n\n\nnew?" is stored as "Is it\nnew?". The edit field is emptied after the post
		// succeeds.
		comment(bar, "Is it\n\n\nnew?", R.id.btnAddComment);
		waitForToast("Comment successfully posted");
		assertEquals(Arrays.asList("Is it\nnew?"), StubServer.comments(id));
		assertEquals("Is it\nnew?", text(a.getWindow().getDecorView(), R.id.commentText1));
		assertEquals("Ann Lee", text(a.getWindow().getDecorView(), R.id.commentUsername1));
		assertEquals("", text(bar, R.id.editComment));

		// The comments screen loads the one existing comment. A comment posted from its own box is
		// appended at index 1, after the older one, and the row count becomes 2.
		CommentsActivity c = comments(commentsIntent(id), 1);
		comment(c.findViewById(R.id.frameComment), "Price fixed?", R.id.addCommentViewAll);
		TestSupport.waitFor("the posted row", () -> c.commentAdapter.getCount() == 2);
		assertEquals("Price fixed?", c.commentAdapter.getComment(1).getText());
		assertEquals(Arrays.asList("Is it\nnew?", "Price fixed?"), StubServer.comments(id));

		// Back on the detail with two older comments, a third shows first.
		AdDetailActivity again = detail(id);
		// With three comments on the ad, the newest fills the detail's first slot, the previous
		// one moves to the second, and the load-more button shows.
		comment(again.findViewById(R.id.customAddComment), "Still there?", R.id.btnAddComment);
		TestSupport.waitFor("the detail's first comment",
				() -> "Still there?".equals(text(again.getWindow().getDecorView(), R.id.commentText1)));
		assertEquals("Price fixed?", text(again.getWindow().getDecorView(), R.id.commentText2));
		assertTrue(shown(again.getWindow().getDecorView(), R.id.btnLoadMoreComment));
	}

	@Test
	public void loggedOutLogsInFirstThenOfflinePostsNothing() {
		String id = post(null);
		AdDetailActivity a = detail(id);
		// Set before the click, so the Facebook button of the login dialog has an account to log
		// in with.
		com.sromku.simple.fb.SimpleFacebook.setTestAccount("fb-ann", "ann", "Ann", "Lee");
		comment(a.findViewById(R.id.customAddComment), "hello", R.id.btnAddComment);
		// A logged-out user's click opens the login dialog under the tag "dialog" and sends
		// nothing. The typed comment only reaches the server after login.
		TestSupport.waitFor("the login dialog", () -> a.getSupportFragmentManager()
				.findFragmentByTag("dialog") instanceof LoginDialogFragment);
		assertTrue(StubServer.comments(id).isEmpty());
		// After the Facebook button, the positive button of the alert that follows is clicked;
		// that alert's text is not checked here.
		a.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.buttonFbLogin).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once logged in, the pending "hello" is posted with no further click, and the login
		// dialog then closes.
		waitForToast("Comment successfully posted");
		assertEquals(Arrays.asList("hello"), StubServer.comments(id));
		TestSupport.waitFor("the login dialog to close",
				() -> a.getSupportFragmentManager().findFragmentByTag("dialog") == null);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next post stops at an "Internet not available" alert, and
		// the server still holds one comment.
		shadowOf(cm).setActiveNetworkInfo(null);
		comment(a.findViewById(R.id.customAddComment), "again", R.id.btnAddComment);
		assertEquals("Internet not available",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, StubServer.comments(id).size());
	}

	@Test
	public void ownersCommentBoxOpensTheCommentLayoutWhileFocused() {
		String id = post(null);
		// The saved auth token is the seller's own handle, so the ad is opened by its owner;
		// focusing the edit field is what reveals commentLayout.
		com.meltario.android.storage.UserPrefs.saveAuthToken(RuntimeEnvironment.getApplication(), seller);
		com.meltario.android.storage.UserPrefs.setLoginStatus(RuntimeEnvironment.getApplication(), true);
		AdDetailActivity a = detail(id);
		a.findViewById(R.id.editComment).requestFocus();
		assertEquals(View.VISIBLE, a.commentLayout.getVisibility());
	}

	@Test
	public void soldAdClosesCommenting() {
		String sold = post("SOLD");
		String ann = TestSupport.logIn("ann");
		// Three comments are seeded so that the load-more button exists, even though commenting on
		// the sold ad is closed.
		for (String t : new String[] {"one", "two", "three"}) StubServer.createComment(ann, sold, t);
		AdDetailActivity a = detail(sold);
		View v = a.getWindow().getDecorView();
		assertFalse(shown(v, R.id.btnAddComment));
		assertFalse(shown(v, R.id.textAndBtnLayout));
		v.findViewById(R.id.btnLoadMoreComment).performClick();
		// getBooleanExtra defaults to true, so this assertion fails both when the extra is missing
		// and when it is true. A sold ad sends false.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertFalse(intent.getBooleanExtra("interactionAllowed", true));
		CommentsActivity c = comments(intent, 3);
		// With interactionAllowed false, the comments screen hides the whole comment frame.
		assertFalse(shown(c.getWindow().getDecorView(), R.id.frameComment));
	}

	@Test
	public void viewAllCommentsMarksSellerAndPagesAtListEnd() {
		String id = post(null);
		String ann = TestSupport.logIn("ann");
		// Odd-numbered comments belong to the logged-in user and even-numbered ones to the seller,
		// so c17 is the user's own and c16 is the seller's.
		for (int i = 1; i <= 17; i++) StubServer.createComment(i % 2 == 0 ? seller : ann, id, "c" + i);
		AdDetailActivity a = detail(id);
		a.findViewById(R.id.btnLoadMoreComment).performClick();
		// The first page holds 15 of the 17 comments, newest first.
		CommentsActivity c = comments(shadowOf(a).getNextStartedActivity(), 15);
		ListView list = (ListView) c.findViewById(R.id.comments_listview);
		list.setSelection(0);
		TestSupport.waitFor("the top of the list", () -> list.getFirstVisiblePosition() == 0);
		// Row 0 is c17, the user's own: it has no red separator and does show the delete button.
		// Row 1 is c16 by the seller, and it is the reverse.
		assertEquals("c17", text(list.getChildAt(0), R.id.commentText));
		assertFalse(shown(list.getChildAt(0), R.id.redSeparator));
		assertTrue(shown(list.getChildAt(0), R.id.deleteCommentBtn));
		assertEquals("Sam Roe", text(list.getChildAt(1), R.id.commentUsername));
		assertTrue(shown(list.getChildAt(1), R.id.redSeparator));
		assertFalse(shown(list.getChildAt(1), R.id.deleteCommentBtn));

		// The user drags the list up to its end.
		long t = SystemClock.uptimeMillis();
		// The finger goes down 10 px above the list's bottom and then moves up 40 px per step over
		// 40 steps. That is 1600 px in all, enough to reach the list's end, which asks for the
		// next page.
		int x = list.getWidth() / 2, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 1600, 0));
		// The second page adds the remaining two comments, with the oldest, c1, last at index 16.
		// nextPageUrl returns to the empty value that setUp gives it.
		TestSupport.waitFor("the second page", () -> c.commentAdapter.getCount() == 17);
		assertEquals("c1", c.commentAdapter.getComment(16).getText());
		assertEquals("", CommentsActivity.nextPageUrl);
	}

	@Test
	public void commentsOfAnAdNoLongerThereShowTheServersMessage() {
		// Id "999" was never seeded, so the screen shows the server's message in messageView
		// instead of rows.
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, commentsIntent("999")).setup().get();
		TestSupport.waitFor("the message", () -> "This ad is no longer available".equals(
				text(c.getWindow().getDecorView(), R.id.messageView)));
	}

	@Test
	public void deleteOwnCommentFromDetailAndFromList() {
		String id = post(null);
		String ann = TestSupport.logIn("ann");
		// Created in the order "mine", "seller's", "mine too". The detail shows the newest first,
		// so slot 1 is the user's "mine too" and has a delete button, while slot 2, the seller's,
		// has none.
		StubServer.createComment(ann, id, "mine");
		StubServer.createComment(seller, id, "seller's");
		StubServer.createComment(ann, id, "mine too");
		AdDetailActivity a = detail(id);
		View v = a.getWindow().getDecorView();
		assertTrue(shown(v, R.id.deleteCommentBtn1));
		assertFalse(shown(v, R.id.deleteCommentBtn2));
		// Deleting slot 1 removes "mine too" on the server, and the remaining comments move up one
		// slot.
		v.findViewById(R.id.deleteCommentBtn1).performClick();
		confirm("Remove this comment?");
		waitForToast("Comment successfully deleted");
		assertEquals(Arrays.asList("mine", "seller's"), StubServer.comments(id));
		assertEquals("seller's", text(v, R.id.commentText1));
		assertEquals("mine", text(v, R.id.commentText2));

		CommentsActivity c = comments(commentsIntent(id), 2);
		// A second screen opened on the same two comments, before the delete below; it keeps its
		// own rows. In both screens row 0 is the seller's and row 1 is the user's.
		CommentsActivity stale = comments(commentsIntent(id), 2);
		ListView list = (ListView) c.findViewById(R.id.comments_listview);
		assertFalse(shown(list.getChildAt(0), R.id.deleteCommentBtn));
		list.getChildAt(1).findViewById(R.id.deleteCommentBtn).performClick();
		confirm("Remove this comment?");
		TestSupport.waitFor("the row to go", () -> c.commentAdapter.getCount() == 1);
		assertEquals("seller's", c.commentAdapter.getComment(0).getText());
		assertEquals(Collections.singletonList("seller's"), StubServer.comments(id));

		// A screen opened before the delete gets the server's answer and keeps its row.
		ListView staleList = (ListView) stale.findViewById(R.id.comments_listview);
		// The comment was already deleted through c, so the server answers "Comment not found" and
		// the stale screen keeps both rows.
		staleList.getChildAt(1).findViewById(R.id.deleteCommentBtn).performClick();
		confirm("Remove this comment?");
		waitForToast("Comment not found");
		assertEquals(2, stale.commentAdapter.getCount());
	}
}
