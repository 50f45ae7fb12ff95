package com.quaronia.sidebar.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;

/**
 * Window for adjusting the sidebar drag handle: a preview of the handle and a slider for its
 * opacity, stored as the user moves it.
 */
public class SidebarOpacityDialog extends Dialog {
    private final View handle;

    public SidebarOpacityDialog(Context context) {
        super(context);
        setTitle(R.string.adjust_handle_title);
        handle = new View(context);
        handle.setBackgroundColor(context.getResources().getColor(R.color.sidebar_drag_handle));
        SeekBar bar = new SeekBar(context);
        bar.setMax(100);
        // Progress is set before the listener is attached, so opening the dialog stores nothing.
        bar.setProgress(LauncherPrefs.getDragHandleOpacity(context));
        bar.setOnSeekBarChangeListener(new HandleOpacityChangeListener(this));
        LinearLayout box = new LinearLayout(context);
        // Zero width with weight 1 gives the slider all the width the handle preview leaves.
        box.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(handle);
        setContentView(box);
        // Progress 0..100 maps to alpha 0..1, e.g. 40 gives 0.4.
        handle.setAlpha(bar.getProgress() / 100f);
        refreshWindow();
    }

    /** Sizes the handle preview for the current orientation: a quarter of the screen's height. */
    public void refreshWindow() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // e.g. 480 px tall on a 1920 px screen; width 12 dp is 24 px at density 2.
        int height = getContext().getResources().getDisplayMetrics().heightPixels / 4;
        handle.setLayoutParams(new LinearLayout.LayoutParams((int) (12 * density), height));
    }

    /** Stores the handle's opacity (percent) and shows it on the preview. */
    void setHandleOpacity(int opacity) {
        LauncherPrefs.setDragHandleOpacity(getContext(), opacity);
        handle.setAlpha(opacity / 100f);
    }
}
