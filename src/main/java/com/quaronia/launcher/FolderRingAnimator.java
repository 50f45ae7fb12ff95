package com.quaronia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * The ring a page draws around the icon a drag hovers, telling that a drop there makes a folder: it
 * grows into the accept state, and shrinks back and leaves the page in the natural state.
 */
final class FolderRingAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    int cellX;
    int cellY;
    float scale = 1f;
    private CellLayout cell;
    private ValueAnimator animator;
    private boolean accepting;

    /**
     * icon is the folder the ring belongs to, null for a ring over a plain icon.
     */
    FolderRingAnimator(Launcher launcher, FolderIcon icon) {
    }

    void setCellXY(int x, int y) {
        cellX = x;
        cellY = y;
    }

    void setCell(CellLayout layout) {
        cell = layout;
    }

    void animateToAcceptState() {
        animate(1.25f);
        accepting = true;
    }

    void animateToNaturalState() {
        animate(1f);
        accepting = false;
    }

    /**
     * Starts from the current scale, so a reversal midway doesn't jump; each change takes 100 ms.
     */
    private void animate(float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(scale, to).setDuration(100);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        scale = (Float) animation.getAnimatedValue();
        // Each frame redraws the page, so setCell must come before any animation.
        cell.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The ring is hidden only after a shrink, and only for the animator held now.
        if (!accepting && animation == animator) {
            cell.hideFolderAccept(this);
        }
    }
}
