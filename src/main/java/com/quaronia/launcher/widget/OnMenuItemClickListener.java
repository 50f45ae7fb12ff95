package com.quaronia.launcher.widget;

/**
 * Told which item of a SimpleSpinner's menu was chosen.
 */
public interface OnMenuItemClickListener {
    /**
     * Gets the SpinnerItem of the chosen row; its id tells the items apart.
     */
    void onMenuItemClick(SpinnerItem item);
}
