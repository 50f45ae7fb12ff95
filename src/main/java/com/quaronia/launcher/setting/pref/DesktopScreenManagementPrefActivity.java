/*
 * Inflates the desktop screen management settings from XML and wires both rows to listeners. The
 * screen-manager row sends the user back to this app's home screen with an extra that asks it to
 * show the screen manager, then closes this activity.
 */
package com.quaronia.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.quaronia.launcher.LauncherSetting;
import com.quaronia.launcher.R;

/**
 * Desktop screen management: a check that turns the desktop option off, and the row that opens
 * the launcher's screen manager.
 */
public class DesktopScreenManagementPrefActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_desktop_screen_management);
        CheckBoxPreference checkPref = (CheckBoxPreference) findPreference("pref_desktop_screen_lock");
        // The check row gets a click listener, not a change listener, and is handed its own
        // preference along with the activity.
        checkPref.setOnPreferenceClickListener(new DesktopScreenManagementCheckListener(this, checkPref));
        findPreference("pref_desktop_screen_manager").setOnPreferenceClickListener(new DesktopScreenManagementClickListener(this));
    }

    static void notePreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
    }

    /** Goes back to the launcher with its screen manager open. */
    static void handleScreenManagementClick(DesktopScreenManagementPrefActivity activity) {
        // setPackage keeps this HOME intent on this app's own home activity, so another installed
        // launcher does not receive it.
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(activity.getPackageName()).putExtra("extra_show_screen_manager", true));
        activity.finish();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DesktopScreenManagementPrefActivity.class));
    }
}
