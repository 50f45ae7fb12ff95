package com.quaronia.switchwidget.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The switches of each switch list, in their order, stored as ';'-separated keys per widget id.
 */
public final class SwitchWidgetUtils {
    /** The order of a list that was never saved; each key is one SwitchWidgetFactory names. */
    static final String DEFAULT_SWITCHES = "wifi;data;sound;rotate;airplane";

    private SwitchWidgetUtils() {
    }

    public static List<String> getSwitchList(Context context, int widgetId) {
        String keys = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("switch_widget_" + widgetId, DEFAULT_SWITCHES);
        // Copied into an ArrayList because Arrays.asList is fixed-size, so callers can add and
        // remove keys.
        return new ArrayList<String>(Arrays.asList(keys.split(";")));
    }

    public static void saveSwitches(Context context, int widgetId, List<String> switches) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("switch_widget_" + widgetId, TextUtils.join(";", switches)).commit();
    }
}
