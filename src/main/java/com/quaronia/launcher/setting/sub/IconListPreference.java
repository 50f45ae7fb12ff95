package com.quaronia.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference of the settings screens; the chosen entry value goes to the change listener.
 */
public class IconListPreference extends ListPreference {

    /**
     * Only the two-argument constructor exists, the one used when the preference is inflated from
     * XML.
     */
    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
