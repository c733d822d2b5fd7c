package com.meltario.android.fragments;

/**
 * Implemented by the hosting activity (MainActivity) to receive
 * callbacks from the home action bar.
 */
public interface ActionBarListener{
    /**
     * Passed to the action bar through setActionBarListener in HomeFeedsFragment.
     */
    public void onPrimaryAction();
    public void onSecondaryAction();
}
