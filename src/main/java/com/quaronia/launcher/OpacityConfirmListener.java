/*
 * When its dialog button is clicked, it stores the slider position as opacity with a 50-point
 * offset and updates the summary. E.g. progress 30 stores 0.8 and shows "80%".
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class OpacityConfirmListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final SeekBar bar;
	final LauncherSetting settings;

	OpacityConfirmListener(LauncherSetting setting, Activity context, SeekBar slider) {
		settings = setting;
		activity = context;
		bar = slider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LauncherPrefs.setOpacity(activity, (float) ((bar.getProgress() + 50) / 100.0));
		settings.opacityPref.setSummary(String.valueOf(bar.getProgress() + 50) + "%");
	}
}
