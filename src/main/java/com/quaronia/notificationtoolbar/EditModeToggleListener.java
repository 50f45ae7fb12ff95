/*
 * Switches the settings screen's switch grid into or out of reorder mode. Turning the mode on
 * allows dragging, locks scrolling and greys every cell. Turning it off saves the switch order for
 * the widget, broadcasts a widget update and clears the grey.
 */
package com.quaronia.notificationtoolbar;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.quaronia.switchwidget.util.SwitchWidgetUtils;

final class EditModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationToolbarMoreActivity activity;

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = 0;
        // Dragging and the scroll lock follow the checkbox together, so a drag gesture is not
        // taken by the scroll view.
        activity.switchGrid.setDragEnabled(isChecked);
        activity.scrollView.setTouchLocked(isChecked);
        if (!isChecked) {
            // The saved order is the list as the adapter's swap calls left it during dragging. The
            // broadcast carries the same widget id under "WidgetId".
            SwitchWidgetUtils.saveSwitches(activity, activity.widgetId, activity.switchList);
            Intent intent = new Intent("com.quaronia.switchwidget.ACTION_SWITCH_WIDGET_UPDATE");
            intent.putExtra("WidgetId", activity.widgetId);
            activity.sendBroadcast(intent);

            // The shared counter starts at 0 in both branches. The alpha of 00 makes the
            // background fully transparent, which removes the edit highlight.
            for (; i < activity.switchGrid.getChildCount(); i++)
                activity.switchGrid.getChildAt(i).setBackgroundColor(Color.parseColor("#00ffffff"));

            // The title and the progress view trade visibility with the mode: the title shows only
            // while editing.
            activity.titleView.setVisibility(View.INVISIBLE);
            activity.progressView.setVisibility(View.VISIBLE);
        } else {
            for (; i < activity.switchGrid.getChildCount(); i++) {
                activity.switchGrid.getChildAt(i).setBackgroundColor(Color.parseColor("#55aaaaaa"));
            }
            activity.titleView.setVisibility(View.VISIBLE);
            activity.progressView.setVisibility(View.INVISIBLE);
        }
    }

    EditModeToggleListener(NotificationToolbarMoreActivity notificationToolbarMoreActivity) {
        activity = notificationToolbarMoreActivity;
    }
}
