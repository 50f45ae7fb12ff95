/*
 * Drop target shown only during drags that start in the apps customize view. It cross-fades its
 * drawable and switches to a hover text color while an item is over it, and resets both on exit or
 * at a new drag start. Dropping an app or app shortcut opens the icon editor for that item. The
 * drop itself is always refused, so the item is never moved.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class EditDropTarget extends ButtonDropTarget {

    public EditDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TransitionDrawable transitionDrawable;
    private ColorStateList defaultTextColors;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        defaultTextColors = getTextColors();
        hoverColor = getResources().getColor(R.color.edit_target_hover_tint);
        // The current drawable must be a TransitionDrawable for the hover cross-fade to work.
        transitionDrawable = (TransitionDrawable) getCurrentDrawable();
        if (transitionDrawable != null) {
            transitionDrawable.setCrossFadeEnabled(true);
        }

        boolean isLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        // In landscape on smaller screens only the drawable is shown, so remove the text
        if (isLandscape) {
            if (!AppContext.getInstance().isLargeScreen()) {
                setText("");
            }
        }
    }

    @Override
    public final boolean acceptDrop(DragObject d) {
        Object dragInfo = d.dragInfo;
        // Only app entries and app shortcuts open the icon editor; any other dragged item is just
        // refused.
        if ((dragInfo instanceof AppInfo)
                || (dragInfo instanceof AppShortcutInfo)) {
        	launcher.getIconEditor(null, EditSource.APPS_CUSTOMIZE).editItem((ItemInfo) dragInfo);
        }

        // Returning false rejects the drop, and the drag view is cleaned up right away instead of
        // deferred.
        d.deferDragViewCleanup = false;
        return false;
    }

    @Override
    public final void onDragStart(DragSource source, Object info) {
    	// Only drags from the apps customize view activate this target; the parent container is
    	// hidden for all other sources.
    	active = source instanceof AppsCustomizePagedView;
        if (transitionDrawable != null) {
            transitionDrawable.resetTransition();
        }
        setTextColor(defaultTextColors);

        if (getParent() != null) {
            ((ViewGroup) getParent()).setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onDragEnd() {
        super.onDragEnd();
    	active = false;
    }

    @Override
    public final void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        if (transitionDrawable != null) {
            transitionDrawable.startTransition(transitionDuration);
        }
        setTextColor(hoverColor);
    }

    @Override
    public final void onDragExit(DragObject d) {
        super.onDragExit(d);
        // After a completed drop the hover look is kept; only an aborted hover resets the drawable
        // and text color.
        if (!d.dragComplete) {
            if (transitionDrawable != null) {
                transitionDrawable.resetTransition();
            }
            setTextColor(defaultTextColors);
        }
    }
}
