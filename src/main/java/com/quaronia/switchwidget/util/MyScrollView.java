package com.quaronia.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can be locked: while locked it neither scrolls nor takes touches from its
 * children, so a drag in the grid stays a drag.
 */
public class MyScrollView extends ScrollView {
    private boolean touchLocked;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked both methods return false, so the scroll view never claims the gesture and
        // never scrolls. A grid drag inside it keeps every event.
        return !touchLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchLocked && super.onTouchEvent(event);
    }
}
