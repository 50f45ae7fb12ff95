/*
 * Mirrors the seek bar's position into a text view as it moves; nothing is stored here, and the
 * touch-tracking callbacks do nothing.
 */
package com.quaronia.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the text size the bar stands at, in percent.
 */
final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DrawerPrefActivity activity;
    private final TextView valueText;

    TextSizeSeekListener(DrawerPrefActivity activity, TextView valueText) {
        this.activity = activity;
        this.valueText = valueText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so moves made in code update the text too; a progress of 120 shows
        // 120%.
        valueText.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
