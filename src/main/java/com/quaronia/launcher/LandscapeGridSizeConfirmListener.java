package com.quaronia.launcher;

import android.app.Activity;
import android.widget.NumberPicker;

/**
 * Stores the landscape grid size the pickers show and puts it in the row's summary.
 */
final class LandscapeGridSizeConfirmListener extends GridSizeConfirmListener {
    LandscapeGridSizeConfirmListener(DrawerPrefActivity activity, NumberPicker rows, NumberPicker columns,
            Activity dialogActivity) {
        // true selects the landscape fields, pref and summary row in the parent's onClick.
        super(activity, rows, columns, dialogActivity, true);
    }
}
