/*
 * A spinner that reports every programmatic selection to its extra listener, even when the
 * position does not change.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {

	AdapterView.OnItemSelectedListener itemSelectedListener;

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
		itemSelectedListener = listener;

	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);

		if (itemSelectedListener != null) {
			// The parent and view are passed as null and the id as 0, so the listener may rely
			// only on position.
			itemSelectedListener.onItemSelected(null, null, position, 0);
		}

	}
}
