/*
 * Declares an empty final class with no fields or methods.
 */
package com.quaronia.nicewidget.weather;

public final class WeatherPlaceholder {
}
