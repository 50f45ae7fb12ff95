/*
 * Binds VolumeSeekBar to the ring stream, whose maximum and current volume give the bar's range
 * and start.
 */
package com.quaronia.switchwidget.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

/**
 * The ringer volume bar.
 */
public class RingtoneSeekBar extends VolumeSeekBar {
    public RingtoneSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, AudioManager.STREAM_RING);
    }
}
