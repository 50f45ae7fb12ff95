/*
 * A long press stores the pressed position in the activity's dragPosition; the next lift over
 * another cell calls dropApp, and a lift or cancel always clears the pick.
 */
package com.quaronia.draggablegridviewpager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Picks an app up on a long press and drops it where the finger lifts.
 */
final class AppDragListener implements AdapterView.OnItemLongClickListener, View.OnTouchListener {
    final DraggableGridViewPagerTestActivity activity;

    AppDragListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dragPosition = position;
        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (activity.dragPosition < 0 || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)) {
            return false;
        }
        int to = activity.gridView.pointToPosition((int) event.getX(), (int) event.getY());
        // pointToPosition gives a negative value when the finger is over no item; lifting there,
        // lifting on the same cell, or cancelling moves nothing.
        if (action == MotionEvent.ACTION_UP && to >= 0 && to != activity.dragPosition) {
            activity.dropApp(activity.dragPosition, to);
        }
        activity.dragPosition = -1;
        // Returning false lets the grid still handle the event itself.
        return false;
    }
}
