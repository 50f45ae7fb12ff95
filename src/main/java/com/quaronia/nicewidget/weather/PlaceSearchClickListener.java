package com.quaronia.nicewidget.weather;

import android.view.View;

/**
 * The sub-panel's search button looks up the places named like the typed text.
 */
final class PlaceSearchClickListener implements View.OnClickListener {
    final WeatherSettingsDrawer drawer;

    PlaceSearchClickListener(WeatherSettingsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View v) {
        // Each tap starts a new fetch; the places arrive later at the drawer's onResult.
        drawer.searchPlaces();
    }
}
