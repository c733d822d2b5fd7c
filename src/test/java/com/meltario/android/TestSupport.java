/*
 * Helpers for the Robolectric tests. waitFor keeps draining the main looper so results that
 * background work posts back get delivered, then checks the condition, failing after a deadline.
 * logIn creates a user on StubServer and writes that user's token, login flag, id and profile into
 * the app's preferences. rows uses waitFor to wait until a ListFragment shows the expected number
 * of rows, then lays the list out so its row views exist.
 */
package com.meltario.android;

import static org.junit.Assert.fail;

import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltario.android.storage.EncryptedPrefs;
import com.meltario.android.storage.UserPrefs;
import com.meltario.stubserver.StubServer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: waiting for the app's background work, and a logged-in user. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (AsyncTasks run on real threads), or fails after 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// The deadline is checked only after the condition, so a condition that first holds on the
		// last pass still passes.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				// Boolean.TRUE.equals counts a null result as false rather than throwing.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Makes a user on the server and stores its login as LoginTask does (token, status, user name),
	 * so the app signs its requests for that user; returns the token.
	 */
	public static String logIn(String username) {
		Context context = RuntimeEnvironment.getApplication();
		String token = StubServer.createUser(username, "Ann", "Lee", username + "@example.com", false);
		UserPrefs.saveAuthToken(context, token);
		UserPrefs.setLoginStatus(context, true);
		// The id is the one the stub server assigns to this token's user, so it matches the user
		// the server knows.
		UserPrefs.saveUserId(context, StubServer.userId(token));
		EncryptedPrefs profile = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
		profile.put("username", username);
		profile.put("firstname", "Ann");
		profile.put("email", username + "@example.com");
		return token;
	}

	/** The text of the TextView with this id under the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list of a tab once its first load has filled it with rows (footer excluded), laid out 480x2000. */
	public static ListView rows(final ListFragment fragment, final int count) {
		waitFor("rows", () -> fragment.getListView().getAdapter() != null
				&& fragment.getListView().getAdapter().getCount() - 1 == count);
		ListView list = fragment.getListView();
		// A ListView makes its row child views only during layout, so without this getChildAt
		// would find no rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}
}
