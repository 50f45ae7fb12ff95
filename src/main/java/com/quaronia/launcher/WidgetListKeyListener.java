package com.quaronia.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on the last tab and the market button: left and right move focus between the two.
 */
final class WidgetListKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : 0;
        View next = direction != 0 ? view.focusSearch(direction) : null;
        // Focus moves on key down only, but the up event of a key that has a target is consumed
        // too.
        if (next != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            next.requestFocus(direction);
        }
        return next != null;
    }
}
