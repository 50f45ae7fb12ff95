/*
 * Click handler that shows the activity's settings drawer by making its panel visible.
 */
package com.quaronia.nicewidget.weather;

import android.view.View;

/**
 * The settings button opens the settings drawer.
 */
final class SettingsClickListener implements View.OnClickListener {
    final WidgetWeatherActivity activity;

    SettingsClickListener(WidgetWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // activity.drawer must be built before this view can be clicked.
        activity.drawer.open();
    }
}
