/*
 * Binds VolumeSeekBar to the music stream, whose maximum and current volume give the bar's range
 * and start.
 */
package com.quaronia.switchwidget.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

/**
 * The media volume bar.
 */
public class MediaSeekBar extends VolumeSeekBar {
    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, AudioManager.STREAM_MUSIC);
    }
}
