package com.quaronia.launcher;

import android.animation.TimeInterpolator;

/**
 * Eases like a move towards the viewer: the curve seen through a lens of the given focal length,
 * scaled so that z(0) = 0 and z(1) = 1.
 */
final class ZInterpolator implements TimeInterpolator {
    private final float focalLength;

    ZInterpolator(float focalLength) {
        this.focalLength = focalLength;
    }

    @Override
    public float getInterpolation(float input) {
        // Dividing by the value at 1 makes input 1 give exactly 1. With focalLength 1, input 0.5
        // gives (1 - 1/1.5) / (1 - 1/2) ≈ 0.67, ahead of linear.
        return (1.0f - focalLength / (focalLength + input)) / (1.0f - focalLength / (focalLength + 1.0f));
    }
}
