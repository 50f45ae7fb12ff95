/*
 * Callbacks for a component being hidden or shown.
 */
package com.quaronia.launcher;

public interface VisibilityListener {
    void onHide();

	void onShow();
}
