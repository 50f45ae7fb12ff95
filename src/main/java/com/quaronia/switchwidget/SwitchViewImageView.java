package com.quaronia.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a switch's icon for its state; a tap turns the switch over.
 */
public class SwitchViewImageView extends ImageView {
    private SwitchWidget switchWidget;

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchWidget(SwitchWidget switchWidget) {
        this.switchWidget = switchWidget;
        // switchWidget must not be null; the icon follows the current state at once.
        setImageResource(switchWidget.getIcon(switchWidget.isOn()));
    }

    @Override
    public boolean performClick() {
        if (switchWidget != null) {
            // The icon follows the state toggle returns, which for airplane mode from API 17 is
            // the unchanged one.
            setImageResource(switchWidget.getIcon(switchWidget.toggle()));
        }
        // The super call runs even after release(), so click listeners still fire.
        return super.performClick();
    }

    /** Lets go of the switch; taps do nothing after. */
    public void release() {
        switchWidget = null;
    }
}
