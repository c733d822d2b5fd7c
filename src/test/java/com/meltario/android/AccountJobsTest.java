/*
 * Runs the app's account flows under Robolectric against StubServer, a fake back end that each
 * test resets. Helpers replay activity starts the way the system would: start brings an activity
 * through its lifecycle unless it finished in onCreate, next follows the intent the app started,
 * and launch uses the launcher intent. Much of the work is asynchronous, so tests poll with
 * TestSupport.waitFor instead of asserting at once. State lives in UserPrefs and on the stub
 * server, so several tests set the first-run flag before MainActivity starts, keeping the
 * walkthrough out of the way.
 */
package com.meltario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltario.android.customwidgets.CustomLogIn;
import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.fragments.ShareDialogFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.ui.WalkthroughActivity;
import com.meltario.stubserver.StubServer;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import twitter4j.auth.AccessToken;

/** Launch and routing, walkthrough, log in / skip / log out, push, links, referral. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	/**
	 * The Robolectric application, used for prefs, system services and the record of started
	 * activities and services.
	 */
	private Application app;

	@Before
	public void setUp() {
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Clears the Facebook test account that some tests install, so a later test does not log
		// in with it.
		com.sromku.simple.fb.SimpleFacebook.setTestAccount(null, null, null, null);
	}

	/** Starts the activity the intent names, as the system does (one that finishes in onCreate goes no further). */
	private static Activity start(Intent intent) throws Exception {
		// The component must be explicit: the class is loaded from its name, so an intent without
		// one fails here.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).create();
		// A trampoline that finishes in onCreate is returned as is; any other activity goes on to
		// resume and becomes visible, so isShown checks work.
		return c.get().isFinishing() ? c.get() : c.start().postCreate(null).resume().visible().get();
	}

	/** Starts the activity the app asked for last. */
	private Activity next() throws Exception {
		// Consumes the recorded start, so calling next again moves on along the chain; with none
		// recorded, start fails on the null intent.
		return start(shadowOf(app).getNextStartedActivity());
	}

	private Activity launch() throws Exception {
		// Uses the same intent a home-screen launcher sends, so whichever activity the manifest
		// marks as launcher is the one that opens.
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static List<String> texts(View view, List<String> out) {
		// Buttons are TextViews too, so their captions are collected; isShown skips text inside
		// hidden parents.
		if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	private static List<String> screen(Activity a) {
		View root = a.getWindow().getDecorView();
		// Lays the window out at a fixed 480 by 800 so list views build their rows; without layout
		// the feed would have no children to read.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return texts(root, new ArrayList<String>());
	}

	/**
	 * Creates a post on the stub server as the token's user, with one uploaded image, and returns
	 * its id, which tests use as the itemId extra.
	 */
	private String post(String token, String name) {
		Map<String, String> f = new HashMap<>();
		f.put("name", name);
		f.put("price", "120");
		f.put("category", "1");
		f.put("images", StubServer.addImage(token, new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 0}));
		return StubServer.createPost(token, f);
	}

	private static void agree() {
		// Takes the most recent dialog, the consent shown before a social login, so it must run
		// right after that dialog appears.
		AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void launchRoutesByLogin() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof LogInActivity);
		assertTrue(login.findViewById(R.id.buttonFbLogin).isShown());
		// a platform button: its caption centred on the background the layout gives it
		assertEquals(android.view.Gravity.CENTER, ((TextView) login.findViewById(R.id.buttonFbLogin)).getGravity());
		assertTrue(login.findViewById(R.id.skipLogin).isShown());

		post(TestSupport.logIn("ann"), "Red bike");
		// Marks the first run as done so MainActivity does not open the walkthrough.
		UserPrefs.setFirstRunDone(app);
		Activity again = launch();
		// Once logged in, the launch screen finishes in onCreate and only forwards to the home
		// screen.
		assertTrue(again.isFinishing());
		Activity home = next();
		assertTrue(home instanceof MainActivity);
		// The name is posted as Red bike, but the feed shows it as Red Bike, with each word
		// capitalised.
		TestSupport.waitFor("the feed", () -> screen(home).contains("Red Bike"));
	}

	@Test
	public void walkthroughOnFirstRunOnly() throws Exception {
		ShadowChoreographer.setPaused(true); // frames wait for the clock: the walkthrough's images cycle for ever
		// With the first-run flag still unset, the home screen starts the walkthrough.
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity walkthrough = next();
		assertTrue(walkthrough instanceof WalkthroughActivity);
		walkthrough.findViewById(R.id.button_dismiss).performClick();
		assertTrue(walkthrough.isFinishing());
		// Dismissing records the first run as done, so the second home screen below starts
		// nothing.
		assertFalse(UserPrefs.isFirstRun(app));

		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Opens the login dialog from the home screen's drawer (its item runs after the drawer starts closing). */
	private static LoginDialogFragment loginDialog(MainActivity home) {
		home.findViewById(R.id.bnsLogIn).performClick();
		// Advances the main looper clock by 200 ms so the delayed drawer action runs; the result
		// is null if no dialog was shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return (LoginDialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	@Test
	public void facebookLogInFromTheLoginScreen() throws Exception {
		com.sromku.simple.fb.SimpleFacebook.setTestAccount("fb-ann", "ann", "Ann", "Lee");
		Activity login = launch();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		login.findViewById(R.id.buttonFbLogin).performClick();
		// Offline, the button shows an error dialog and no login starts.
		assertEquals("Internet not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(cm).setActiveNetworkInfo(online);
		login.findViewById(R.id.buttonFbLogin).performClick();
		// Online, a consent dialog comes first, and the login runs only after agree presses its
		// positive button.
		assertEquals(app.getString(R.string.submit_confirm_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		agree();
		TestSupport.waitFor("the login", () -> UserPrefs.isLoggedIn(app) && login.isFinishing());
		String token = UserPrefs.getAuthToken(app);
		// The stored user id and username, and the access token on the server profile, must all
		// match the test account set above.
		assertEquals(StubServer.userId(token), UserPrefs.getUserId(app));
		assertEquals("ann", UserPrefs.getUsername(app));
		assertEquals("fb-ann", StubServer.profile(token).get("access_token"));
		assertTrue(next() instanceof MainActivity);
	}

	@Test
	public void facebookLogInFromTheDialogOnHome() throws Exception {
		com.sromku.simple.fb.SimpleFacebook.setTestAccount("fb-ann", "ann", "Ann", "Lee");
		UserPrefs.setFirstRunDone(app);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = c.get();
		LoginDialogFragment dialog = loginDialog(home);
		// the app goes to the background and back (as when the Facebook login screen opens): the dialog stays
		c.pause().saveInstanceState(new android.os.Bundle()).stop().restart().start().resume();
		// The very same fragment instance, not a recreated copy, is still attached after the round
		// trip.
		assertTrue(dialog == home.getSupportFragmentManager().findFragmentByTag("dialog"));
		dialog.getView().findViewById(R.id.buttonFbLogin).performClick();
		agree();
		TestSupport.waitFor("the login", () -> UserPrefs.isLoggedIn(app)
				&& home.getSupportFragmentManager().findFragmentByTag("dialog") == null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.bnsLogOut).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.bnsLogIn).getVisibility());
	}

	@Test
	public void facebookResultReachesAScreenRecreatedBeforeItsResume() throws Exception {
		String seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false);
		String id = post(seller, "red bike");
		// One comment, which the comments screen must list once the result has been handled.
		StubServer.createComment(seller, id, "hi");
		Intent[] screens = {app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
				new Intent(app, AdDetailActivity.class).putExtra("itemId", id),
				new Intent(app, com.meltario.android.ui.CommentsActivity.class).putExtra("itemId", id)};
		Activity[] a = new Activity[3];
		for (int i = 0; i < 3; i++) { // each screen that starts the Facebook login, its process ended meanwhile
			ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(screens[i].getComponent()
					.getClassName()).asSubclass(Activity.class), screens[i]).create().start();
			// The result arrives between start and resume, the order in which an activity
			// recreated for a result receives it.
			shadowOf(c.get()).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
			a[i] = c.resume().get();
		}
		TestSupport.waitFor("the ad and its comments", () -> a[1].findViewById(R.id.tv_header) != null
				&& ((com.meltario.android.ui.CommentsActivity) a[2]).commentAdapter.getCount() == 1);
		assertFalse(a[0].isFinishing()); // the login screen stays
	}

	@Test
	public void twitterLogInSendsTheReferralKey() throws Exception {
		// The referrer arrives URL-encoded, as utm_source%3Dfriend, and is stored decoded as
		// utm_source=friend.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source%3Dfriend"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=friend", UserPrefs.getReferralKey(app));

		Activity login = launch();
		CustomLogIn view = (CustomLogIn) login.findViewById(R.id.customLogIn);
		// An empty token and secret are refused with a dialog and leave the user logged out.
		view.loginWithTwitter(new AccessToken("", ""));
		TestSupport.waitFor("the refusal", () -> "Login details are missing".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(UserPrefs.isLoggedIn(app));
		assertFalse(login.isFinishing()); // a refused login stays on the login screen

		view.loginWithTwitter(new AccessToken("42-tw", "tw-secret"));
		TestSupport.waitFor("the login", () -> UserPrefs.isLoggedIn(app));
		Map<String, String> user = StubServer.profile(UserPrefs.getAuthToken(app));
		// The server profile records the sign-up type, the Twitter secret and the referral key
		// stored earlier.
		assertEquals("twitter", user.get("signup_type"));
		assertEquals("tw-secret", user.get("access_token_secret"));
		assertEquals("utm_source=friend", user.get("referral_key"));
	}

	@Test
	public void skipAndCancel() throws Exception {
		Activity login = launch();
		// Skipping finishes the login screen and opens the home screen logged out.
		login.findViewById(R.id.skipLogin).performClick();
		assertTrue(login.isFinishing());
		// Set before next() creates the home screen, otherwise it would start the walkthrough.
		UserPrefs.setFirstRunDone(app);
		MainActivity home = (MainActivity) next();

		loginDialog(home).getView().findViewById(R.id.buttonCancelLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertFalse(UserPrefs.isLoggedIn(app));
	}

	@Test
	@SuppressWarnings("removal")
	public void logOutClearsTheDataAndEndsTheProcess() throws Exception {
		TestSupport.logIn("ann");
		UserPrefs.setFirstRunDone(app);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The app data directory is the parent of the cache directory; this preferences file must
		// exist while logged in and be gone after logout.
		File prefs = new File(app.getCacheDir().getParentFile(), "shared_prefs/COA_LOGIN_STATUS.xml");
		assertTrue(prefs.exists());
		// An array, so the anonymous security manager can record the exit status.
		final int[] exit = {-1};
		// the app ends its process after logging out: here the exit is caught instead
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// Throwing stops System.exit, so the test process keeps running and the catch
				// below absorbs it.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.findViewById(R.id.bnsLogOut).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		} catch (SecurityException e) {
			// the exit
		} finally {
			// Removed in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		assertFalse(prefs.exists());
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so no earlier screen remains
		// behind it.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void pushRegistrationStoresTheId() throws Exception {
		launch();
		// Registration completes in the background, and the id stays empty until then.
		TestSupport.waitFor("the registration id", () -> !UserPrefs.getGcmRegId(app).isEmpty());
		assertEquals("com.meltario.android:YOUR_GCM_SENDER_ID", UserPrefs.getGcmRegId(app));
	}

	/** GCM delivers a message: the app's receiver hands it to GcmIntentService, which the system then runs. */
	private List<Notification> push(String message) {
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND"); // held by the sender, Play services
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("message", message));
		// Delivers the broadcast, so the receiver records the service start taken on the next
		// line.
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the service's work synchronously; the returned list holds every notification posted
		// so far, not just this one.
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushMessageNotifiesAndItsTapOpensTheAd() throws Exception {
		String id = post(StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false), "Red bike");
		String message = "{\"title\":\"bazaar_post_comment\",\"message\":\"Sam commented on Red bike\",\"item_id\":\""
				+ id + "\"}";
		assertTrue(push(message).isEmpty()); // logged out: dropped

		TestSupport.logIn("ann");
		UserPrefs.setFirstRunDone(app);
		// get(0) is this push's notification, since the logged-out push posted none.
		Notification shown = push(message).get(0);
		assertEquals("Sam commented on Red bike", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification routes through the login and home screens, each finishing at
		// once, before the detail screen is started with the item id.
		shown.contentIntent.send();
		assertTrue(next().isFinishing()); // LogInActivity, logged in
		assertTrue(next().isFinishing()); // MainActivity, with the item
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("itemId"));
	}

	@Test
	public void sharedLinkOpensTheAdWhenLoggedIn() throws Exception {
		String seller = StubServer.createUser("sam", "Sam", "Roe", "sam@example.com", false);
		TestSupport.logIn("ann");
		UserPrefs.setFirstRunDone(app);
		AdDetailActivity shared = AdDetailJobsTest.open(post(seller, "Sony WH-1000XM4 headphones"));
		AdActionJobsTest.tap(shared, R.id.shareButton);
		// The shared link is read from the share dialog's arguments and opened as a browsable view
		// intent.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(((ShareDialogFragment) shared.getSupportFragmentManager()
				.findFragmentByTag("dialog")).getArguments().getString("link"))).addCategory(Intent.CATEGORY_BROWSABLE);
		link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name); // as a browser does
		assertTrue(start(link).isFinishing());
		assertTrue(next().isFinishing());
		Activity detail = next();
		TestSupport.waitFor("the ad", () -> detail.findViewById(R.id.tv_header) != null // set once the ad has loaded
				&& "sony wh-1000xm4 headphones".equalsIgnoreCase(TestSupport.text(detail.getWindow().getDecorView(), R.id.tv_header)));

		UserPrefs.setLoginStatus(app, false); // logged out: the link is dropped, the login screen shows
		// Logged out, the same link lands on the login screen and starts nothing further.
		assertTrue(start(link).findViewById(R.id.buttonFbLogin).isShown());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
