package com.quaronia.notificationtoolbar;

import android.view.animation.Animation;

/**
 * The view-animation version of CleanToastShowListener: when the show animation ends, the fade-out
 * is posted 1.5 s later.
 */
final class EnterAnimationListener implements Animation.AnimationListener {
    final CleanToastView toastView;

    public final void onAnimationStart(Animation animation) {

    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationEnd(Animation animation) {
        // Message 2 is sent 1500 ms after the show animation ends; that is how long the toast
        // stays up before fading.
        toastView.handler.sendEmptyMessageDelayed(2, 1500L);
    }

    EnterAnimationListener(CleanToastView cleanToastView) {
        toastView = cleanToastView;
    }
}
