package com.quaronia.launcher.widget;

/**
 * An item of a SimpleSpinner's menu: its id and label.
 */
public class SpinnerItem {
    public final int id;
    private final String label;

    public SpinnerItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public String toString() {
        // ArrayAdapter shows each row through toString, so this is the visible label.
        return label;
    }
}
