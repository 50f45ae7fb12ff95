package com.quaronia.nicewidget.weather;

import android.view.View;

/**
 * The drawer's place button opens the place search sub-panel.
 */
final class ChoosePlaceClickListener implements View.OnClickListener {
    final WeatherSettingsDrawer drawer;

    ChoosePlaceClickListener(WeatherSettingsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View v) {
        // Only shows the sub-panel; the typed text and found places stay as the last search left
        // them.
        drawer.openSubPanel();
    }
}
