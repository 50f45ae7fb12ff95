package com.quaronia.switchwidget.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar bound to the volume of one audio stream: it starts at the stream's volume and sets
 * it as the user moves it.
 */
class VolumeSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private final AudioManager audioManager;
    private final int stream;

    VolumeSeekBar(Context context, AttributeSet attrs, int stream) {
        super(context, attrs);
        this.stream = stream;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The max is set before the progress so the current volume is not clamped to the bar's
        // earlier range.
        setMax(audioManager.getStreamMaxVolume(stream));
        setProgress(audioManager.getStreamVolume(stream));
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves write the volume, so the setProgress in the constructor does not set it
        // back to itself.
        if (fromUser) {
            // Flags 0: no volume panel is shown and no sound is played.
            audioManager.setStreamVolume(stream, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Stops setting the volume. */
    public void release() {
        // Once the listener is removed, moving the bar no longer changes the volume.
        setOnSeekBarChangeListener(null);
    }
}
