package com.quaronia.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Stores the action chosen for a gesture row (its index as a String under the row's key) and shows
 * it as the row's summary.
 */
final class GestureActionChooseListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final Preference preference;
	private final String[] entries;

	GestureActionChooseListener(Context context, Preference preference, String[] entries) {
		this.context = context;
		this.preference = preference;
		this.entries = entries;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stored as a String, not an int, and written with apply, so the write reaches disk in the
		// background.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(preference.getKey(), String.valueOf(which)).apply();
		// which must index entries, the same array the dialog lists.
		preference.setSummary(entries[which]);
		dialog.dismiss();
	}
}
