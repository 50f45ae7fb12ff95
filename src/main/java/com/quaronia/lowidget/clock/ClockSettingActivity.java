package com.quaronia.lowidget.clock;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaronia.launcher.R;

/**
 * The clock widgets' setting: 12- or 24-hour time, stored as clock_24_hour in the default
 * preferences. Request 101 opens it for a clock being added, 102 for the clocks shown.
 */
public class ClockSettingActivity extends ListActivity {
    /**
     * Request code 101 or 102, as in the class comment. The is_add extra comes back with the
     * result.
     */
    public static void start(Activity launcher, int requestCode, boolean isAdd) {
        launcher.startActivityForResult(new Intent(launcher, ClockSettingActivity.class).putExtra("is_add", isAdd), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.items_clock_formats)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Row 1 means 24-hour; every other row means 12-hour. commit writes synchronously, so the
        // value is stored before the result returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("clock_24_hour", position == 1).commit();
        // The starting extras are copied back, so the caller gets is_add with the result.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
