/*
 * Restores the backup file at the parent's selectedIndex in the settings' backupFiles, then
 * schedules a ProcessKillRunnable to end the process after 1000 ms. Any failure, whether I/O or
 * not, shows an error toast and leaves the process running.
 */
package com.quaronia.launcher;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.quaronia.launcher.util.BackupRestoreUtil;

import java.io.IOException;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final RestoreClickListener parent;

	RestoreConfirmListener(RestoreClickListener clickListener) {
		parent = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			BackupRestoreUtil
					.restore(parent.settings,
							parent.settings.backupFiles[parent.selectedIndex]);
			new Handler().postDelayed(new ProcessKillRunnable(this), 1000);
		} catch (IOException e) {
			Toast.makeText(parent.settings, R.string.pref_error,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e2) {
			Toast.makeText(parent.settings, R.string.pref_error,
					Toast.LENGTH_SHORT).show();
		}
	}
}
