/*
 * Matches items whose component's package is in the given set, adding each matching component to
 * the caller's matched set. The parent and child items are ignored.
 */
package com.quaronia.launcher;

import android.content.ComponentName;

import java.util.HashSet;

final class PackageNameFilter implements ItemFilter {
	
	//~ Outer Class Reference
	final Workspace workspace;
	
	private final HashSet packageNames;
	private final HashSet matched;

	//Constructor
	PackageNameFilter(Workspace workspace, HashSet packageNames, HashSet matched) {
		this.workspace = workspace;
		this.packageNames = packageNames;
		this.matched = matched;
	}
	
	@Override
	public final boolean evaluate(ItemInfo parent, ItemInfo child, ComponentName component) {
		if (packageNames.contains(component.getPackageName())) {
			matched.add(component);
			return true;
		}
		return false;
	}

}
