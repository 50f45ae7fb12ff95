package com.quaronia.launcher;

import android.content.DialogInterface;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;

/**
 * Opens the group editor on the chosen group. "New group" first adds a group to the groups
 * pref, with its tab hidden until it holds apps.
 */
final class DrawerGroupChooseListener implements DialogInterface.OnClickListener {
    final DrawerPrefActivity activity;
    private final ArrayList<DrawerGroupInfo> groups;

    DrawerGroupChooseListener(DrawerPrefActivity activity, ArrayList<DrawerGroupInfo> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "New group" sits just past the groups: with 3 groups it is item 3, and its name gets the
        // number 4.
        if (which == groups.size()) {
            String id = "g" + System.currentTimeMillis();
            String name = activity.getString(R.string.drawer_group_new_name, which + 1);
            // Appends id;name;0;1;, so the fourth field, read as keep-apps, is 1. The id is "g"
            // plus the current time in milliseconds.
            LauncherPrefs.setDrawerGroups(activity, LauncherPrefs.getDrawerGroups(activity) + id + ";" + name + ";0;1;");
            groups.add(new DrawerGroupInfo(id, name, 1));
        }
        AppsDrawerGroupSelectAppsActivity.launchGroupEditor(activity, groups.get(which));
    }
}
