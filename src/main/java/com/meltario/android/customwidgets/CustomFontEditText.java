/*
 * A text field that applies a light font, delegates validation to a replaceable Validatable, and
 * keeps a custom error icon shown on older platform versions. The delete key is consumed when the
 * field is already empty. The error icon passed to setError is stored and applied again on every
 * focus change.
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
import android.widget.EditText;

import com.meltario.android.validation.FormEditText;
import com.meltario.android.validation.Validatable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomFontEditText extends EditText {

	/**
	 * Built in each constructor. Fields inflated from XML get a FormEditText that also reads their
	 * attributes.
	 */
	private Validatable validator;
	/**
	 * Holds the last icon passed to setError, including null, so focus changes can apply it again.
	 */
	private Drawable errorIcon = null;


	public CustomFontEditText(Context context){
		super(context);
		if(!isInEditMode()){
			this.applyLightFont();
		}
		// This code path has no AttributeSet, so the validator is built from the view and context
		// alone.
		validator = new FormEditText(this, context);
	}
	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()){
			this.applyLightFont();                	
		}
		validator = new FormEditText(this, attrs, context);                
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()){
			this.applyLightFont();                	
		}
		validator = new FormEditText(this, attrs, context);                
	}

	// On API 16/17 the error icon is set on the hidden Editor through reflection.
	private void setErrorIconCompat(Drawable icon) {
		// Only a non-null icon on those two versions goes through reflection. Any failure to find
		// or call the hidden members is ignored, leaving the framework's own icon in place.
		if(icon != null && (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN 
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			try {
				Field field = Class.forName("android.widget.TextView").getDeclaredField("mEditor");
				field.setAccessible(true);
				Object editor = field.get(this);
				Method m = Class.forName("android.widget.Editor").getDeclaredMethod("setErrorIcon", Drawable.class);
				m.setAccessible(true);
				m.invoke(editor,icon);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The icon is applied after the superclass has handled the focus change, so the custom icon is
	 * the one left shown.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setErrorIconCompat(this.errorIcon);
	}


	/**
	 * The icon is stored even when error is null, but reflection runs only when an error is
	 * actually being set.
	 */
	@Override
	public void setError(CharSequence error, Drawable icon) {
		super.setError(error, icon);
		this.errorIcon = icon;
		if(error != null) {
			setErrorIconCompat(icon);
		}
	}

	/**
	 * Returning true consumes a delete key on an empty field before the input method sees it. Any
	 * other key, or a field with text, takes the normal path.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (TextUtils.isEmpty(getText().toString()) && keyCode == KeyEvent.KEYCODE_DEL) {
			return true;
		}else{
			return super.onKeyPreIme(keyCode, event);
		}
	}


	/**
	 * Package-private, unlike the other font helpers, so classes in this package can call it.
	 */
	void applyLightFont(){
		Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		this.setTypeface(lightFont);
	}

	/**
	 * The result comes entirely from the current validator, so a replacement set through
	 * setEditTextValidator changes what counts as valid.
	 */
	public boolean isValid(){        
		return validator.validate();   
	}

	public void setEditTextValidator(Validatable validator) {
		this.validator = validator;
	}

	public Validatable getEditTextValidator() {
		return validator;
	}
}
