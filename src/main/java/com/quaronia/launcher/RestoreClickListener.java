/*
 * Records which backup was picked in a list dialog, then opens a yes/no confirmation. Its yes
 * button runs a RestoreConfirmListener, which reads selectedIndex back through this object.
 */
package com.quaronia.launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class RestoreClickListener implements DialogInterface.OnClickListener {
	final LauncherSetting settings;
	int selectedIndex;

	RestoreClickListener(LauncherSetting launcherSetting) {
		settings = launcherSetting;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.selectedIndex = which;
		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle(R.string.pref_more_restore_title)
				.setMessage(R.string.pref_more_restore_item_context)
				.setPositiveButton(R.string.yes, new RestoreConfirmListener(this))
				.setNegativeButton(R.string.no, null).create();
		builder.show();
	}
}
