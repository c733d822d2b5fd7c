/*
 * Stand-in for the Simple Facebook helper's permission enum (com.sromku.simple.fb.Permission) and its
 * permission type, the argument of the login listener's onNotAcceptingPermissions (the code uses no
 * member of it).
 */
package com.sromku.simple.fb;

public enum Permission {
	EMAIL, PUBLISH_ACTION;

	public enum Type {
	}
}
