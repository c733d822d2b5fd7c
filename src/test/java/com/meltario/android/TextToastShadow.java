/*
 * Robolectric shadow for Toast.makeText that keeps ShadowToast's record of the toast and adds a
 * TextView holding the same text as the toast's view.
 */
package com.meltario.android;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Text toasts with a view (Toast.getView), as Android makes them for apps that target API 29 or lower;
 * the app colours that view (AppUtils.showRedToast, showBottomToast). Robolectric's own ShadowToast
 * gives them none.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
