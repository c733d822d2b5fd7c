/*
 * Stand-in for the Simple Facebook helper's permission enum (obfuscated com.a.a.a.a_2).
 */
package com.a.a.a;

public enum a_2 {
	EMAIL, PUBLISH_ACTION
}
