/*
 * Fetches the wallpaper JSON config in a background IntentService, saves it through
 * ThemeStoreHelper and downloads a thumbnail for each entry. fetchConfig sends the version saved
 * in default preferences, and onHandleIntent acts only when the server version parsed by
 * ThemeStoreHelper is higher. downloadWallpaper opens the stream through ThemeStoreHelper, decodes
 * it and saves it as a PNG named after the URI's file name.
 */
package com.quaronia.launcher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.Toast;

import com.quaronia.launcher.R;
import com.quaronia.launcher.theme.store.helper.ThemeStoreHelper;
import com.quaronia.launcher.util.HttpUtils;
import com.quaronia.launcher.util.IoUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联网获取壁纸配置
 */
public class WpaperConfigService extends IntentService
{

	public WpaperConfigService()
	{
		super("WpaperConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// The action string matches ThemeConfigService's, and the explicit class in fetchConfig
		// decides which service runs.
		if (intent == null || !"com.quaronia.launcher.ACTION_GET_THEME_CONFIG".equals(intent.getAction()))
		{
			return;
		}
		try
		{
			int version = intent.getIntExtra("extra_wallpaper_version", 0);
			String config = HttpUtils.doGet("http://203.0.113.10/play/wallpaper/wallpaper_config.txt", new Bundle());
			// A null or empty body skips the update, and the saved version stays unchanged.
			if (config != null && config.length() != 0)
			{
				int new_version = ThemeStoreHelper.getConfigVersion(config);
				// Only the version is compared, with no check that a saved config exists.
				if (version < new_version)
				{
					ThemeStoreHelper.saveConfig(this, config);
					JSONArray json = (new JSONObject(config)).getJSONArray("wallpaper");
					for (int i = 0; i < json.length(); i++)
					{
						// getString throws when the key is missing, which ends the loop before the
						// new version is saved.
						Uri uri = Uri.parse(((JSONObject) json.get(i)).getString("wallpaperthumburi"));
						downloadWallpaper(this, uri);
					}
					// Stored once the config is saved, so a failed run is fetched again
					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putInt("extra_wallpaper_version", new_version).commit();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 下载壁纸
	 */
	public static Bitmap downloadWallpaper(Context context, Uri uri)
	{
		InputStream bitmap_stream = null;
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		// Only the "http" scheme is downloaded, and every other scheme returns null.
		if (uri.getScheme().equals("http"))
		{

			String path = uri.getPath();
			// Takes the text between the last "/" and the last ".". For example, "/wp/sea01.jpg"
			// gives "sea01", saved as "sea01.png".
			String img_name = path.substring(1 + path.lastIndexOf("/"), path.lastIndexOf("."));
			try
			{
				Pair pair = ThemeStoreHelper.openStream(context, uri);
				/** 获取壁纸的响应流 */
				bitmap_stream = (InputStream) pair.first;
				connection = (HttpURLConnection) pair.second;
				/** 转化为Bitmap */
				bitmap = BitmapFactory.decodeStream(bitmap_stream);
				ThemeStoreHelper.saveBitmap(bitmap, img_name + ".png");
			} catch (Exception e)
			{
				// A failure shows a network-unavailable toast and returns whatever bitmap was
				// decoded, possibly null.
				Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} finally
			{
				IoUtils.closeQuietly(bitmap_stream);
				if (connection != null)
				{
					connection.disconnect();
				}
			}
			return bitmap;
		}
		return null;
	}

	public static void fetchConfig(Context context)
	{
		int i = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("extra_wallpaper_version", 0);
		Intent intent = new Intent(context, WpaperConfigService.class);
		intent.setAction("com.quaronia.launcher.ACTION_GET_THEME_CONFIG");
		intent.putExtra("extra_wallpaper_version", i);
		context.startService(intent);
	}
}
