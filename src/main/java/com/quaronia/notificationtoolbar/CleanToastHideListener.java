/*
 * Finishes a toast's fade-out. When the hide animator ends, it hides the toast's message, root and
 * icon views, then asks the toast's handler to remove the view.
 */
package com.quaronia.notificationtoolbar;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

final class CleanToastHideListener implements Animator.AnimatorListener {
    final CleanToastView toastView;

    public final void onAnimationStart(Animator animator) {

    }

    public final void onAnimationRepeat(Animator animator) {

    }

    public final void onAnimationEnd(Animator animator) {

        // The views are hidden at once, while the removal itself waits until the handler processes
        // message 3.
        toastView.messageView.setVisibility(View.INVISIBLE);
        toastView.rootLayout. setVisibility(View.INVISIBLE);
        toastView.iconView.   setVisibility(View.INVISIBLE);
        toastView.handler.sendEmptyMessage(3);
        // Below Lollipop the launcher is also brought back to the front after the toast goes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            NotificationToolbarService.bringLauncherToFront(toastView.getContext());

    }

    public final void onAnimationCancel(Animator animator) {

    }

    CleanToastHideListener(CleanToastView cleanToastView) {
        toastView = cleanToastView;
    }
}
