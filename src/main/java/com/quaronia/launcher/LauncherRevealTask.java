/*
 * Starts a prepared state transition when run. It reports transition start for a view and the apps
 * host, sets the reveal layout's alpha, builds hardware layers for the given views, and then
 * starts the state and reveal animations.
 */
package com.quaronia.launcher;

import android.animation.AnimatorSet;
import android.os.Build;
import android.view.View;

import com.reveal.widget.RevealFrameLayout;

import java.util.ArrayList;

final class LauncherRevealTask implements Runnable {
    final Launcher launcher;
    private final AnimatorSet animator;
    private final View view;
    private final boolean animate;
    private final AppsCustomizeTabHost host;
    private final RevealFrameLayout layout;
    private final float alpha;
    private final ArrayList views;

    LauncherRevealTask(Launcher launcher, AnimatorSet animatorSet,
                       View view, boolean animate, AppsCustomizeTabHost host,
                       RevealFrameLayout revealFrameLayout, float alpha,
                       ArrayList views) {
        this.launcher = launcher;
        this.animator = animatorSet;
        this.view = view;
        this.animate = animate;
        this.host = host;
        this.layout = revealFrameLayout;
        this.alpha = alpha;
        this.views = views;
    }

    @Override
    public final void run() {
        // Skip if another state animation replaced this one in the meantime
        if (this.launcher.stateAnimation == this.animator) {
            Launcher.dispatchTransitionStart(this.launcher, this.view, this.animate);
            Launcher.dispatchTransitionStart(this.launcher, this.host, this.animate);
            this.layout.setAlpha(this.alpha);
            // The views list may hold nulls, which are skipped. Before KitKat there is no
            // isAttachedToWindow, so every non-null view counts as attached.
            for (int i = 0; i < this.views.size(); i++) {
                View view = (View) this.views.get(i);
                if (view != null) {
                    boolean attached;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        attached = view.isAttachedToWindow();
                    } else {
                        attached = true;
                    }
                    if (attached) {
                        // Renders each layer up front; detached views are skipped because
                        // buildLayer throws on a view that is not attached.
                        view.buildLayer();
                    }
                }
            }
            // The check above proved that stateAnimation is this task's own animator.
            this.launcher.stateAnimation.start();
            // The reveal animation is optional; when set, it starts right after the state
            // animation.
            if (this.launcher.revealAnimation != null) {
                this.launcher.revealAnimation.start();
            }
        }
    }
}
