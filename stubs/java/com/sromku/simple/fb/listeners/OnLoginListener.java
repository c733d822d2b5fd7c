/*
 * Stand-in for the Simple Facebook helper's login listener (com.sromku.simple.fb.listeners.OnLoginListener).
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public interface OnLoginListener {

	void onThinking();

	void onNotAcceptingPermissions(Permission.Type type);

	void onFail(String reason);

	void onException(Throwable throwable);

	void onLogin();
}
