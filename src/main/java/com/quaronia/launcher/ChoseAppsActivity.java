/*
 * Shows a multi-choice list of launchable apps, pre-ticks those whose flattened component names
 * the caller passed in, and on Done returns the ticked names together with the title it was opened
 * with. The static launch method starts it for a result with the extras onCreate reads.
 * loadLaunchableApps fills two parallel lists, so list row i shows labels[i] and stands for
 * apps.get(i).
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user tick apps among the installed launchable apps and hands the ticked ones back, as
 * flattened component names, in "intent_key_apps".
 */
public class ChoseAppsActivity extends Activity {

    private ListView appList;
    /**
     * Components in row order. finishWithCheckedApps maps checked row positions back through this
     * list, so it must stay parallel to the adapter's labels.
     */
    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("intent_key_title"));
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        // The excluded packages extra may be absent; loadLaunchableApps then leaves nothing out.
        loadLaunchableApps(this, intent.getStringExtra("intent_key_excluded_packages"), apps, labels);
        appList = new ListView(this);
        appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appList.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // Null when the caller passed no list, in which case every row starts unticked.
        ArrayList<String> selected = intent.getStringArrayListExtra("intent_key_apps");
        for (int i = 0; i < apps.size(); i++) {
            appList.setItemChecked(i, selected != null && selected.contains(apps.get(i).flattenToString()));
        }
        Button done = new Button(this);
        done.setText(R.string.chose_apps_done);
        done.setOnClickListener(new ChoseAppsDoneClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the list take all the height the Done button leaves.
        layout.addView(appList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    /** Returns the ticked apps to the caller and closes. */
    void finishWithCheckedApps() {
        ArrayList<String> chosen = new ArrayList<String>();
        for (int i = 0; i < apps.size(); i++) {
            if (appList.isItemChecked(i)) {
                chosen.add(apps.get(i).flattenToString());
            }
        }
        // The title is echoed back, so the result carries the same title extra the caller sent.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("intent_key_apps", chosen)
                .putExtra("intent_key_title", getIntent().getStringExtra("intent_key_title")));
        finish();
    }

    /**
     * Fills the two lists with the launchable apps sorted by label, leaving out the packages of
     * the ";"-separated list (may be null).
     */
    public static void loadLaunchableApps(Context context, String excludedPackages, List<ComponentName> components, List<CharSequence> labels) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorting before filtering keeps both output lists in label order.
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : infos) {
            // Wrapping in semicolons matches whole package names only. "com.quaronia.launcher;"
            // becomes ";com.quaronia.launcher;", which contains ";com.quaronia.launcher;", so that
            // app is dropped, while an entry "com.quaronia;" would not match it.
            if (excludedPackages == null || !(";" + excludedPackages).contains(";" + info.activityInfo.packageName + ";")) {
                components.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                labels.add(info.loadLabel(pm));
            }
        }
    }

    /**
     * Opens the picker for a result, with the apps ticked before (flattened components), the
     * packages to leave out (";"-separated) and a title.
     */
    public static void launch(Activity activity, ArrayList<String> apps, String excludedPackages, String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChoseAppsActivity.class)
                .putStringArrayListExtra("intent_key_apps", apps)
                .putExtra("intent_key_excluded_packages", excludedPackages)
                .putExtra("intent_key_title", title), requestCode);
    }
}
