/*
 * Opens the common preferences screen on any button click, since the button index is ignored.
 */
package com.quaronia.launcher;

import android.content.DialogInterface;

import com.quaronia.launcher.setting.pref.CommonPrefActivity;

/**
 * Dialog的点击事件监听器
 */
final class PrefDialogClickListener implements DialogInterface.OnClickListener {
  final Launcher launcher;

  PrefDialogClickListener(Launcher launcher) {
    this.launcher = launcher;
  }

  public final void onClick(DialogInterface dialog, int which) {
    CommonPrefActivity.start(launcher);
  }
}
