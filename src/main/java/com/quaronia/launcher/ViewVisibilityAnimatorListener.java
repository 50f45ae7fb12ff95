/*
 * Keeps a view's visibility in step with its alpha during an animation, and gives the view a
 * hardware layer while it runs.
 */
package com.quaronia.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

final class ViewVisibilityAnimatorListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

	View view;
	
	//Constructor
	public ViewVisibilityAnimatorListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		updateVisibility(view);
	}
	
	public static void updateVisibility(View view) {
		int visibilityWhenTransparent;
		// Alpha below 0.01 hides the view as GONE or INVISIBLE depending on the static
		// hideWhenTransparent. Alpha above 0.01 makes it VISIBLE. An alpha of exactly 0.01 changes
		// nothing.
		if (Workspace.hideWhenTransparent) {
			visibilityWhenTransparent = View.GONE;
		} else {
			visibilityWhenTransparent = View.INVISIBLE;
		}
		
		if (view.getAlpha() < 0.01f && view.getVisibility() != visibilityWhenTransparent) {
			view.setVisibility(visibilityWhenTransparent);
		} else if (view.getAlpha() > 0.01f && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
    }
	
	@Override
	public final void onAnimationCancel(Animator animation) {
		
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		view.setLayerType(View.LAYER_TYPE_NONE, null);
		updateVisibility(view);
	}
	
	@Override
	public final void onAnimationRepeat(Animator animation) {
		
	}
	
	@Override
	public final void onAnimationStart(Animator animation) {
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The view is made visible at the start so a fade-in from zero alpha gets drawn; at the
		// end the layer is dropped and visibility is set from the final alpha.
		view.setVisibility(View.VISIBLE);
	}
}
