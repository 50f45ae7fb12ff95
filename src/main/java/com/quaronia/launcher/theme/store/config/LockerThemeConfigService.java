/*
 * Fetches the locker theme JSON config in a background IntentService and stores it under the
 * locker subdirectory of the theme directory. fetchConfig passes the version saved in default
 * preferences. onHandleIntent rewrites the file and downloads missing preview images when the
 * server version is higher or the file was absent, then saves the new version. Previews go through
 * the same directory check as the other stores, but a preview that already exists is never
 * downloaded again. readConfigFile and getIconPath expose the stored results to other code.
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

/**
 * 锁屏主题
 */
public class LockerThemeConfigService extends IntentService
{

	public LockerThemeConfigService()
	{
		super("ThemeConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// This action uses a locker prefix and differs from the launcher theme action.
		if (intent == null || !"com.quaronia.locker.ACTION_GET_THEME_CONFIG".equals(intent.getAction()))
		{
			return;
		}
		try
		{
			int j = 0;
			int version = intent.getIntExtra("extra_locker_version", 0);
			String config = HttpUtils.doGet("http://203.0.113.10/locker/theme/theme_config.txt", new Bundle());
			JSONObject json = new JSONObject(config);
			int newVersion = json.getInt("config_version");
			String configFile = getConfigPath();
			File file = new File(configFile);
			// i == 0: the config file did not exist before
			int i;
			if (!file.exists())
			{
				i = 0;
				file.getParentFile().mkdirs();
				file.createNewFile();
			} else
			{
				i = 1;
			}
			// The negation of the picks check. For example, saved 3 and server 4 rewrites, saved 4
			// and server 4 with the file present does nothing.
			if (version < newVersion || i == 0)
			{
				BufferedWriter bufferedwriter = null;
				try
				{
					bufferedwriter = new BufferedWriter(new FileWriter(file));
					bufferedwriter.write(config);
					bufferedwriter.flush();
				}
				finally
				{
					bufferedwriter.close();
				}
				JSONArray array = json.getJSONArray("themes");
				while (j < array.length())
				{
					JSONObject obj = array.getJSONObject(j);
					// Missing keys give empty strings. An empty name resolves to the icon
					// directory itself and fails the directory check.
					downloadPreview(obj.optString("theme_preview"), obj.optString("package_name"));
					j++;
				}
				// Stored once the config is written, so a failed run is fetched again
				PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("extra_locker_version", newVersion).commit();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 下载预览图
	 */
	private static Bitmap downloadPreview(String previewUrl, String fileName)
	{
		// Returns the bitmap only from a fresh download, and null when the name escapes the icon
		// directory, the preview already exists, or the download fails.
		Bitmap bitmap = null;
		InputStream inputstream = null;
		OutputStream outputstream = null;
		HttpURLConnection connection = null;
		// The file made for this download, deleted again if no image is written to it
		File created = null;
		try
		{
			File file = new File(getIconPath(fileName));
			if (!isInIconDir(file))
			{
				return null;
			}
			// Existing previews are kept as they are, so a changed preview behind the same package
			// name is not fetched.
			if (!file.exists())
			{
				file.getParentFile().mkdirs();
				file.createNewFile();
				created = file;
				URL url = new URL(previewUrl);
				connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				inputstream = connection.getInputStream();
				outputstream = new FileOutputStream(file);
				bitmap = BitmapFactory.decodeStream(inputstream);

				// 将Bitmap对象写入本地路径中
				if (bitmap != null)
				{
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
				}
				// The finally block still runs after this return, closing the streams and deleting
				// the file if decoding gave null.
				return bitmap;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return bitmap;
		} finally
		{
			try
			{
				inputstream.close();
			} catch (Exception ignored)
			{

			}
			try
			{
				outputstream.close();
			} catch (Exception ignored)
			{

			}
			if (connection != null)
			{
				connection.disconnect();
			}
			if (bitmap == null && created != null)
			{
				created.delete();
			}
		}
		// Reached only when the preview file already existed.
		return null;
	}

	/**
	 * 读取config文件
	 */
	public static String readConfigFile() throws IOException
	{
		String configFile = getConfigPath();
		File file = new File(configFile);
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new FileReader(file));
			// Returns the first line only, or null for an empty file.
			return reader.readLine();

		} finally
		{
			if (reader != null)
			{
				reader.close();
			}
		}
	}

	/**
	 * 获得预览图地址
	 */
	public static String getIconPath(String pkgName)
	{
		return getThemeDir() + "icon/" + pkgName;
	}

	private static boolean isInIconDir(File file) throws IOException
	{
		String dir = new File(getThemeDir() + "icon").getCanonicalPath();
		return file.getCanonicalPath().startsWith(dir + File.separator);
	}

	/**
	 * 获得配置文件地址
	 */
	private static String getConfigPath()
	{
		return getThemeDir() + "theme_config";
	}

	/**
	 * 获得锁屏主题的地址
	 */
	private static String getThemeDir()
	{
		// This directory lies inside ThemeConfigService's "/.theme/" directory, but the config
		// file and icon subdirectory paths of the two stores stay distinct.
		return StorageUtil.getRootPath() + "/.theme/locker/";
	}

	public static void fetchConfig(Context context)
	{
		// A first run sends 0, so any positive server version triggers a download.
		int i = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("extra_locker_version", 0);
		Intent intent = new Intent(context, LockerThemeConfigService.class);
		intent.setAction("com.quaronia.locker.ACTION_GET_THEME_CONFIG");
		intent.putExtra("extra_locker_version", i);
		context.startService(intent);
	}
}
