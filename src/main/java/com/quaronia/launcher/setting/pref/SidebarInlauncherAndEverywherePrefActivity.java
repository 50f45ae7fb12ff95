/*
 * Combines the in-launcher and everywhere sidebar settings on one screen. It loads the merged XML,
 * attaches listeners to the sidebar style list, the swipe-left checkbox and each drag-handle
 * preference, and seeds the opacity slider from LauncherPrefs. Both background colour options are
 * passed to markAsPro when isPremium is false, and clicks on either are forwarded to
 * onProPreferenceClicked. As on the everywhere-only screen, sidebarWindow holds an opened opacity
 * dialog so configuration changes refresh it and destruction dismisses it.
 */
package com.quaronia.launcher.setting.pref;

import android.app.ActionBar;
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
import com.quaronia.launcher.setting.sub.IconListPreference;
import com.quaronia.launcher.util.AppUtils;
import com.quaronia.sidebar.ui.SeekBarPreference;
import com.quaronia.sidebar.ui.SidebarOpacityDialog;

public class SidebarInlauncherAndEverywherePrefActivity extends PreferenceActivity {

    /**
     * Package-visible, unlike backgroundColorPref, so other classes in this package can reach it.
     */
    ColorPickerPreference inLauncherColorPref;
    private ColorPickerPreference backgroundColorPref;
    private Preference adjustHandlePref;
    /**
     * Holds the opacity dialog once one is opened; it is null before that and after onDestroy.
     */
    SidebarOpacityDialog sidebarWindow;
    SeekBarPreference handleOpacityPref;
    SwitchPreference handleEnablePref;
    CheckBoxPreference transparentPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setPreferencesLoaded calls bracket the inflation: the flag is false while the XML is
        // being added and true once that finishes.
        LauncherSetting.setPreferencesLoaded(false);
        addPreferencesFromResource(R.xml.settings_sidebar_inlauncher_and_everywhere);
        LauncherSetting.setPreferencesLoaded(true);

        isPremium = AppUtils.hasPremiumKey(this, "com.quaronia.launcher.prime", "com.quaronia.launcher.PREMIUN_KEY");

        // The style preference is cast to IconListPreference, so any other type under this key
        // would throw ClassCastException.
        IconListPreference sidebarPref = (IconListPreference) findPreference("pref_sidebar_style");
        if (sidebarPref != null) {
            sidebarPref.setOnPreferenceChangeListener(new SidebarInlauncherBackgroundColorChangeListener(this));
        }

        inLauncherColorPref = (ColorPickerPreference) findPreference("pref_side_bar_inlauncher_background_color");
        CheckBoxPreference allowGoogleNowSwipePref = (CheckBoxPreference) findPreference("pref_enable_allow_swipe_left");
        if (allowGoogleNowSwipePref != null) {

            allowGoogleNowSwipePref.setOnPreferenceClickListener(new SidebarInlauncherAndEverywhereGoogleNowClickListener(this, allowGoogleNowSwipePref));
        }
        backgroundColorPref = (ColorPickerPreference) findPreference("pref_side_bar_background_color");

        // These are the same keys as on the everywhere-only screen, but each gets this screen's
        // own listener class.
        PreferenceScreen dragHandleScreen = (PreferenceScreen) findPreference("sidebar_drag_handle_setting");
        if (dragHandleScreen != null) {
            dragHandleScreen.setOnPreferenceClickListener(new SidebarInlauncherAndEverywhereScreenClickListener(this, dragHandleScreen));
        }
        transparentPref = (CheckBoxPreference) findPreference("pref_drag_handle_transparent");
        if (transparentPref != null) {
            transparentPref.setOnPreferenceClickListener(new SidebarInlauncherAndEverywhereOpacityClickListener(this));

        }
        handleEnablePref = (SwitchPreference) findPreference("drag_handle_enable");
        if (handleEnablePref != null) {
            handleEnablePref.setOnPreferenceChangeListener(new SidebarInlauncherAndEverywhereSwitchChangeListener(this));
        }
        adjustHandlePref = findPreference("adjust_handle");
        if (adjustHandlePref != null) {
            adjustHandlePref.setOnPreferenceClickListener(new SidebarInlauncherAndEverywhereDialogClickListener(this));
        }
        handleOpacityPref = (SeekBarPreference) findPreference("drag_handle_opacity");
        if (handleOpacityPref != null) {
            // The slider is seeded before its listener is attached, so this initial value is never
            // reported as a change.
            handleOpacityPref.setValue(LauncherPrefs.getDragHandleOpacity(this));
            handleOpacityPref.setOnPreferenceChangeListener(new SidebarInlauncherAndEverywhereOpacityChangeListener(this));
        }

        // inLauncherColorPref gets both the pro layout and markAsPro, while backgroundColorPref
        // gets only markAsPro. inLauncherColorPref must exist in the XML, because it is used here
        // without a null check.
        if (!isPremium) {
            inLauncherColorPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.markAsPro(inLauncherColorPref);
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
        // The up button finishes the activity, matching the other sidebar screens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        LauncherSetting.onPreferenceTreeClicked(preference);

        // Each colour option leads to the same onProPreferenceClicked call with its own key. The
        // else-if skips the second comparison once the first one matches.
        if (preference == inLauncherColorPref) {
            LauncherSetting.onProPreferenceClicked(preference.getKey());
        } else if (preference == backgroundColorPref) {
            LauncherSetting.onProPreferenceClicked(preference.getKey());
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a dialog that is still showing is refreshed; a dismissed dialog left in the field
        // is ignored.
        if (sidebarWindow != null && sidebarWindow.isShowing()) {
            sidebarWindow.refreshWindow();
        }
    }

    private boolean isPremium = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inLauncherColorPref = null;
        backgroundColorPref = null;
        adjustHandlePref = null;
        // Dismissing the dialog here keeps an open opacity dialog from outliving the window of the
        // destroyed activity.
        if (sidebarWindow != null) {
            sidebarWindow.dismiss();
        }
        sidebarWindow = null;
        handleOpacityPref = null;
        handleEnablePref = null;
        transparentPref = null;
    }
}
