package com.quaronia.vote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quaronia.launcher.R;

/**
 * Shown when the user uninstalls the launcher: asks for a rating in the store.
 */
public class VoteActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, VoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_vote);
    }

    /** Opens the launcher's page in the store. */
    public void onRateClick(View view) {
        try {
            // Any installed store app handles the market scheme. Without one the start throws, and
            // that case is ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store on the device
        }
        // Finishes whether or not the store opened, so the prompt shows only once for each start.
        finish();
    }
}
