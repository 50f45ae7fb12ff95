package com.quaronia.sidebar.ui;

import android.widget.SeekBar;

/**
 * Hands the slider's value to its preference when the user lets go of it.
 */
final class SeekBarValueListener implements SeekBar.OnSeekBarChangeListener {
    final SeekBarPreference preference;

    SeekBarValueListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Only the release reports, so one drag makes one change, not one per step.
        preference.onValueChosen(seekBar.getProgress());
    }
}
