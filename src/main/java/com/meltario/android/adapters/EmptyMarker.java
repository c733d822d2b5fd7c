/*
 * Declares an empty package-private class with no members.
 */
package com.meltario.android.adapters;

class EmptyMarker {
}
