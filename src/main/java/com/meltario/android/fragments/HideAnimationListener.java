/*
 * Tracks a hide animation on a HomeFeedListFragment panel through panelState. The state becomes
 * HIDING when the animation starts and OFF_SCREEN when it ends. A cancelled hide puts it back to
 * ON_SCREEN.
 */
package com.meltario.android.fragments;

import com.nineoldandroids.animation.Animator;

class HideAnimationListener implements Animator.AnimatorListener {

    final HomeFeedListFragment panel;

    HideAnimationListener(HomeFeedListFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panel.panelState = PanelState.HIDING;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.panelState = PanelState.OFF_SCREEN;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        panel.panelState = PanelState.ON_SCREEN;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

}
