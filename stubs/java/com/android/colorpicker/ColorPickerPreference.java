// Stand-in for the colour-picker preference of the outside colorpicker library, which no registry
// serves: a settings row with a colour swatch; a click offers a small palette and stores the pick.
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ColorPickerPreference extends Preference implements DialogInterface.OnClickListener {
    private static final int[] PALETTE = {0xff000000, 0x99000000, 0xffffffff, 0xff33b5e5, 0xff99cc00,
            0xffffbb33, 0xffff4444, 0xffaa66cc};
    private int color;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets, stores and shows the colour. */
    public void setColor(int argb) {
        color = argb;
        persistInt(argb);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        color = restore ? getPersistedInt(color) : (Integer) defaultValue;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (frame != null) {
            frame.removeAllViews();
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            frame.addView(swatch, size, size);
            frame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        String[] names = new String[PALETTE.length];
        for (int i = 0; i < PALETTE.length; i++) {
            names[i] = String.format("#%08X", PALETTE[i]);
        }
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(names, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callChangeListener(PALETTE[which])) {
            setColor(PALETTE[which]);
        }
    }
}
