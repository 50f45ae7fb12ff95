/*
 * Builds the sidebar-everywhere settings screen from XML and wires the drag-handle preferences to
 * listener classes in this package. Some of those listeners reach back into the package-visible
 * fields sidebarWindow, handleOpacityPref, handleEnablePref and transparentPref. The opacity
 * slider is seeded from the stored drag-handle opacity, the background colour option is marked pro
 * when isPremium is false, and the action-bar home button closes the screen. sidebarWindow holds
 * any opened opacity dialog so it can be refreshed on a configuration change and dismissed on
 * destroy.
 */
package com.quaronia.launcher.setting.pref;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import com.android.colorpicker.ColorPickerPreference;
import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.launcher.util.EventLogger;
import com.quaronia.sidebar.ui.SeekBarPreference;
import com.quaronia.sidebar.ui.SidebarOpacityDialog;

public class SidebarEverywherePrefActivity extends PreferenceActivity {

    private ColorPickerPreference backgroundColorPref;
    private Preference adjustHandlePref;
    /**
     * Set by AdjustHandleClickListener when the dialog opens, and null until then.
     */
    SidebarOpacityDialog sidebarWindow;
    /**
     * Package-visible so DragHandleTransparentClickListener can move the slider to 0 or 100 when
     * the transparent box is toggled.
     */
    SeekBarPreference handleOpacityPref;
    SwitchPreference handleEnablePref;
    CheckBoxPreference transparentPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_sidebar_everywhere);
        isPremium = AppUtils.hasPremiumKey(this, "com.quaronia.launcher.prime", "com.quaronia.launcher.PREMIUN_KEY");

        // Kept in a field so onPreferenceTreeClick can recognise clicks on it by identity.
        backgroundColorPref = (ColorPickerPreference) findPreference("pref_side_bar_background_color");
        PreferenceScreen dragHandleScreen = (PreferenceScreen) findPreference("sidebar_drag_handle_setting");
        if (dragHandleScreen != null) {
            dragHandleScreen.setOnPreferenceClickListener(new DragHandleSettingClickListener(this, dragHandleScreen));
        }
        transparentPref = (CheckBoxPreference) findPreference("pref_drag_handle_transparent");
        if (transparentPref != null) {
            transparentPref.setOnPreferenceClickListener(new DragHandleTransparentClickListener(this));

        }
        handleEnablePref = (SwitchPreference) findPreference("drag_handle_enable");
        if (handleEnablePref != null) {
            handleEnablePref.setOnPreferenceChangeListener(new DragHandleEnableChangeListener(this));
        }
        adjustHandlePref = findPreference("adjust_handle");
        if (adjustHandlePref != null) {
            adjustHandlePref.setOnPreferenceClickListener(new AdjustHandleClickListener(this));
        }
        handleOpacityPref = (SeekBarPreference) findPreference("drag_handle_opacity");
        if (handleOpacityPref != null) {
            // The slider is seeded from LauncherPrefs before its listener is attached, so this
            // initial setValue cannot reach SidebarEverywhereOpacityChangeListener.
            handleOpacityPref.setValue(LauncherPrefs.getDragHandleOpacity(this));
            handleOpacityPref.setOnPreferenceChangeListener(new SidebarEverywhereOpacityChangeListener(this));
        }

        // When isPremium is false, the colour preference must exist in the XML, because it is used
        // here without a null check.
        if (!isPremium) {
            backgroundColorPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(backgroundColorPref);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // These flags show the up arrow, whose android.R.id.home click onOptionsItemSelected
            // handles by finishing.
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
        // The up button just finishes the activity, returning to whatever screen started it,
        // rather than starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        LauncherSetting.onPreferenceTreeClicked(preference);
        // The match is by identity, so only the exact preference found in onCreate counts; its key
        // is then passed to onProPreferenceClicked.
        if (preference == backgroundColorPref) {
            LauncherSetting.onProPreferenceClicked(preference.getKey());
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only for configuration changes the activity handles itself, so an open dialog
        // survives them. refreshWindow is called only while the dialog is still showing.
        if (sidebarWindow != null && sidebarWindow.isShowing()) {
            sidebarWindow.refreshWindow();
        }
    }

    private boolean isPremium = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundColorPref = null;
        adjustHandlePref = null;
        // The handle window, if it is open, is closed before the dialog reference is dropped.
        if (sidebarWindow != null) {
            sidebarWindow.dismiss();
        }
        sidebarWindow = null;
        handleOpacityPref = null;
        handleEnablePref = null;
        transparentPref = null;
    }

    /**
     * Starts this screen from the given context and logs a StartPrefActivity event tagged with the
     * class name.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context,
                SidebarEverywherePrefActivity.class));
        EventLogger.logEvent("StartPrefActivity", "SidebarEverywherePrefActivity");
    }
}
