/*
 * Builds the live wallpaper list off the main thread: doInBackground turns each resolved service
 * into a LiveWallpaperInfo with its description and preview, then onPostExecute, on the main
 * thread, appends them to the adapter's list and redraws it.
 */
package com.quaronia.launcher;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads each wallpaper service's description and preview in the background, then hands the list to
 * the adapter. A service whose description can't be read is left out.
 */
final class LoadWallpapersTask extends AsyncTask<List<ResolveInfo>, Void, List<LiveWallpaperInfo>> {
    final WallpaperAdapter adapter;
    private final Context context;

    LoadWallpapersTask(WallpaperAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    protected List<LiveWallpaperInfo> doInBackground(List<ResolveInfo>... lists) {
        List<LiveWallpaperInfo> result = new ArrayList<LiveWallpaperInfo>();
        // Only the first list passed to execute is read; any further lists are ignored.
        for (ResolveInfo service : lists[0]) {
            try {
                LiveWallpaperInfo wallpaper = new LiveWallpaperInfo();
                wallpaper.info = new WallpaperInfo(context, service);
                wallpaper.thumbnail = wallpaper.info.loadThumbnail(context.getPackageManager());
                result.add(wallpaper);
            } catch (XmlPullParserException | IOException e) {
                Log.w("LoadWallpapersTask", "Skipping wallpaper " + service.serviceInfo.name, e);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<LiveWallpaperInfo> result) {
        // Appends to what the adapter already holds; the notify call must follow so the list
        // redraws.
        adapter.wallpapers.addAll(result);
        adapter.notifyDataSetChanged();
    }
}
