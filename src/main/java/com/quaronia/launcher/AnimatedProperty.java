/*
 * Lists animatable view properties plus animation timing, interpolator and layer options.
 */
package com.quaronia.launcher;

enum AnimatedProperty {
    TRANSLATION_X, TRANSLATION_Y, SCALE_X, SCALE_Y, ROTATION_Y,
    ALPHA, START_DELAY, DURATION, INTERPOLATOR, WITH_LAYER,
    
}
