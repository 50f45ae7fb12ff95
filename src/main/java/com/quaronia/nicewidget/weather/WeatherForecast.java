package com.quaronia.nicewidget.weather;

import com.quaronia.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed Yahoo! weather feed: units, wind, atmosphere, astronomy, the current condition and
 * the daily forecasts in feed order.
 */
public final class WeatherForecast {
    /**
     * Every part exists from the start, so the getters never return null; fields not yet set
     * inside them stay null.
     */
    private final Units units = new Units();
    private final Wind wind = new Wind();
    private final Atmosphere atmosphere = new Atmosphere();
    private final Astronomy astronomy = new Astronomy();
    private final Condition condition = new Condition();
    /**
     * Raw List holding DailyForecast entries; callers cast each element.
     */
    private final List forecasts = new ArrayList();

    /** Drawable of each Yahoo! condition code 0..47, several codes sharing one condition icon. */
    public static int[] getIconResources() {
        // One local per icon, so several codes can share it in the table below.
        int storm = R.drawable.weather_storm, sleet = R.drawable.weather_sleet, rain = R.drawable.weather_rain,
                snow = R.drawable.weather_snow, fog = R.drawable.weather_fog, windy = R.drawable.weather_windy,
                cloudy = R.drawable.weather_cloudy, partly = R.drawable.weather_partly_cloudy,
                night = R.drawable.weather_clear_night, sunny = R.drawable.weather_sunny;
        // The index is the condition code, so the array must keep exactly 48 entries in code
        // order; for example code 32 gives sunny. A code outside 0..47 throws
        // ArrayIndexOutOfBoundsException. A new array is built on every call.
        return new int[] {
                storm, storm, storm, storm, storm,         // 0-4 tornado .. thunderstorms
                sleet, sleet, sleet, sleet, rain, sleet,   // 5-10 mixed, freezing drizzle, drizzle, freezing rain
                rain, rain,                                // 11-12 showers
                snow, snow, snow, snow,                    // 13-16 flurries .. snow
                sleet, sleet,                              // 17-18 hail, sleet
                fog, fog, fog, fog,                        // 19-22 dust, foggy, haze, smoky
                windy, windy, windy,                       // 23-25 blustery, windy, cold
                cloudy, cloudy, cloudy,                    // 26-28 cloudy, mostly cloudy
                partly, partly,                            // 29-30 partly cloudy
                night, sunny, night, sunny,                // 31-34 clear night, sunny, fair night, fair day
                sleet, sunny,                              // 35-36 rain and hail, hot
                storm, storm, storm,                       // 37-39 isolated and scattered thunderstorms
                rain, snow, snow, snow,                    // 40-43 scattered showers, heavy and scattered snow
                partly, storm, snow, storm                 // 44-47 partly cloudy, thundershowers, snow showers
        };
    }

    public Units getUnits() {
        return units;
    }

    public Wind getWind() {
        return wind;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public Astronomy getAstronomy() {
        return astronomy;
    }

    public Condition getCondition() {
        return condition;
    }

    /** The DailyForecast entries, in the order they were added. */
    public List getForecasts() {
        // The live list, not a copy: changes made by the caller show in this forecast.
        return forecasts;
    }

    public void addForecast(DailyForecast forecast) {
        // No checks: null or duplicate entries are kept as given.
        forecasts.add(forecast);
    }

    /** The feed's units element. */
    public static final class Units {
        public String speed, pressure, distance, temperature;
    }

    /** The feed's wind element. */
    public static final class Wind {
        public String speed, direction, chill;
    }

    /** The feed's atmosphere element. */
    public static final class Atmosphere {
        public String pressure, rising, visibility, humidity;
    }

    /** The feed's astronomy element. */
    public static final class Astronomy {
        public String sunset, sunrise;
    }

    /** The feed's current condition element. */
    public static final class Condition {
        public String date, temp, code, text;
    }
}
