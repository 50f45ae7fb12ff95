package com.quaronia.launcher.drawergroup;

/**
 * One app of a drawer group: the group's id and the app's component (short flattened form).
 */
public class AppGroupItem {
    /**
     * Nothing here checks for null, but the store's columns are NOT NULL, so an item with a null
     * field is not stored.
     */
    public final String groupId;
    public final String component;

    public AppGroupItem(String groupId, String component) {
        this.groupId = groupId;
        this.component = component;
    }
}
