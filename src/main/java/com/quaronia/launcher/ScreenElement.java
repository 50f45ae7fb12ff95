package com.quaronia.launcher;

/**
 * A view of the edit-mode pane that has pages: the page it shows, and a hook for layout changes.
 */
public interface ScreenElement {

    void onLayoutChanged();

    /**
     * The index of the page shown now.
     */
    int getCurrentPage();
}
