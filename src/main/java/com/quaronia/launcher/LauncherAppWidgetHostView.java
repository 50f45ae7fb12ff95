package com.quaronia.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * An app widget on the desktop. The widget's own views take the touches; the host still watches
 * them, so that a long press picks the widget up.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }

    /**
     * This sees every touch before the widget's own views do.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The event is passed to this view's own onTouchEvent so that it can follow the press.
        // Returning false never takes the touch away from the children.
        onTouchEvent(event);
        return false;
    }
}
