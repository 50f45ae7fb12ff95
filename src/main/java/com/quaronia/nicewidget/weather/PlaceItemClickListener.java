/*
 * Forwards a tapped row of the place list to the drawer, which looks up the place at that
 * position.
 */
package com.quaronia.nicewidget.weather;

import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing a found place makes it the screen's place.
 */
final class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherSettingsDrawer drawer;

    PlaceItemClickListener(WeatherSettingsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position matches the order of the last search's places.
        drawer.choosePlace(position);
    }
}
