/*
 * Checks that a value put into EncryptedPrefs is read back by a second instance opened with the
 * same store name and password, and that neither key nor value is stored in plain text.
 */
package com.meltario.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {

	@Test
	public void storesValuesEncryptedAndReadsThemBack() {
		Context context = RuntimeEnvironment.getApplication();
		EncryptedPrefs prefs = new EncryptedPrefs(context, "store", "secret", true);
		prefs.put("email", "ann@example.com");

		assertEquals("ann@example.com", new EncryptedPrefs(context, "store", "secret", true).get("email"));
		// getAll().toString() joins every stored key and value, so one contains check covers both.
		String raw = context.getSharedPreferences("store", Context.MODE_PRIVATE).getAll().toString();
		assertFalse(raw.contains("ann@example.com"));
		assertFalse(raw.contains("email"));
	}
}
