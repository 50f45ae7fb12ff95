/*
 * Feeds the settings screen's reorderable grid from the activity's list of switch ids. Each cell
 * is built from its id through the switch factory. swap reorders the shared list in place, and
 * that order is what gets saved when edit mode ends.
 */
package com.quaronia.notificationtoolbar;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.quaronia.launcher.R;
import com.quaronia.launcher.util.FontPrefs;
import com.quaronia.switchwidget.SwitchViewImageView;
import com.quaronia.switchwidget.SwitchWidget;
import com.quaronia.switchwidget.util.ReorderableAdapter;
import com.quaronia.switchwidget.util.SwitchWidgetFactory;

import java.util.Collections;

final class SwitchWidgetAdapter implements ReorderableAdapter {
    final NotificationToolbarMoreActivity activity;

    @Override
    public final Object getItem(int i) {
        // The position itself serves as the item.
        return Integer.valueOf(i);
    }

    @Override
    public final void swap(int i, int j) {
        // The swap changes the activity's list directly, with no copy kept.
        Collections.swap(activity.switchList, i, j);
    }

    @Override
    public final int getCount() {
        return activity.switchList.size();
    }

    @Override
    public final View getView(int i) {
        // A new view is inflated on every call, without reusing earlier ones.
        View view = View.inflate(activity, R.layout.lo_switchwidget_item, null);
        SwitchViewImageView switchviewimageview = (SwitchViewImageView) view.findViewById(R.id.switchview);
        // The list entry is the switch's id string; the factory builds the widget, and its label
        // fills the cell's title.
        SwitchWidget switchwidget = SwitchWidgetFactory.create(activity, (String) activity.switchList.get(i));
        switchviewimageview.setSwitchWidget(switchwidget);
        TextView textview = (TextView) view.findViewById(R.id.title);
        textview.setText(switchwidget.getLabel());
        Typeface typeface = FontPrefs.getTypeface(activity);
        // The saved font is applied only when one is set; otherwise the layout's font stays.
        if (typeface != null)
            textview.setTypeface(typeface, FontPrefs.getTypefaceStyle(activity));

        return view;
    }

    SwitchWidgetAdapter(NotificationToolbarMoreActivity notificationToolbarMoreActivity) {
        activity = notificationToolbarMoreActivity;
    }
}
