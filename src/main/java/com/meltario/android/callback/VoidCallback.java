package com.meltario.android.callback;

/**
 * Marks the start and finish of a process; carries no data.
 */
public interface VoidCallback {

	/**
	 * call back method when a process starts
	 */
	void onStart();

	/**
	 * call back method when a process finishes
	 */
	void onFinish();
}
