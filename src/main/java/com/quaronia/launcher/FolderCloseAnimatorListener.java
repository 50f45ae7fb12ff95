/*
 * When a folder's close animation ends, notifies the owning CellLayout, removes the launcher's
 * animating folder view from the drag layer and makes the folder icon visible again.
 */
package com.quaronia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FolderCloseAnimatorListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    private final ViewGroup group;
    private final FolderIcon icon;

    FolderCloseAnimatorListener(Launcher launcher, ViewGroup group, FolderIcon icon) {
        this.launcher = launcher;
        this.group = group;
        this.icon = icon;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // With a null group nothing happens, and the icon keeps whatever visibility it had.
        if (this.group != null) {
            if (this.group instanceof CellLayout) {
                ((CellLayout) this.group).onFolderClosed();
            } else {
                // A group that is not a CellLayout is treated as sitting two levels below one. If
                // that grandparent is not a CellLayout, the notification is skipped, but the view
                // is still removed and the icon shown.
                ViewGroup viewGroup = (ViewGroup) this.group.getParent().getParent();
                if (viewGroup != null && (viewGroup instanceof CellLayout)) {
                    ((CellLayout) viewGroup).onFolderClosed();
                }
            }
            this.launcher.dragLayer.removeView(this.launcher.animatingFolderView);
            this.icon.setVisibility(View.VISIBLE);
        }
    }
}
