package com.meltario.android.customwidgets;

/**
 * Enumeration representing the current scroll state of a
 * {@link com.meltario.android.customwidgets.CustomHorizontalListView}
 */
public enum ScrollState {

    /**
     * The list view is idle.
     */
    SCROLL_STATE_IDLE,
    /**
     * The list view is currently receiving/registering touch orders but is not animating nor flinging.
     */
    SCROLL_STATE_TOUCH_SCROLL,
    /**
     * The list view is currently animating (not receiving/registering any touch order).
     */
    SCROLL_STATE_FLING
}
