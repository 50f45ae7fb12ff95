package com.quaronia.launcher;

import android.view.animation.Animation;

/**
 * When the underline reached the chosen tab, plays the tab's scale animation on it.
 */
final class TransitionEndListener implements Animation.AnimationListener {
    final EditModeTabHost host;
    private final Animation scale;

    TransitionEndListener(EditModeTabHost host, Animation scale) {
        this.host = host;
        this.scale = scale;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses the tab that is current when the underline ends, so a tab chosen during the move
        // gets the scale.
        host.getCurrentTabView().startAnimation(scale);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
