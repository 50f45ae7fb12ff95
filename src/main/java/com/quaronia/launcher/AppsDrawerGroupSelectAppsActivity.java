/*
 * Edits one drawer group: its name, its keep-apps flag and which apps belong to it. The group id,
 * name and flag arrive as extras from launchGroupEditor, the app list is loaded by LoadAppsTask,
 * and ItemClick toggles apps in selectedApps. saveGroup then rewrites the group's items in
 * AppGroupStore and replaces the group's four-field record in the drawer groups preference.
 */
package com.quaronia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.c.a.b;
import com.quaronia.launcher.drawergroup.AppGroupItem;
import com.quaronia.launcher.drawergroup.AppGroupStore;
import com.quaronia.launcher.setting.data.LauncherPrefs;

import java.util.ArrayList;

public class AppsDrawerGroupSelectAppsActivity extends Activity {
    
    private EditText groupNameEdit;
    ListView appList;
    ArrayList<AppInfo> appItems;
    
    LauncherModel launcherModel;
    Drawable iconDrawable;
    AppGroupStore groupStore;
    ArrayList<ComponentName> selectedApps;
    CheckBox keepAppsCheck;
    AppListAdapter appAdapter;
    String groupId;
    private LinearLayout buttonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_drawer_group_select_apps);
	groupId = getIntent().getStringExtra("extra_group_id");
	String groupName = getIntent().getStringExtra("extra_group_name");
	// A missing flag extra defaults to 1, so the box starts checked.
	int keepApps = getIntent().getIntExtra("extra_group_is_keepapps", 1);

	groupNameEdit = (EditText) findViewById(R.id.group_edit);
	View keepAppsContainer = findViewById(R.id.group_iskeepapps);
	keepAppsCheck = (CheckBox) findViewById(R.id.group_checkbox);
	appList = (ListView) findViewById(R.id.group_applist);
	AppContext appContext = AppContext.getInstance();
	launcherModel = appContext.getModel();
	iconDrawable = appContext.getIconCache().getDefaultIcon();

	// 设置group名称
	setTitle(groupName);
	groupNameEdit.setText(groupName);
	keepAppsCheck.setChecked(keepApps == 1);
	buttonLayout =  (LinearLayout) findViewById(R.id.button_layout);
	buttonLayout.setVisibility(View.VISIBLE);
	Button done = (Button) findViewById(R.id.done);
	Button cancel = (Button) findViewById(R.id.cancel);
	done.setOnClickListener(new DoneClickListener(this));
	cancel.setOnClickListener(new CancelClickListener(this));
	keepAppsContainer.setOnClickListener(new KeepAppsClickListener(this));

	appAdapter = new AppListAdapter(this);
	appList.setAdapter(appAdapter);
	// Loading starts last, after the adapter is attached to the list.
	new LoadAppsTask(this).execute(new Integer[] {});
    }

    @Override
    protected void onResume() {
	super.onResume();
	b.b(this);
    }

    @Override
    protected void onPause() {
	super.onPause();
	b.a(this);
    }

    protected final void saveGroup() {
	try {
	    if (groupStore == null) {
			groupStore = AppGroupStore.getInstance(this);
	    }
	    // 先保存应用选择的组/app 数据
	    AppGroupStore store = groupStore;
	    String gid = groupId;
	    ArrayList<ComponentName> selectedApps = this.selectedApps;

	    // Stored items are replaced, not merged: the group is cleared, then one item is added per
	    // selected app, using its short flattened component name.
	    store.clearGroup(gid);
	    for (ComponentName cn : selectedApps) {
		store.addItem(new AppGroupItem(gid, cn.flattenToShortString()));
	    }
	    StringBuffer sb = new StringBuffer();
	    // The new record is id;name;hasApps;keepApps; with hasApps 1 when any app is selected. For
	    // example, "g2;Office;1;0;" for three apps with the box unchecked.
	    sb.append(groupId).append(";").append(groupNameEdit.getText())
		    .append(";").append((selectedApps.size() != 0 ? 1 : 0))
		    .append(";").append((keepAppsCheck.isChecked() ? 1 : 0))
		    .append(";");

	    StringBuffer sbpreference = new StringBuffer();
	    String preference = LauncherPrefs.getDrawerGroups(this);
	    String[] groupInfo = preference.split(";");

	    // Every other record is copied field by field, and only the record whose id matches is
	    // replaced, so an id absent from the preference adds nothing. Example:
	    // "g1;Games;1;1;g2;Work;0;1;" becomes "g1;Games;1;1;g2;Office;1;0;".
	    for (int i = 0; i < groupInfo.length; i += 4) {// 4個ずつ塊個読み込み
		String gid0 = groupInfo[i];
		if (TextUtils.equals(gid0, groupId)) {
			sbpreference.append(sb.toString());
		} else {
		    String groupName0 = groupInfo[i + 1];
		    String hasApps0 = groupInfo[i + 2];
		    String keepApps0 = groupInfo[i + 3];
		    sbpreference.append(gid0).append(";").append(groupName0)
			    .append(";").append(hasApps0).append(";")
			    .append(keepApps0).append(";");
		}
	    }

	    // 保存group名称
	    LauncherPrefs.setDrawerGroups(this, sbpreference.toString());
	    // RESULT_OK is set only when every step above succeeded; on an exception the stack trace
	    // is printed and no result is set.
	    setResult(RESULT_OK);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    @Override
    protected void onStop() {
	super.onStop();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	appItems.clear();
	appItems = null;
	iconDrawable = null;
	groupStore = null;
	selectedApps.clear();
	selectedApps = null;
    }

    public void ItemClick(View view) {
	AppInfo app = (AppInfo) view.getTag();
	CheckBox mark = (CheckBox) view.findViewById(R.id.mark);
	
	if (selectedApps != null) {
		// Toggles membership and keeps the row's check mark in step; the view's tag must be an
		// AppInfo.
		if (selectedApps.contains(app.componentName)) {
		selectedApps.remove(app.componentName);
		mark.setChecked(false);
	    } else {
		selectedApps.add(app.componentName);
		mark.setChecked(true);
	    }
	}
    }
    
    public final void applySelection() {
		Launcher.sortAppList(appItems);
		Launcher.filterHiddenApps(this, appItems);
		Launcher.filterGroupApps(this, appItems, groupId);
    }
    
    
    public final void mergeSelectedApps(ArrayList<AppInfo> srcdata) {
    	// Adds each selected app from srcdata that is not yet in appItems, comparing component
    	// names by their string forms; nothing happens when no app is selected.
    	if (selectedApps == null || selectedApps.size() <= 0) {
    		return;
    	}
    	boolean isExist = false;
    	for (AppInfo item : srcdata) {
    		// check if selected
    		if (selectedApps.contains(item.componentName)) {
    			isExist = false;
    			for (AppInfo selected : appItems) {
       				if (TextUtils.equals(""+selected.componentName, ""+item.componentName)){
    					isExist = true;
    					break;
    				}
    			}
    			if (!isExist) {
    				appItems.add(item);
    			}
    			
    		}
    	}
    }
    
    public static void launchGroupEditor(Activity act, DrawerGroupInfo groupInfo) {
		Intent intent = new Intent(act,
				AppsDrawerGroupSelectAppsActivity.class);
		intent.putExtra("extra_group_id",
				groupInfo.id);
		intent.putExtra("extra_group_name",
				groupInfo.name);
		intent.putExtra(
				"extra_group_is_keepapps",
				groupInfo.keepApps);
		try {
			// Starts with request code 1001; if starting fails, it is retried once with
			// FLAG_ACTIVITY_NEW_TASK.
			act.startActivityForResult(intent,
					1001);
		} catch (Exception e) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivityForResult(intent,
					1001);
		}
	}
}
