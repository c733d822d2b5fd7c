/*
 * Tracks a return animation on a HomeFeedListFragment panel through panelState. The state becomes
 * RETURNING when the animation starts and ON_SCREEN when it ends. A cancelled return leaves it
 * OFF_SCREEN.
 */
package com.meltario.android.fragments;

import com.nineoldandroids.animation.Animator;

class ReturnAnimationListener implements Animator.AnimatorListener {

    final HomeFeedListFragment panel;

    ReturnAnimationListener(HomeFeedListFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panel.panelState = PanelState.RETURNING;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.panelState = PanelState.ON_SCREEN;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        panel.panelState = PanelState.OFF_SCREEN;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

}
