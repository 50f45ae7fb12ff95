/*
 * Starts a web search from the launcher. On first use it shows a notice whose button handler,
 * GoogleSearchDialogClickListener, marks the notice shown and then calls startGoogleSearch.
 * Otherwise it searches at once. startGoogleSearch first tries the search action of the Google
 * search app. If the static Launcher.searchStarted flag is still false afterwards, it falls back
 * to the system's global search activity.
 */
package com.quaronia.launcher;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class GoogleSearchLauncher implements SearchStarter {
  final Launcher launcher;

  GoogleSearchLauncher(Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public final void startSearch() {
    if (LauncherPrefs.isFirstGoogleSearch(launcher)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
      builder.setTitle(R.string.notice).setMessage(R.string.open_google_first_time_message)
          .setPositiveButton(R.string.got_it, new GoogleSearchDialogClickListener(this))
          .setCancelable(false);
      // The shown dialog is kept on the launcher, and the launcher is told that the notice is now
      // showing.
      launcher.searchNoticeDialog = builder.show();
      launcher.afterSearchNoticeShown();
    } else {
      startGoogleSearch();
    }
  }

  void startGoogleSearch() {
    // Any exception from either attempt is caught and dropped, so a failed search gives no
    // feedback.
    try {
      PackageManager packageManager = launcher.getPackageManager();
      Intent launchIntent = packageManager.getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
      // The direct search action is tried only when the Google search app is installed, which is
      // detected by it having a launch intent.
      if (launchIntent != null) {
        Intent searchIntent = new Intent();
        searchIntent.setAction("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
        searchIntent.addCategory("android.intent.category.DEFAULT");
        searchIntent.addCategory("android.intent.category.BROWSABLE");
        try {
          launcher.startActivity(searchIntent);
          Launcher.searchStarted = true;
        } catch (Exception e) {
        }
      }
      // Fallback: when the direct search did not set the flag, the component from SearchManager's
      // global search activity is launched.
      if (!Launcher.searchStarted) {
        ComponentName componentName = ((SearchManager) launcher.getSystemService("search"))
            .getGlobalSearchActivity();
        Intent globalSearchIntent = new Intent();
        globalSearchIntent.setComponent(componentName);
        launcher.startActivity(globalSearchIntent);
        Launcher.searchStarted = true;
      }
    } catch (Exception e) {
    }
  }
}
