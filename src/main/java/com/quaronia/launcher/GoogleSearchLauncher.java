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
    // The first search shows a notice that cannot be cancelled; the search starts only after its
    // button is pressed.
    if (LauncherPrefs.isFirstGoogleSearch(launcher)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
      builder.setTitle(R.string.notice).setMessage(R.string.open_google_first_time_message)
          .setPositiveButton(R.string.got_it, new GoogleSearchDialogClickListener(this))
          .setCancelable(false);
      launcher.searchNoticeDialog = builder.show();
      launcher.afterSearchNoticeShown();
    } else {
      startGoogleSearch();
    }
  }

  void startGoogleSearch() {
    try {
      PackageManager packageManager = launcher.getPackageManager();
      Intent intent1 = packageManager.getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
      if (intent1 != null) {
        Intent intent3 = new Intent();
        intent3.setAction("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
        intent3.addCategory("android.intent.category.DEFAULT");
        intent3.addCategory("android.intent.category.BROWSABLE");
        try {
          launcher.startActivity(intent3);
          Launcher.searchStarted = true;
        } catch (Exception e) {
        }
      }
      // If the search app is missing or cannot start, the system global search activity is used.
      // searchStarted is static and never reset here, so once it is true the fallback is skipped.
      if (!Launcher.searchStarted) {
        ComponentName componentName = ((SearchManager) launcher.getSystemService("search"))
            .getGlobalSearchActivity();
        Intent intent2 = new Intent();
        intent2.setComponent(componentName);
        launcher.startActivity(intent2);
        Launcher.searchStarted = true;
      }
    } catch (Exception e) {
    }
  }
}
