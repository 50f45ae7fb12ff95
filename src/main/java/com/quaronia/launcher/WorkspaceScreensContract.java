package com.quaronia.launcher;

import android.net.Uri;

final class WorkspaceScreensContract implements LauncherColumns {
	/**
	 * Screens table URI; writes through it notify observers.
	 */
	static final Uri CONTENT_URI = Uri.parse("content://com.quaronia.launcher.settings/workspaceScreens?notify=true");

	/**
	 * Position of the screen among the desktop pages, from 0; the row's _id is the screen id.
	 */
	static final String SCREEN_RANK = "screenRank";
}
