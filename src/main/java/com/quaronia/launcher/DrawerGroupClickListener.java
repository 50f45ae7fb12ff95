/*
 * Handles a tap on the drawer groups row. It parses the groups pref into DrawerGroupInfo records
 * and a matching list of names, adds a "new group" entry last, and shows the names as a dialog
 * list. The pick goes to DrawerGroupChooseListener along with the parsed groups.
 */
package com.quaronia.launcher;

import android.app.AlertDialog;
import android.preference.Preference;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;

/**
 * The drawer groups row: lists the groups and "new group"; the pick opens the group editor.
 */
final class DrawerGroupClickListener implements Preference.OnPreferenceClickListener {
    final DrawerPrefActivity activity;

    DrawerGroupClickListener(DrawerPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.notePreferenceClick(preference);
        String[] fields = LauncherPrefs.getDrawerGroups(activity).split(";");
        ArrayList<DrawerGroupInfo> groups = new ArrayList<DrawerGroupInfo>();
        ArrayList<String> names = new ArrayList<String>();
        // The pref is a flat ';'-separated list with four fields per group: id, name, an unused
        // third field and the keep-apps flag. A trailing partial record is skipped, and only "1"
        // counts as keep-apps. For example, "a;Work;x;1" gives one group, Work, with keepApps 1.
        for (int i = 0; i + 3 < fields.length; i += 4) {
            groups.add(new DrawerGroupInfo(fields[i], fields[i + 1], "1".equals(fields[i + 3]) ? 1 : 0));
            names.add(fields[i + 1]);
        }
        // Added last, so its index in the dialog equals groups.size().
        names.add(activity.getString(R.string.drawer_group_new));
        new AlertDialog.Builder(activity).setTitle(preference.getTitle())
                .setItems(names.toArray(new String[names.size()]), new DrawerGroupChooseListener(activity, groups)).show();
        return true;
    }
}
