package com.quaronia.nicewidget.weather;

import android.view.View;

/**
 * The bottom bar refreshes the forecast of the screen's place.
 */
final class BottomClickListener implements View.OnClickListener {
    final WidgetWeatherActivity activity;

    BottomClickListener(WidgetWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reloads whatever weatherInfo holds now, so after choosePlace it refreshes the newly
        // chosen place.
        WidgetWeatherActivity.updateForecast(activity, activity.weatherInfo);
    }
}
