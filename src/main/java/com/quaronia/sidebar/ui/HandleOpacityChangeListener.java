/*
 * Forwards each slider change the user makes to the dialog as the handle opacity; the start and
 * stop of a touch do nothing.
 */
package com.quaronia.sidebar.ui;

import android.widget.SeekBar;

/**
 * Applies the opacity slider of the handle window as the user moves it.
 */
final class HandleOpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SidebarOpacityDialog dialog;

    HandleOpacityChangeListener(SidebarOpacityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes set from code are ignored, so loading the saved value into the bar does not
        // apply it again.
        if (fromUser) {
            dialog.setHandleOpacity(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
