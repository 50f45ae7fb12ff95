package com.quaronia.nicewidget.weather;

import android.os.AsyncTask;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a raw forecast feed off the main thread and shows it on the screen; a feed that does not
 * parse shows nothing.
 */
final class ForecastParseTask extends AsyncTask<String, Void, WeatherForecast> {
    final WidgetWeatherActivity activity;
    private final WeatherLocation location;
    private final String updatedTime;

    ForecastParseTask(WidgetWeatherActivity activity, WeatherLocation location, String updatedTime) {
        this.activity = activity;
        this.location = location;
        this.updatedTime = updatedTime;
    }

    @Override
    protected WeatherForecast doInBackground(String... params) {
        try {
            // Only the first argument is parsed; execute must be given the raw feed text.
            return YahooWeatherParser.parseWeather(params[0]);
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(WeatherForecast forecast) {
        // Runs on the main thread with the location and time fixed at construction, not read
        // again.
        WidgetWeatherActivity.showForecast(activity, forecast, location, updatedTime);
    }
}
