package com.quaronia.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * The desktop's swipes and pinches (the double tap has its own listener): a mostly vertical fling of
 * one finger runs the swipe down or up action; a pinch that ends below 4/5 or above 5/4 of its first
 * span runs the pinch in or out action.
 */
final class WorkspaceGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    final Workspace workspace;
    /** The pinch's scale so far. */
    private float scale;

    WorkspaceGestureListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        // Only a one-finger fling that is faster up or down than sideways counts; a positive
        // velocityY means the finger moved down.
        if (!workspace.multiTouch && Math.abs(velocityY) > Math.abs(velocityX)) {
            workspace.runGesture(velocityY > 0 ? LauncherPrefs.getSwipeDownAction(Workspace.launcher)
                    : LauncherPrefs.getSwipeUpAction(Workspace.launcher));
        }
        // The fling is consumed even when it runs no action.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Reset for each pinch. onScale multiplies in each step's factor, so scale is the span
        // ratio since this pinch began, e.g. 0.9 × 0.8 = 0.72.
        scale = 1f;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // 0.8 is 1/1.25, so pinching in and pinching out need the same ratio. A pinch ending at
        // 0.72 runs pinch in; one ending at 1.1 runs nothing.
        if (scale < 0.8f || scale > 1.25f) {
            workspace.runGesture(scale < 1f ? LauncherPrefs.getPinchInAction(Workspace.launcher)
                    : LauncherPrefs.getPinchOutAction(Workspace.launcher));
        }
    }
}
