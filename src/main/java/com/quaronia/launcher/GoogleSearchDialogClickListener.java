/*
 * Handles the button of the first-time search notice. It records that the notice was shown, tells
 * the launcher the notice is gone, and then starts the search.
 */
package com.quaronia.launcher;

import android.content.DialogInterface;

import com.quaronia.launcher.setting.data.LauncherPrefs;

// 点击了“知道了”后的操作
final class GoogleSearchDialogClickListener implements DialogInterface.OnClickListener {
  final GoogleSearchLauncher owner;

  GoogleSearchDialogClickListener(GoogleSearchLauncher owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog,
      int which) {
    LauncherPrefs.setGoogleSearchNoticeShown(owner.launcher);
    owner.launcher.onSearchNoticeDismissed();
    owner.startGoogleSearch();
  }
}
