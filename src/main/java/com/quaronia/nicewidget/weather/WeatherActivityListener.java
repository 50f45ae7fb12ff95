package com.quaronia.nicewidget.weather;

/**
 * Told when the weather screen closes, so whoever opened it can redraw from the saved place.
 */
public interface WeatherActivityListener {
    /**
     * Takes no arguments; the listener reads the place from wherever it was saved.
     */
    void onActivityDestroyed();
}
