package com.quaronia.launcher;

import android.content.ComponentName;
import android.os.AsyncTask;

import com.quaronia.launcher.drawergroup.AppGroupItem;
import com.quaronia.launcher.drawergroup.AppGroupStore;

import java.util.ArrayList;

/**
 * Loads the group editor's list: the installed apps and, from the group store, the apps the
 * group holds; the editor then sorts and filters the list and shows it.
 */
final class LoadAppsTask extends AsyncTask<Integer, Void, ArrayList<ComponentName>> {
    final AppsDrawerGroupSelectAppsActivity activity;

    LoadAppsTask(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<ComponentName> doInBackground(Integer... params) {
        ArrayList<ComponentName> selected = new ArrayList<ComponentName>();
        for (AppGroupItem item : AppGroupStore.getInstance(activity).getItems()) {
            // Only the group store's items for this editor's groupId are kept.
            if (item.groupId.equals(activity.groupId)) {
                // unflattenFromString gives null for text that is not in "package/class" form, and
                // that null goes into the list.
                selected.add(ComponentName.unflattenFromString(item.component));
            }
        }
        return selected;
    }

    @Override
    protected void onPostExecute(ArrayList<ComponentName> selected) {
        // This runs on the main thread. appItems and all are separate copies of the model's list.
        // selectedApps is set before applySelection and the merge run.
        ArrayList<AppInfo> all = new ArrayList<AppInfo>(activity.launcherModel.appsList.items);
        activity.appItems = new ArrayList<AppInfo>(all);
        activity.selectedApps = selected;
        activity.applySelection();
        activity.mergeSelectedApps(all);
        activity.appAdapter.notifyDataSetChanged();
    }
}
