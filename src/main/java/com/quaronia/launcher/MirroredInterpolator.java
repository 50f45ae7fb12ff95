/*
 * Reflects a ZInterpolator(0.35) through the point (0.5, 0.5): input t maps to 1 - z(1 - t).
 */
package com.quaronia.launcher;

import android.animation.TimeInterpolator;

final class MirroredInterpolator implements TimeInterpolator {
	private ZInterpolator interpolator;
	
	public MirroredInterpolator() {
        super();
        interpolator = new ZInterpolator(0.35f);
    }
	
	@Override
	public final float getInterpolation(float input) {
		return 1.0f - interpolator.getInterpolation(1.0f - input);
	}
}
