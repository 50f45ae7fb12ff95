/*
 * Does the same cleanup as the animator-based hide listener, but for a view Animation. When the
 * exit animation ends, it hides the toast's views and queues removal as message 3. Below Lollipop
 * it also brings the launcher to the front.
 */
package com.quaronia.notificationtoolbar;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class ExitAnimationListener implements Animation.AnimationListener {
    final CleanToastView toastView;

    public final void onAnimationStart(Animation animation) {

    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationEnd(Animation animation) {
        toastView.messageView.setVisibility(View.INVISIBLE);
        toastView.rootLayout.setVisibility(View.INVISIBLE);
        toastView.iconView.setVisibility(View.INVISIBLE);
        // The removal is posted to the handler, so it runs as a separate queued step after this
        // callback returns.
        toastView.handler.sendEmptyMessage(3);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            NotificationToolbarService.bringLauncherToFront(toastView.getContext());
    }

    ExitAnimationListener(CleanToastView cleanToastView) {
        toastView = cleanToastView;
    }
}
