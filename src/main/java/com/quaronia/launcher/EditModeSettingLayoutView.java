/*
 * Plain LinearLayout that meets the ScreenElement contract: it ignores layout changes and always
 * reports page 0.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EditModeSettingLayoutView extends LinearLayout implements
        ScreenElement {

	public EditModeSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayoutChanged() {
    }

    @Override
    public final int getCurrentPage() {
        return 0;
    }
}
