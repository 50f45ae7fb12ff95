package com.quaronia.sidebar.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A settings row with a 0-100 slider under its title. The value the user lets go at goes to the
 * change listener as a String; the listener stores it.
 */
public class SeekBarPreference extends Preference {
    private int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the slider; the change listener is not called. */
    public void setValue(int value) {
        // notifyChanged rebinds the row, which moves the slider to value.
        this.value = value;
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // The normal preference row comes first, so the slider is child 1, as onBindView expects.
        box.addView(super.onCreateView(parent));
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(100);
        box.addView(bar);
        return box;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = (SeekBar) ((ViewGroup) view).getChildAt(1);
        // No listener is attached while the stored value is applied; a fresh one goes on
        // afterwards.
        bar.setOnSeekBarChangeListener(null);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBarValueListener(this));
    }

    /** The user let go of the slider at newValue. */
    void onValueChosen(int newValue) {
        // value changes only if the listener accepts; on refusal the slider keeps the new position
        // until the next bind resets it.
        if (callChangeListener(String.valueOf(newValue))) {
            value = newValue;
        }
    }
}
