/*
 * Stand-in for the eSewa payment SDK's payment screen (sign-in to eSewa and paying), which talks to
 * eSewa's servers. A billing stand-in: it answers unpaid (RESULT_CANCELED) unless a test's own
 * call to setTestConfirmation gave it a confirmation; then it answers RESULT_OK with that
 * confirmation JSON under "com.zalrolor.android.sdk.paymentConfirmation", once.
 */
package com.zalrolor.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ESewaPaymentActivity extends Activity {

	private static String testConfirmation;

	/** For tests: the confirmation JSON the next payment answers with (null: unpaid). */
	public static void setTestConfirmation(String confirmation) {
		testConfirmation = confirmation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (testConfirmation == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("com.zalrolor.android.sdk.paymentConfirmation", testConfirmation));
			testConfirmation = null;
		}
		finish();
	}
}
