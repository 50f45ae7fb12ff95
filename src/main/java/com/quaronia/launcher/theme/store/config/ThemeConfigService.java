/*
 * Fetches the launcher theme JSON config in a background IntentService, stores it under "/.theme/"
 * on shared storage and downloads a preview image for each theme not yet on disk. fetchConfig
 * sends the version saved in default preferences. onHandleIntent compares that version with
 * config_version and, when the server is newer or the file was missing, writes the config,
 * downloads previews, saves the version and raises the THEME_NEW flag. setNewThemeFlag and
 * hasNewTheme share that flag through store_pref_file.
 */
package com.quaronia.launcher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.quaronia.launcher.util.HttpUtils;
import com.quaronia.launcher.util.StorageUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeConfigService extends IntentService
{

	public ThemeConfigService()
	{
		super("ThemeConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent == null || !"com.quaronia.launcher.ACTION_GET_THEME_CONFIG".equals(intent.getAction()))
		{
			return;
		}
		try
		{
			int version = intent.getIntExtra("extra_theme_version", 0);
			String config = HttpUtils.doGet("http://203.0.113.10/launcher/theme/theme_config.txt", new Bundle());
			JSONObject json = new JSONObject(config);
			int newVersion = json.getInt("config_version");
			String configPath = getConfigPath();
			File file = new File(configPath);
			int fileExisted;
			if (!file.exists())
			{
				fileExisted = 0;
				file.getParentFile().mkdirs();
				file.createNewFile();
			} else
			{
				fileExisted = 1;
			}
			// For example, saved 2 and server 3 updates, and a missing config file updates even
			// when the versions are equal.
			if (version < newVersion || fileExisted == 0)
			{
				BufferedWriter bufferedwriter = null;
				try
				{
					bufferedwriter = new BufferedWriter(new FileWriter(file));
					bufferedwriter.write(config);
					bufferedwriter.flush();
				} finally
				{
					bufferedwriter.close();
				}
				JSONArray array = json.getJSONArray("themes");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					// Failures inside downloadPreview are caught there, so one bad preview does
					// not stop the loop or the version save.
					downloadPreview(obj.optString("theme_preview"), obj.optString("package_name"));
				}
				// The version and the flag are stored once the config is written, so a failed run is
				// fetched again.
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("extra_theme_version", newVersion).commit();
				// Nothing in this class clears the flag, and it is set only after a full
				// successful pass.
				setNewThemeFlag(this, true);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Bitmap downloadPreview(String previewUrl, String fileName)
	{

		Bitmap bitmap = null;
		InputStream inputStream = null;
		OutputStream os = null;
		HttpURLConnection connection = null;
		// The file made for this download, deleted again if no image is written to it
		File created = null;
		try
		{
			// The package name from the config becomes the file name, so the directory check below
			// rejects names that resolve elsewhere.
			File file = new File(getIconPath(fileName));
			if (!isInIconDir(file))
			{
				return null;
			}
			// An existing preview is kept, and the method then returns null.
			if (!file.exists())
			{
				file.getParentFile().mkdirs();
				file.createNewFile();
				created = file;
				URL url = new URL(previewUrl);
				connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				inputStream = connection.getInputStream();
				os = new FileOutputStream(file);
				bitmap = BitmapFactory.decodeStream(inputStream);

				// 将Bitmap对象写入本地路径中
				if (bitmap != null)
				{
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				inputStream.close();
			} catch (Exception e2)
			{

			}

			try
			{
				os.close();
			} catch (Exception e2)
			{

			}

			if (connection != null)
			{
				connection.disconnect();
			}
			// Deletes only a file this call created, so previews that were already there stay on
			// disk.
			if (bitmap == null && created != null)
			{
				created.delete();
			}
		}
		return bitmap;
	}

	public static String readConfigFile() throws IOException
	{
		String configPath = getConfigPath();
		File file = new File(configPath);
		BufferedReader bufferedReader = null;
		try
		{
			bufferedReader = new BufferedReader(new FileReader(file));
			// Only the first line is read, and an empty file gives null.
			return bufferedReader.readLine();
		} finally
		{
			if (bufferedReader != null)
			{
				bufferedReader.close();
			}
		}
	}

	public static String getIconPath(String pkgName)
	{
		return getThemeDir() + "icon/" + pkgName;
	}

	private static boolean isInIconDir(File file) throws IOException
	{
		String dir = new File(getThemeDir() + "icon").getCanonicalPath();
		return file.getCanonicalPath().startsWith(dir + File.separator);
	}

	private static String getConfigPath()
	{
		return getThemeDir() + "theme_config";
	}

	private static String getThemeDir()
	{
		return StorageUtil.getRootPath() + "/.theme/";
	}

	public static void fetchConfig(Context context)
	{
		int i = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("extra_theme_version", 0);
		Intent intent = new Intent(context, ThemeConfigService.class);
		intent.setAction("com.quaronia.launcher.ACTION_GET_THEME_CONFIG");
		intent.putExtra("extra_theme_version", i);
		context.startService(intent);

	}

	public static void setNewThemeFlag(Context context, boolean flag)
	{
		// commit writes synchronously, so the value is stored before the broadcast goes out.
		context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).edit().putBoolean("THEME_NEW", flag).commit();
		context.sendBroadcast(new Intent("com.quaronia.launcher.ACTION_LO_THEME_ICON_CHANGE"));
	}

	public static boolean hasNewTheme(Context context)
	{

		return context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).getBoolean("THEME_NEW", false);
	}
}
