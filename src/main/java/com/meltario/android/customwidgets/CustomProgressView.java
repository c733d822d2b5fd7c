/*
 * A frame that inflates an image and a message text, and shows or hides both together as a
 * progress indicator.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltario.android.R;

public class CustomProgressView extends FrameLayout {

	private CustomFontTextView messageView;
	private ImageView progressImage;

	public CustomProgressView(Context context) {
		this(context, null);
	}

	public CustomProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// In the layout editor init is skipped, so both child fields stay null and the show and
		// hide methods must not run there.
		if (!isInEditMode()) {
			init();
		}
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_progress, this);
		messageView = (CustomFontTextView) findViewById(R.id.messageView);
		progressImage = (ImageView) findViewById(R.id.imageProgressView);
	}

	public void hideProgress() {
		progressImage.setVisibility(GONE);
		messageView.setVisibility(GONE);
	}

	/**
	 * Makes both views visible before setting the text; the message is shown exactly as given.
	 */
	public void showProgress(String message) {
		progressImage.setVisibility(VISIBLE);
		messageView.setVisibility(VISIBLE);
		messageView.setText(message);
	}
}
