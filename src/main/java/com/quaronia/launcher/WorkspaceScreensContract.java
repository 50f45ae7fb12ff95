package com.quaronia.launcher;

import android.net.Uri;

final class WorkspaceScreensContract implements LauncherColumns {
	/**
	 * Screens table URI; writes through it notify observers.
	 */
	static final Uri CONTENT_URI = Uri.parse("content://com.quaronia.launcher.settings/workspaceScreens?notify=true");
}
