/*
 * Builds the in-launcher sidebar settings screen from XML and attaches a click listener to the
 * swipe-left checkbox. It marks the background colour option as pro when isPremium is false and
 * lets the action-bar home button finish the activity. Clicks on that colour option are also
 * forwarded to onProPreferenceClicked.
 */
package com.quaronia.launcher.setting.pref;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.android.colorpicker.ColorPickerPreference;
import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.launcher.util.AppUtils;

public class SidebarInLauncherPrefActivity extends PreferenceActivity {


    private ColorPickerPreference backgroundColorPref;

    private boolean isPremium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_sidebar_in_launcher);
        isPremium = AppUtils.hasPremiumKey(this, "com.quaronia.launcher.prime", "com.quaronia.launcher.PREMIUN_KEY");

        // This key is the in-launcher colour, distinct from the everywhere screen's
        // pref_side_bar_background_color.
        backgroundColorPref = (ColorPickerPreference) findPreference("pref_side_bar_inlauncher_background_color");

        CheckBoxPreference allowGoogleNowSwipePref = (CheckBoxPreference) findPreference("pref_enable_allow_swipe_left");
        if (allowGoogleNowSwipePref != null) {
            // The listener receives the checkbox itself as well as the activity, because the
            // checkbox is kept only in this local variable.
            allowGoogleNowSwipePref.setOnPreferenceClickListener(new SidebarInLauncherGoogleNowClickListener(this, allowGoogleNowSwipePref));
        }


        // The colour preference must be present in the XML whenever isPremium is false, because it
        // is used here without a null check.
        if (!isPremium) {
            backgroundColorPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(backgroundColorPref);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b.a(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the activity rather than starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The colour preference is the only one held in a field, so it is the only reference
        // cleared.
        backgroundColorPref = null;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        LauncherSetting.onPreferenceTreeClicked(preference);
        // The swipe-left checkbox is held only locally, so just the colour preference is compared
        // here.
        if (preference == backgroundColorPref) {
            LauncherSetting.onProPreferenceClicked(preference.getKey());
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
