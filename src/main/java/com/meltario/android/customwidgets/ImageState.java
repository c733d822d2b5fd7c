package com.meltario.android.customwidgets;

/**
 * TouchListener drags only in NONE, DRAG and FLING; ZOOM and ANIMATE_ZOOM block dragging.
 */
enum ImageState {
    /**
     * This enumerator is used in order to indicate no event.
     */
    NONE,

    /**
     * This enumerator is used in order to indicate that the main movement is a drag event.
     */
    DRAG,

    /**
     * This enumerator is used in order to indicate that the main movement is a zoom event.
     */
    ZOOM,

    /**
     * This enumerator is used in order to indicate that the main movement is a fling event.
     */
    FLING,

    /**
     * This enumerator is used in order to indicate that the main movement is a animating zoom event.
     */
    ANIMATE_ZOOM
}
