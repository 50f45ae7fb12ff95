package com.quaronia.launcher.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The rows of a SimpleSpinner's menu, one label a row.
 */
public class SpinnerItemAdapter extends ArrayAdapter<SpinnerItem> {
    public SpinnerItemAdapter(Context context, ArrayList<SpinnerItem> items) {
        // simple_list_item_1 shows each item's toString, its label.
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
