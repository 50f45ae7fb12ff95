/*
 * Contract for a page that is entered or exited, with or without animation, exposes its content
 * view and takes a transition progress.
 */
package com.quaronia.launcher;

import android.view.View;

interface PageTransitionTarget {
    
    void onEnter(Launcher launcher, boolean immediate);

    void onEnterAnimated(Launcher launcher, boolean immediate, boolean force);

    void onExitAnimated(Launcher launcher, boolean immediate, boolean force);

    View getContentView();

    void setProgress(float progress);
    
}
