/*
 * Animator listener that finishes a reveal transition for a view and the apps tab host. When the
 * animation ends, it reports transition end for both, hides one view, drops the hardware layers
 * used during the animation, and marks the paged view and transition target as done. It pairs with
 * LauncherRevealTask, which reports the start and builds layers before the animation starts.
 */
package com.quaronia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class LauncherRevealEndListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    private final View view;
    private final boolean animate;
    private final AppsCustomizeTabHost host;
    private final View hideView;
    private final View shadowView1;
    private final View shadowView2;
    private final View shadowView3;
    private final View shadowView4;
    private final AppsCustomizePagedView pagedView;

    LauncherRevealEndListener(Launcher launcher, View view, boolean animate,
                              AppsCustomizeTabHost host, View hideView, View shadowView1, View shadowView2,
                              View shadowView3, View shadowView4, AppsCustomizePagedView pagedView) {
        this.launcher = launcher;
        this.view = view;
        this.animate = animate;
        this.host = host;
        this.hideView = hideView;
        this.shadowView1 = shadowView1;
        this.shadowView2 = shadowView2;
        this.shadowView3 = shadowView3;
        this.shadowView4 = shadowView4;
        this.pagedView = pagedView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Launcher.dispatchTransitionEnd(this.launcher, this.view, this.animate, false);
        Launcher.dispatchTransitionEnd(this.launcher, this.host, this.animate, false);
        // INVISIBLE, not GONE, so the hidden view keeps its place in layout.
        this.hideView.setVisibility(View.INVISIBLE);
        this.host.setLayerType(View.LAYER_TYPE_NONE, null);
        // The first three shadow views skip the layer reset when they are null or have zero width;
        // shadowView4 is only null-checked.
        if (this.shadowView1 != null && this.shadowView1.getWidth() != 0) {
            this.shadowView1.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (this.shadowView2 != null && this.shadowView2.getWidth() != 0) {
            this.shadowView2.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (this.shadowView3 != null && this.shadowView3.getWidth() != 0) {
            this.shadowView3.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (this.shadowView4 != null) {
            this.shadowView4.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        this.pagedView.setTransitionFinished(true);
        // No transition target may be set; in that case there is nothing to stop animating.
        if (this.launcher.transitionTarget != null) {
            this.launcher.transitionTarget.setAnimating(false);
        }
    }
}
