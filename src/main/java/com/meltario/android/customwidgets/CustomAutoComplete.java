/*
 * An auto-complete text field with the Roboto Light font, form validation handed to a replaceable
 * Validatable, and a delete key that is swallowed while the text is empty. Each constructor sets
 * the font only outside edit mode and builds a FormEditText validator, passing the XML attributes
 * when it has them. On API 16 and 17 it also pushes the error icon into the platform Editor by
 * reflection. It does this both when setError is called and on every focus change, using the icon
 * saved from the last setError call.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.meltario.android.validation.FormEditText;
import com.meltario.android.validation.Validatable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomAutoComplete extends AutoCompleteTextView {

	private Validatable validator;
	/**
	 * Holds the last icon passed to setError, including null; onFocusChanged applies it again.
	 */
	private Drawable errorIcon = null;

	public CustomAutoComplete(Context context) {
		super(context);
		if (!isInEditMode()) {
			initFont();
		}
		validator = new FormEditText(this, context);
	}

	public CustomAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initFont();
		}
		validator = new FormEditText(this, attrs, context);
	}

	public CustomAutoComplete(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!isInEditMode()) {
			initFont();
		}
		validator = new FormEditText(this, attrs, context);
	}

	/**
	 * Acts only for a non-null icon on API 16 or 17: it reads TextView's private mEditor field and
	 * calls Editor.setErrorIcon on it. Any reflection failure is swallowed, leaving the error as
	 * super.setError set it.
	 */
	private void setErrorIconCompat(Drawable icon) {
		if (icon != null
				&& (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			try {
				Field mEditor = Class.forName("android.widget.TextView")
						.getDeclaredField("mEditor");
				mEditor.setAccessible(true);

				Class<?> editorClass = Class.forName("android.widget.Editor");
				Method seterr = editorClass.getDeclaredMethod("setErrorIcon",
						Drawable.class);
				seterr.setAccessible(true);
				seterr.invoke(mEditor.get(this), icon);
			} catch (Exception e) {
				// Ignored
			}
		}
	}

	void initFont() {

		Typeface FONT = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Light.ttf");
		setTypeface(FONT);
	}

	public boolean validate() {
		return validator.validate();
	}

	public Validatable getEditTextValidator() {
		return this.validator;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setErrorIconCompat(errorIcon);
	}

	/**
	 * Consumes the delete key while the text is empty
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (TextUtils.isEmpty(getText().toString())
				&& keyCode == KeyEvent.KEYCODE_DEL) {
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void setEditTextValidator(Validatable validator) {
		this.validator = validator;
	}

	@Override
	public void setError(CharSequence error, Drawable icon) {
		super.setError(error, icon);
		errorIcon = icon;
		// A null error clears the error, so no icon is pushed, but the icon is still saved above.
		if (error != null) {
			setErrorIconCompat(icon);
		}
	}
}
