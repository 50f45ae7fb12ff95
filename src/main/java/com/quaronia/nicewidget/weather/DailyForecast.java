package com.quaronia.nicewidget.weather;

/**
 * One day of a WeatherForecast, as the feed's forecast element gives it.
 */
public final class DailyForecast {
    /**
     * All fields stay the feed's raw strings; nothing is parsed into numbers or dates.
     */
    public String date, code, text, high, low, day;
}
