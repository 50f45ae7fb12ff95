package com.quaronia.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.ListPrefSummaryHelper;

/**
 * The drawer's style and sorting: the sort mode (0 alphabetical, 1 newest, 2 oldest, 3 the drag-sort
 * screen's order), manual sort (mode 0 only) and the drawer style.
 */
public class DrawerSortingPrefActivity extends PreferenceActivity {

    /**
     * This holds 0 until the first onResume reads the stored mode.
     */
    int sortingMode;
    CheckBoxPreference manualSortPref;
    private ListPreference sortingModePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_drawer_sorting);
        sortingModePref = (ListPreference) findPreference("pref_drawer_sort_mode");
        sortingModePref.setOnPreferenceChangeListener(new DrawerSortingModeChangeListener(this));
        manualSortPref = (CheckBoxPreference) findPreference("pref_drawer_manual_sort");
        ListPreference stylePref = (ListPreference) findPreference("pref_drawer_slide_orientation");
        // The summary is set only here, on creation. After that, only the change listener can
        // update it.
        stylePref.setSummary(ListPrefSummaryHelper.getSummary(this, LauncherPrefs.getDrawerSlideOrientation(this)));
        stylePref.setOnPreferenceChangeListener(new DrawerSortingSummaryChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drag-sort screen stores mode 3 itself, so the mode is read again on return.
        sortingMode = LauncherPrefs.getAppsSortMode(this);
        // ListPreference works on strings, so the XML entry values must be the plain digits, such
        // as "3" for mode 3, or no entry is selected.
        sortingModePref.setValue(String.valueOf(sortingMode));
        // A disabled checkbox keeps its checked state; it just cannot be changed outside mode 0.
        manualSortPref.setEnabled(sortingMode == 0);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DrawerSortingPrefActivity.class));
    }
}
