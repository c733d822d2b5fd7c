package com.meltario.android.callback;

import java.util.ArrayList;

/**
 * Generic listener: a signal when loading starts, then the items as an ArrayList.
 */
public interface ResultCallback<T> {
	
	public void onResult(ArrayList<T> items);
	
	public void onLoadStarted();
}
