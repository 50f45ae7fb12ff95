package com.quaronia.lowidget.freestyle;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaronia.launcher.R;

/**
 * Setup of the freestyle widget: the user picks a style, which comes back as the result (its
 * index as "style" and its name as the title, with the item id and whether the widget is being
 * added).
 */
public class FreeStyleSelectStyleActivity extends ListActivity {
    public static void start(Activity launcher, int itemId, boolean isAdd) {
        // The result comes back under request code 8091.
        launcher.startActivityForResult(new Intent(launcher, FreeStyleSelectStyleActivity.class).putExtra("item_id", itemId)
                .putExtra("is_add", isAdd), 8091);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.items_freestyle_styles)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // style is the row index into items_freestyle_styles. The cast holds because the adapter
        // holds Strings. The copied extras return item_id and is_add.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("style", position)
                .putExtra(Intent.EXTRA_TITLE, (String) list.getItemAtPosition(position)));
        finish();
    }
}
