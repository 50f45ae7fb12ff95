/*
 * A text tab indicator that offers each key-down and key-up event to TabKeyHandler first, and
 * falls back to normal TextView key handling only when that handler returns false.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Tab indicator view that lets the tab key handler process key events first.
 */
public class AccessibleTabView extends TextView {

	public AccessibleTabView(Context context) {
		super(context);
	}

	public AccessibleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from the handler consumes the event, so TextView's own key handling never
		// runs for it.
		if (TabKeyHandler.handleKeyEvent(this, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (TabKeyHandler.handleKeyEvent(this, keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
