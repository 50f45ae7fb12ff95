/*
 * Backs the wallpaper picker's list of live wallpaper services. The constructor asks the package
 * manager for services that handle the wallpaper-service intent, with meta-data. It hands that
 * result and this adapter to a LoadWallpapersTask, starting with an empty wallpapers list. getView
 * binds each LiveWallpaperInfo to a new or recycled item view, showing its thumbnail or else the
 * service icon, along with its label.
 */
package com.quaronia.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperAdapter extends BaseAdapter implements ListAdapter {

    private final LayoutInflater mLayoutInflater;
    private final PackageManager mPackageManager;
    
    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    /**
     * Starts empty, so getCount is 0 until entries are added; entries must be LiveWallpaperInfo
     * because getView casts them.
     */
    List wallpapers = null;

    public WallpaperAdapter(final Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPackageManager = context.getPackageManager();
        
        // GET_META_DATA makes each returned ResolveInfo carry the service's meta-data.
        final List<ResolveInfo> list = mPackageManager.queryIntentServices(new Intent("android.service.wallpaper.WallpaperService"), PackageManager.GET_META_DATA);
        
        wallpapers = new ArrayList<LiveWallpaperInfo>();
        
        new LoadWallpapersTask(this, context).execute(list);
    }

    @Override
    public int getCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.wallpaper_picker_live_wallpaper_item, parent, false);
        } else {
            view = convertView;
        }
        
        // The frame is prepared and the view rebound to this position's wallpaper on every call,
        // since a recycled view may have shown another wallpaper.
        WallpaperPickerActivity.prepareItemFrame((FrameLayout) view);
        LiveWallpaperInfo wallpaper = (LiveWallpaperInfo) wallpapers.get(position);
        wallpaper.setView(view);

        final ImageView image = (ImageView) view.findViewById(R.id.wallpaper_image);
        final ImageView icon = (ImageView) view.findViewById(R.id.wallpaper_icon);

        // A thumbnail hides the icon; without one the service icon is shown and the image view
        // is cleared.
        if (wallpaper.thumbnail != null) {
            image.setImageDrawable(wallpaper.thumbnail);
            icon.setVisibility(View.GONE);
        } else {
            image.setImageDrawable(null);
            icon.setImageDrawable(wallpaper.info.loadIcon(mPackageManager));
            icon.setVisibility(View.VISIBLE);
        }
        
        ((TextView) view.findViewById(R.id.wallpaper_item_label)).
            setText(wallpaper.info.loadLabel(mPackageManager));
        
        return view;
    }

}
