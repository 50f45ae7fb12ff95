/*
 * On the dialog's confirm, saves the rows and columns the two pickers show, for portrait or for
 * landscape. It copies them into the activity's drawerGrid so that it matches the saved pref, and
 * writes "rows x columns" as the summary of the matching grid-size row. The four-argument
 * constructor gives the portrait form.
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Stores the portrait grid size the pickers show and puts it in the row's summary.
 */
class GridSizeConfirmListener implements DialogInterface.OnClickListener {
    final DrawerPrefActivity activity;
    private final NumberPicker rows;
    private final NumberPicker columns;
    private final Activity dialogActivity;
    /**
     * Selects which pref, which drawerGrid fields and which row are updated. It is false unless
     * the five-argument constructor sets it.
     */
    private final boolean landscape;

    GridSizeConfirmListener(DrawerPrefActivity activity, NumberPicker rows, NumberPicker columns, Activity dialogActivity) {
        this(activity, rows, columns, dialogActivity, false);
    }

    GridSizeConfirmListener(DrawerPrefActivity activity, NumberPicker rows, NumberPicker columns, Activity dialogActivity,
            boolean landscape) {
        this.activity = activity;
        this.rows = rows;
        this.columns = columns;
        this.dialogActivity = dialogActivity;
        this.landscape = landscape;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherPrefs.setDrawerGridSize(dialogActivity, landscape, rows.getValue(), columns.getValue());
        if (landscape) {
            activity.drawerGrid.drawerLandscapeRows = rows.getValue();
            activity.drawerGrid.drawerLandscapeColumns = columns.getValue();
        } else {
            activity.drawerGrid.drawerRows = rows.getValue();
            activity.drawerGrid.drawerColumns = columns.getValue();
        }
        (landscape ? activity.landscapeGridSizePref : activity.gridSizePref).setSummary(rows.getValue() + " x " + columns.getValue());
    }
}
