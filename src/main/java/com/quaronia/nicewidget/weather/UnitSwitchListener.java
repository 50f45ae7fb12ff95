/*
 * Passes each change of the unit switch to the drawer, which reloads the forecast only when the
 * unit differs from the one last asked.
 */
package com.quaronia.nicewidget.weather;

import android.widget.CompoundButton;

/**
 * The drawer's °C/°F switch: on is Celsius.
 */
final class UnitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final WeatherSettingsDrawer drawer;

    UnitSwitchListener(WeatherSettingsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        drawer.switchUnit(checked);
    }
}
