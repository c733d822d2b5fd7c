/*
 * Builds its single title TextView in code and listens for its own clicks. setMessage stores the
 * message, shows its title and makes the banner visible only when the message is enabled.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltario.android.dto.InAppMessage;
import com.meltario.android.ui.WebviewActivity;

/**
 * Banner of the home screen. It stays hidden until an enabled message arrives; then it shows the
 * message title and a tap opens the message url.
 */
public class InAppMessageView extends RelativeLayout implements View.OnClickListener {

	private final TextView titleView;
	private InAppMessage message;

	public InAppMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleView = new TextView(context);
		addView(titleView);
		setOnClickListener(this);
		setVisibility(View.GONE);
	}

	public void setMessage(InAppMessage message) {
		this.message = message;
		titleView.setText(message.getTitle());
		// A disabled message hides the banner again.
		setVisibility(message.isEnabled() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Clicks only reach here while the banner is visible, which needs an earlier setMessage,
		// so message is set.
		getContext().startActivity(new Intent(getContext(), WebviewActivity.class)
				.putExtra("URL", message.getUrl()).putExtra("TITLE", message.getTitle()));
	}
}
