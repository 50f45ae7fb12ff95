/*
 * Shows one checkable row per tool, and row i stands for the tool id at index i of
 * NotificationToolbarMoreActivity.tabOrder, so the lo_tool_entries labels must follow that order.
 * start passes in the earlier selection, onCreate ticks the matching rows, and onPause writes the
 * ticked ids back through LauncherPrefs.
 */
package com.quaronia.launcher.hide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaronia.launcher.R;
import com.quaronia.launcher.setting.data.LauncherPrefs;
import com.quaronia.notificationtoolbar.NotificationToolbarMoreActivity;

/**
 * The Lo tools picker: the user ticks tools among the toolbar's (all apps, Wi-Fi, data, torch,
 * boost); the ticked ones are stored, ";"-separated, when the picker closes.
 */
public class ChoseCustomItemActivity extends Activity {
    private String[] tools;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("intent_key_title"));
        tools = NotificationToolbarMoreActivity.tabOrder.split(";");
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice,
                getResources().getTextArray(R.array.lo_tool_entries)));
        // The leading ";" lets every id, the first one too, match as ";id;". For example, items
        // "TAB_WIFI;TAB_TORCH;" become ";TAB_WIFI;TAB_TORCH;", which ticks both tools. A list
        // without a trailing ";" never ticks its last id.
        String selected = ";" + getIntent().getStringExtra("intent_key_items");
        for (int i = 0; i < tools.length; i++) {
            list.setItemChecked(i, selected.contains(";" + tools[i] + ";"));
        }
        setContentView(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < tools.length; i++) {
            if (list.isItemChecked(i)) {
                chosen.append(tools[i]).append(';');
            }
        }
        // This runs on every pause, not only on finish. The saved string always ends in ";", or is
        // "" when nothing is ticked, which is the form onCreate matches.
        LauncherPrefs.setLoToolItems(this, chosen.toString());
    }

    /** Opens the picker with the tools ticked before (";"-separated) and a title. */
    public static void start(Context context, String items, String title) {
        // NEW_TASK lets a context that is not an activity start the picker.
        context.startActivity(new Intent(context, ChoseCustomItemActivity.class)
                .putExtra("intent_key_items", items).putExtra("intent_key_title", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
