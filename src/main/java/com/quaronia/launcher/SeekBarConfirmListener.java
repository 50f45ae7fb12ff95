/*
 * When its dialog button is clicked, it stores the slider progress as a fraction and shows it as a
 * percentage in the percent preference's summary. There is no offset, so progress 40 stores 0.4
 * and shows "40%".
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.quaronia.launcher.setting.data.LauncherPrefs;

final class SeekBarConfirmListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final SeekBar bar;
	final LauncherSetting settings;

	SeekBarConfirmListener(LauncherSetting setting, Activity context, SeekBar slider) {
		settings = setting;
		activity = context;
		bar = slider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LauncherPrefs.setPercent(activity, (float) (bar.getProgress() / 100.0));
		settings.percentPref.setSummary(String.valueOf(bar.getProgress()) + "%");
	}
}
