package com.quaronia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.Collections;
import java.util.HashSet;

/**
 * Follows apps installed, removed or changed while the launcher lives: a removed app's items leave
 * the desktop, the folders and the drawer; installs and removals are counted for DailyStatsTask;
 * then the apps are loaded anew. An update (EXTRA_REPLACING) is neither removal nor install.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    final Launcher launcher;

    PackageChangeReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // For example, "package:com.example.app" gives "com.example.app". A broadcast without data
        // is ignored.
        String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if (packageName == null) {
            return;
        }
        // An update sends removed and then added, both with EXTRA_REPLACING true. So it is counted
        // as neither.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !replacing) {
            LauncherPrefs.setUninstallAppNumber(launcher, LauncherPrefs.getUninstallAppNumber(launcher) + 1);
            // The removed package's items leave the desktop before the apps are reloaded.
            Launcher.workspace.removeItemsByPackageName(new HashSet<String>(Collections.singleton(packageName)));
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !replacing) {
            LauncherPrefs.setInstallAppNumber(launcher, LauncherPrefs.getInstallAppNumber(launcher) + 1);
        }
        // Every broadcast that names a package reloads the apps, including changes and updates.
        launcher.refreshWorkspace(true, false);
    }
}
