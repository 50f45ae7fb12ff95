/*
 * Makes the view visible and then runs the callback, skipping whichever is null. The visibility
 * change comes first so the callback sees it.
 */
package com.quaronia.launcher;

import android.view.View;

final class ViewVisibleRunnable implements Runnable {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final View view;
	private final Runnable callback;
	
	//Constructor
	ViewVisibleRunnable(Workspace workspace, View view, Runnable callback) {
		this.workspace = workspace;
		this.view = view;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.run();
        }
	}
}
