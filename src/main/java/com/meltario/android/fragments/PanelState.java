package com.meltario.android.fragments;

/** ENUM representing various states that the panel can be in */
enum PanelState {

    /**
     * RETURNING and HIDING are the in-flight states between ON_SCREEN and OFF_SCREEN.
     */
    ON_SCREEN, OFF_SCREEN, RETURNING, HIDING;

}
