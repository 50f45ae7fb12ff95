package com.quaronia.launcher;

import java.util.ArrayList;

/**
 * The drawer groups of the groups pref, in its order.
 */
final class AppGroupData {
    /**
     * The list order is the order of the drawer's group pages.
     */
    final ArrayList<DrawerGroupInfo> groups = new ArrayList<DrawerGroupInfo>();
}
