package com.quaronia.launcher;

/**
 * Attribute arrays of the launcher's custom views, for obtainStyledAttributes.
 */
public final class LauncherStyleable {
    /** LineChartView: 0 label text size, 1 line width, 2 dot radius (res/values/attrs.xml). */
    public static final int[] LINE_CHART_VIEW = R.styleable.LineChartView;

    private LauncherStyleable() {
    }
}
