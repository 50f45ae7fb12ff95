package com.quaronia.lowidget.rahmen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Setup of the photo frame widget: the user picks a picture, which comes back as the result (a
 * view intent of the picture, with the item id and whether the widget is being added).
 */
public class SelectRahmenActivity extends Activity {
    public static void start(Activity launcher, int itemId, boolean isAdd) {
        launcher.startActivityForResult(new Intent(launcher, SelectRahmenActivity.class).putExtra("item_id", itemId)
                .putExtra("is_add", isAdd), 8087);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only on a fresh start; after a recreation the picker started earlier is still
            // pending and its result still arrives here.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The result carries the picked picture's uri plus the item_id and is_add extras
            // copied from the launching intent.
            setResult(RESULT_OK, new Intent(Intent.ACTION_VIEW, data.getData()).putExtras(getIntent()));
        }
        // Finishes in every case; without RESULT_OK the caller gets RESULT_CANCELED.
        finish();
    }
}
