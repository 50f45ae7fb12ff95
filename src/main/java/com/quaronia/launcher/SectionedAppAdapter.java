package com.quaronia.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaronia.launcher.list.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of a list-style drawer page. Sections hold apps or folders and are cut into rows of as
 * many items as the grid has columns; a row starts with its section's name on the section's first
 * row. Sections given whole keep their order; those that addItem makes follow, ordered by name.
 */
final class SectionedAppAdapter extends BaseAdapter implements SectionIndexer {
    private final Launcher launcher;
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<ArrayList<?>> sections = new ArrayList<ArrayList<?>>();
    private final TreeMap<String, ArrayList<AppInfo>> letters = new TreeMap<String, ArrayList<AppInfo>>();
    /** Each row as {section, index of its first item}. */
    private final ArrayList<int[]> rows = new ArrayList<int[]>();
    private int cellsX = 1;
    private DeviceProfile profile;

    SectionedAppAdapter(Launcher launcher, PinnedHeaderListView listView) {
        this.launcher = launcher;
    }

    void setLayoutInfo(int cellsX, int cellsY, DeviceProfile profile) {
        // A value below 1 is raised to 1. A step of 0 would make the row loop in finishSections
        // never end.
        this.cellsX = Math.max(1, cellsX);
        this.profile = profile;
    }

    void addSection(String name, ArrayList<?> items) {
        names.add(name);
        sections.add(items);
    }

    /** Adds the app to the section of that name, which is made when missing. */
    void addItem(String name, AppInfo app) {
        int index = names.indexOf(name);
        if (index >= 0) {
            ((ArrayList<Object>) sections.get(index)).add(app);
            return;
        }
        // The TreeMap keeps made sections sorted by name, so "B" comes before "C" whatever order
        // the apps arrive in.
        ArrayList<AppInfo> apps = letters.get(name);
        if (apps == null) {
            apps = new ArrayList<AppInfo>();
            letters.put(name, apps);
        }
        apps.add(app);
    }

    /** Puts the sections addItem made after the others and cuts all into rows. */
    void finishSections() {
        for (Map.Entry<String, ArrayList<AppInfo>> entry : letters.entrySet()) {
            addSection(entry.getKey(), entry.getValue());
        }
        // Clearing here means a second call doesn't add the made sections twice.
        letters.clear();
        rows.clear();
        for (int s = 0; s < sections.size(); s++) {
            // Each row starts at a multiple of cellsX. For example, 7 items with 3 columns give
            // rows at 0, 3 and 6. An empty section gives no rows.
            for (int i = 0; i < sections.get(s).size(); i += cellsX) {
                rows.add(new int[] { s, i });
            }
        }
        notifyDataSetChanged();
    }

    int getSectionStartPosition(int section) {
        return getPositionForSection(section);
    }

    Object getSectionItem(int section) {
        return names.get(section);
    }

    @Override
    public Object[] getSections() {
        return names.toArray();
    }

    /** The first row of the section, or of the next one that has rows. */
    @Override
    public int getPositionForSection(int section) {
        // A section with no rows maps to the next section's first row. Past the end it maps to the
        // last row, and to 0 when there are no rows.
        for (int row = 0; row < rows.size(); row++) {
            if (rows.get(row)[0] >= section) {
                return row;
            }
        }
        return Math.max(0, rows.size() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position past the end maps to the last row's section.
        return rows.isEmpty() ? 0 : rows.get(Math.min(position, rows.size() - 1))[0];
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = rows.get(position);
        ArrayList<?> items = sections.get(row[0]);
        LinearLayout layout = new LinearLayout(launcher);
        layout.setBaselineAligned(false);
        TextView label = (TextView) launcher.getInflater().inflate(R.layout.pinned_header_listview_side_header, layout, false);
        // profile must be set through setLayoutInfo before the first getView.
        label.setWidth(profile.cellWidth);
        // Every row gets a label of cell width so the items line up. Only a section's first row
        // shows the name.
        if (row[1] == 0) {
            label.setText(names.get(row[0]));
        }
        layout.addView(label);
        for (int i = row[1]; i < row[1] + cellsX; i++) {
            // A short last row is padded with empty views so each cell keeps 1/cellsX of the
            // width.
            View cell = i < items.size() ? launcher.appsView.createAppIcon((ItemInfo) items.get(i)) : new View(launcher);
            layout.addView(cell, new LinearLayout.LayoutParams(0, profile.cellHeight, 1));
        }
        return layout;
    }
}
