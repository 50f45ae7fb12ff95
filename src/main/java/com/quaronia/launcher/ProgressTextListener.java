/*
 * On every change, including changes made in code, it writes the seek bar position plus 50 as a
 * percentage into the text view; e.g. progress 25 shows "75%". Touch start and stop do nothing.
 */
package com.quaronia.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressTextListener implements SeekBar.OnSeekBarChangeListener {
	final LauncherSetting settings;
	private final TextView summaryView;

	ProgressTextListener(LauncherSetting settings, TextView summaryView) {
		this.settings = settings;
		this.summaryView = summaryView;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		summaryView.setText(String.valueOf(progress + 50) + "%");
	}
}
