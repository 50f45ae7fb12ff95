/*
 * Keeps the dialog's label on the percent that OK will store, using the same +50 offset as
 * IconScaleConfirmListener; touch start and stop need no handling.
 */
package com.quaronia.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the icon size the bar stands at: 50 % at its start.
 */
final class IconScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DrawerPrefActivity activity;
    private final TextView valueText;

    IconScaleSeekListener(DrawerPrefActivity activity, TextView valueText) {
        this.activity = activity;
        this.valueText = valueText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a progress set in code also updates the label; progress 0 shows
        // "50%", progress 30 "80%".
        valueText.setText((progress + 50) + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
