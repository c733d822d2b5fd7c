/*
 * Extends the progress frame with a button inflated from its own layout and placed above the other
 * children. The caller reveals it with showButton, and hideProgress hides it too.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meltario.android.R;

public class CustomProgressViewWithButton extends CustomProgressView {

	private CustomFontBoldButton button;

	public CustomProgressViewWithButton(Context context) {
		this(context, null);
	}

	public CustomProgressViewWithButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomProgressViewWithButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The superclass constructor has already inflated the progress layout, so this button is
		// added after those views.
		if (!isInEditMode()) {
			init();
		}
	}

	private void init() {
		// Inflated without attaching so the button keeps its layout params, then added last so it
		// draws on top.
		button = (CustomFontBoldButton) (LayoutInflater.from(getContext()).inflate(R.layout.button_return_to_main_list,
				this, false));
		addView(button);
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
		button.setVisibility(GONE);
	}

	/**
	 * showProgress does not touch the button, so the caller must call this to show it; each call
	 * replaces the previous listener.
	 */
	public void showButton(View.OnClickListener clickListener) {
		button.setVisibility(VISIBLE);
		button.setOnClickListener(clickListener);
	}
}
