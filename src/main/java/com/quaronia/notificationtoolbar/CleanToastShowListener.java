/*
 * Keeps a shown toast on screen for 1.5 seconds: when the show animator ends or is cancelled, it
 * schedules the fade-out message.
 */
package com.quaronia.notificationtoolbar;

import android.animation.Animator;

final class CleanToastShowListener implements Animator.AnimatorListener {
    final CleanToastView toastView;

    public final void onAnimationStart(Animator animator) {

    }

    public final void onAnimationRepeat(Animator animator) {

    }

    public final void onAnimationEnd(Animator animator) {
        // Message 2 reaches the handler's fade-out; 1500 ms is how long the toast stays fully
        // shown.
        toastView.handler.sendEmptyMessageDelayed(2, 1500L);
    }

    public final void onAnimationCancel(Animator animator) {
        // An interrupted show still schedules the fade-out, so the toast is hidden either way.
        toastView.handler.sendEmptyMessageDelayed(2, 1500L);
    }

    CleanToastShowListener(CleanToastView cleanToastView) {
        toastView = cleanToastView;
    }
}
