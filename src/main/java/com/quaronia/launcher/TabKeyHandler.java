package com.quaronia.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a drawer tab: down moves into the drawer's pages; the tab strip handles the others.
 */
final class TabKeyHandler {
    private TabKeyHandler() {
    }

    static boolean handleKeyEvent(View tab, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        // Focus moves only on key up, yet down and up are both consumed, so the strip never moves
        // focus itself.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            tab.getRootView().findViewById(R.id.apps_customize_pane_content).requestFocus();
        }
        return true;
    }
}
