/*
 * Builds a folder's desktop icon together with its Folder pane. fromXml inflates both, ties them
 * to one FolderInfo and binds the folder, which fills itself and then calls update on this icon.
 * update shows the title and a fresh preview of the folder's first apps, and performClick asks the
 * launcher to open the folder.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A folder on the desktop: the preview of its apps over the folder background, and its title. A
 * tap opens its folder.
 */
public class FolderIcon extends LinearLayout {
    Folder folder;
    private Launcher launcher;
    private FolderInfo info;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static FolderIcon fromXml(Launcher launcher, FolderInfo info) {
        LayoutInflater inflater = LayoutInflater.from(launcher);
        FolderIcon icon = (FolderIcon) inflater.inflate(R.layout.items_folder_icon, null);
        icon.launcher = launcher;
        icon.info = info;
        icon.setTag(info);
        // Inflated against the drag layer for its layout params but not attached. launcher and
        // info are set first because bind calls updateContents, which calls update on this icon,
        // and update reads both.
        icon.folder = (Folder) inflater.inflate(R.layout.items_folder, launcher.dragLayer, false);
        icon.folder.bind(launcher, info, icon);
        return icon;
    }

    Drawable getPreviewDrawable(Launcher launcher) {
        Resources res = launcher.getResources();
        return new FolderPreviewDrawable(res, info.contents, res.getDimensionPixelSize(R.dimen.app_icon_size));
    }

    /** Shows the folder's title and apps as they are now. */
    void update() {
        ((TextView) findViewById(R.id.folder_icon_name)).setText(info.title);
        ((ImageView) findViewById(R.id.folder_preview)).setImageDrawable(getPreviewDrawable(launcher));
    }

    @Override
    public boolean performClick() {
        super.performClick();
        launcher.openFolder(this);
        return true;
    }
}
