/*
 * Dialog click handler that, when built with mode 1, opens the system app-details screen for the
 * stored package name. For any other mode, a click does nothing.
 */
package com.quaronia.launcher;

import android.content.DialogInterface;

import com.quaronia.launcher.util.AppUtils;

final class AppActionDialogClickListener implements DialogInterface.OnClickListener {
  final Launcher launcher;
  private final int mode;
  private final String packageName;

  AppActionDialogClickListener(Launcher launcher, int mode, String packageName) {
    this.launcher = launcher;
    this.mode = mode;
    this.packageName = packageName;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (this.mode == 1) {
      AppUtils.showAppDetails(launcher, packageName);
    }
  }
}
