/*
 * TabWidget that passes focus it receives on to the currently selected tab view, and can find the
 * index of a given tab view.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class FocusOnlyTabWidget extends TabWidget {

    public FocusOnlyTabWidget(Context context) {
        super(context);
    }

    public FocusOnlyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusOnlyTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Linear scan over the tab views by identity; returns -1 when the view is not a tab of this
     * widget.
     */
    public final int indexOfTabView(View view) {
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            if (getChildTabViewAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when the widget itself gains focus and has at least one tab.
        if ((v == this) && (hasFocus) && (getTabCount() > 0)) {
            View tabToFocus = null;
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; ++i) {
                View tv = getChildTabViewAt(i);
                if (tv.isSelected()) {
                    tabToFocus = tv;
                    break;
                }
            }
            tabToFocus.requestFocus();
        }
    }
}
