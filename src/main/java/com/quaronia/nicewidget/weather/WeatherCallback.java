/*
 * Receives a fetched page body with its request code, or a failure.
 */
package com.quaronia.nicewidget.weather;

public interface WeatherCallback
{
    void onResult(String data, int requestCode);

    void onError(Exception e);
}
