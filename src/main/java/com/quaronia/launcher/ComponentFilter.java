/*
 * Collects workspace items whose component is in a given set and sorts the matches into
 * caller-owned outputs. Folder shortcuts are grouped per folder in a map, and other items have
 * their views looked up and appended to a list. evaluate fills these collections as a side effect
 * and returns whether the item matched.
 */
package com.quaronia.launcher;

import android.content.ComponentName;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class ComponentFilter implements ItemFilter {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final HashSet components;
	private final HashMap folderContents;
	private final ArrayList views;
	private final HashMap viewMap;
	
	//Constructor
	ComponentFilter(Workspace workspace, HashSet components, HashMap folderContents, ArrayList views, HashMap viewMap) {
		this.workspace = workspace;
		this.components = components;
		this.folderContents = folderContents;
		this.views = views;
		this.viewMap = viewMap;
	}
	
	@Override
	public final boolean evaluate(ItemInfo container, ItemInfo info, ComponentName component) {
		if (container instanceof FolderInfo) {
            if (components.contains(component)) {
                FolderInfo folder = (FolderInfo) container;
                ArrayList<ShortcutInfo> folderViews;
                // A list is created only for the first match in a folder, so later matches in the
                // same folder share that list.
                if (folderContents.containsKey(folder)) {
                    folderViews = (ArrayList<ShortcutInfo>) folderContents.get(folder);
                } else {
                    folderViews = new ArrayList<ShortcutInfo>();
                    folderContents.put(folder, folderViews);
                }
                folderViews.add((ShortcutInfo) info);
                return true;
            }
        } else {
            if (components.contains(component)) {
                // The view comes from viewMap keyed by the item, so an item with no entry adds
                // null to the list.
                views.add((View) viewMap.get(info));
                return true;
            }
        }
		return false;
	}
	
}
