/*
 * Click handler that holds the weather activity and finishes it on any click, closing the screen.
 */
package com.quaronia.nicewidget.weather;

import android.view.View;

/**
 * The back button closes the weather screen.
 */
final class BackClickListener implements View.OnClickListener {
    final WidgetWeatherActivity activity;

    BackClickListener(WidgetWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
