package com.quaronia.launcher;

/**
 * Told when a drag has rested long enough over something for it to react.
 */
interface OnAlarmListener {
    /**
     * Called once the drag has rested long enough.
     */
    void onAlarm();
}
