/*
 * Caches the child views of one comment row so CommentAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.meltario.android.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;

class CommentViewHolder {
	CustomFontLightTextView commentText;
	CustomFontBoldTextView usernameText;
	CustomFontLightTextView postedTimeText;
	RelativeLayout commentLayout;
	ImageButton deleteButton;
	View separator;
}
