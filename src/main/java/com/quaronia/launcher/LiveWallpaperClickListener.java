package com.quaronia.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A live wallpaper chosen from the list: the system's live wallpaper screen opens to set it.
 */
final class LiveWallpaperClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's items are LiveWallpaperInfo. The system screen opens on the chosen service's
        // component, and the user sets the wallpaper there.
        LiveWallpaperInfo wallpaper = (LiveWallpaperInfo) parent.getItemAtPosition(position);
        parent.getContext().startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaper.info.getComponent()));
    }
}
