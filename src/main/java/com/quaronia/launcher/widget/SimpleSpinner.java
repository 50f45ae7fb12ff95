/*
 * Button that shows a modal list popup anchored to itself when clicked. The popup's rows come from
 * the adapter set with setMenuAdapter. Picking a row closes the popup and passes that row's item
 * to the listener.
 */
package com.quaronia.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListPopupWindow;

import com.quaronia.launcher.R;

/**
 * A menu button: a click drops down its items, and choosing one tells the listener.
 */
public class SimpleSpinner extends Button implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final ListPopupWindow popup;
    private SpinnerItemAdapter adapter;
    private OnMenuItemClickListener listener;

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setOnItemClickListener(this);
        // Modal, so the popup holds focus while it is open.
        popup.setModal(true);
        setOnClickListener(this);
    }

    public void setMenuAdapter(SpinnerItemAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void showMenu(View anchor) {
        popup.setAnchorView(anchor);
        // The width comes from a fixed dimension, not from the row contents.
        popup.setContentWidth(getResources().getDimensionPixelSize(R.dimen.drawer_menu_width));
        popup.show();
    }

    public void dismissMenu() {
        popup.dismiss();
    }

    @Override
    public void onClick(View view) {
        showMenu(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissMenu();
        if (listener != null) {
            // position indexes the same adapter the popup shows, so setMenuAdapter must have run
            // before any click; the listener is optional.
            listener.onMenuItemClick(adapter.getItem(position));
        }
    }
}
