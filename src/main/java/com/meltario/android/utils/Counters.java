/*
 * Holds one process-wide integer counter that any code can change; it starts at zero.
 */
package com.meltario.android.utils;

public class Counters {

	public static int count = 0;
}
