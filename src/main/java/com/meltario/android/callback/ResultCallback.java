package com.meltario.android.callback;

import java.util.ArrayList;

/**
 * Generic listener: items arrive as an ArrayList, with a separate signal for an empty result.
 */
public interface ResultCallback<T> {
	
	public void onResult(ArrayList<T> items);
	
	public void onEmpty();
}
