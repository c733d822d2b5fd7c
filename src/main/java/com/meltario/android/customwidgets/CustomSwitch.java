/*
 * Keeps its own copy of the change listener, since Switch has no getter for it. setSwitchState can
 * then detach the listener, change the state and attach it again.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Settings switch whose state can be set from code without reaching the change listener, so a
 * stored state can be shown and a refused toggle put back.
 */
public class CustomSwitch extends Switch {

	private OnCheckedChangeListener listener;

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	public void setSwitchState(boolean checked) {
		super.setOnCheckedChangeListener(null);
		// No listener is set during this call, so no change event fires.
		setChecked(checked);
		super.setOnCheckedChangeListener(listener);
	}
}
