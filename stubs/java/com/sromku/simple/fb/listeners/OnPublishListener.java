/*
 * Stand-in for the Simple Facebook helper's publish listener (com.sromku.simple.fb.listeners.OnPublishListener).
 */
package com.sromku.simple.fb.listeners;

public abstract class OnPublishListener {

	public abstract void onThinking();

	/** published; the result is the post id */
	public abstract void onComplete(String response);

	public abstract void onFail(String reason);

	public abstract void onException(Throwable throwable);
}
