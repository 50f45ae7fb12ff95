package com.quaronia.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A labelled drop target of the drag bar, shown while a drag runs; subclasses say which drags it
 * serves and what a drop on it does.
 */
public class ButtonDropTarget extends TextView implements DropTarget {
    protected final Launcher launcher;
    /** The label colour while a drag hovers the target. */
    protected int hoverColor;
    /** Whether the drag under way is one this target serves. */
    protected boolean active;
    /** Length in ms of the hover cross-fade. */
    protected int transitionDuration = 150;

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be the Launcher activity, or this cast throws.
        launcher = (Launcher) context;
    }

    /** The target's icon: its first compound drawable. */
    Drawable getCurrentDrawable() {
        // Checks left, top, right and bottom in that order; null when the target has no drawable.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return false;
    }

    @Override
    public void onDrop(DragObject d) {
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
    }

    /** The drag ended: the drag bar holding the target hides. */
    @Override
    public void onDragEnd() {
        ((View) getParent()).setVisibility(GONE);
    }
}
