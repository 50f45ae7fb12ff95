package com.quaronia.loscreenshot;

import android.app.Activity;
import android.os.Bundle;

/**
 * The desktop screenshot's last step: a screen with no window that ends at once.
 */
public class HidenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate ends the activity before it is ever drawn.
        finish();
    }
}
