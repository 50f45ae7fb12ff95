package com.quaronia.lowidget.freestyle;

import android.app.Activity;
import android.content.Intent;

/**
 * The settings of a freestyle widget on the desktop: the style screen, for the widget's item.
 */
public class FreeStyleSettingActivity extends FreeStyleSelectStyleActivity {
    public static void start(Activity launcher, int itemId) {
        // Same screen, but under request code 8093 and with is_add false, so the caller can tell
        // an edit from an add.
        launcher.startActivityForResult(new Intent(launcher, FreeStyleSettingActivity.class).putExtra("item_id", itemId)
                .putExtra("is_add", false), 8093);
    }
}
