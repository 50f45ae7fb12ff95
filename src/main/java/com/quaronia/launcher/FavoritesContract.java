/*
 * Builds content URIs for the favorites table: the list URI with or without change notification,
 * the list URI under a second provider authority, and a per-item URI addressed by row id that
 * never notifies.
 */
package com.quaronia.launcher;

import android.net.Uri;

/**
 * Content {@link Uri}s for the favorites table.
 */
public final class FavoritesContract implements FavoritesColumns {
	static final Uri LEGACY_CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
	
	static final Uri CONTENT_URI = Uri.parse("content://com.quaronia.launcher.settings/favorites?notify=true");

	static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.quaronia.launcher.settings/favorites?notify=false");

	static Uri getItemUri(long itemId) {
		return Uri.parse("content://com.quaronia.launcher.settings/favorites/" + itemId + "?notify=false");
	}
}
