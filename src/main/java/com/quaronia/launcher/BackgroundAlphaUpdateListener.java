/*
 * Forwards each frame of a value animation to the workspace as its background alpha, so the
 * animator must produce Float values.
 */
package com.quaronia.launcher;

import android.animation.ValueAnimator;

final class BackgroundAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	//~ Outer Class Reference
	final Workspace workspace;
	
	//Constructor
	BackgroundAlphaUpdateListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		workspace.setBackgroundAlpha(
	            (Float) animation.getAnimatedValue());
	}
}
