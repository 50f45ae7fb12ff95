package com.quaronia.launcher;

/**
 * Starts a search from the launcher's search button.
 */
interface SearchStarter {
    /**
     * Called when the search button is pressed.
     */
    void startSearch();
}
