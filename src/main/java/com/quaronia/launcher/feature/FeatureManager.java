package com.quaronia.launcher.feature;

import android.content.Context;

/**
 * Runs the launcher's optional features. None is set up in this build, so a screen off has
 * nothing to stop.
 */
public final class FeatureManager {
    private static FeatureManager instance;

    private FeatureManager() {
    }

    /**
     * The context is unused; one instance serves the whole process.
     */
    public static synchronized FeatureManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    public void onScreenOff() {
    }
}
