/*
 * Updates the dialog's value text as the transparency bar moves, showing progress out of 255 as a
 * whole percent. For example, progress 128 shows 50% and 255 shows 100%. The touch start and stop
 * callbacks do nothing.
 */
package com.quaronia.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the transparency the bar stands at, in percent.
 */
final class IconBgTransparentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DrawerPrefActivity activity;
    private final TextView valueText;

    IconBgTransparentSeekListener(DrawerPrefActivity activity, TextView valueText) {
        this.activity = activity;
        this.valueText = valueText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueText.setText(progress * 100 / 255 + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
