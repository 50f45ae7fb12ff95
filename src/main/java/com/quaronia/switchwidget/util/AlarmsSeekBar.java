/*
 * Binds VolumeSeekBar to the alarm stream, whose maximum and current volume give the bar's range
 * and start.
 */
package com.quaronia.switchwidget.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

/**
 * The alarm volume bar.
 */
public class AlarmsSeekBar extends VolumeSeekBar {
    public AlarmsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, AudioManager.STREAM_ALARM);
    }
}
