/*
 * Runs a toast view's fade-in, fade-out and removal on the handler's thread, picked by message
 * code.
 */
package com.quaronia.notificationtoolbar;

import android.os.Handler;
import android.os.Message;

final class CleanToastHandler extends Handler {
    final CleanToastView view;

    CleanToastHandler(CleanToastView cleanToastView) {
        super();
        view = cleanToastView;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 1 fades in, 2 fades out and 3 removes the view from the window, and any other code
        // does nothing. The show listener posts 2 and the hide listeners post 3.
        switch (msg.what) {
            case 1:
                view.fadeIn();
                break;
            case 2:
                view.fadeOut();
                break;
            case 3:
                CleanToastView.removeFromWindow(view);
                break;

        }
    }
}
