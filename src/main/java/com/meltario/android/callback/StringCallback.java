/*
 * Listener told when a task finishes, or given an error message instead.
 */
package com.meltario.android.callback;

public interface StringCallback {
	
	void onFinished();
	void onError(String error);
}
