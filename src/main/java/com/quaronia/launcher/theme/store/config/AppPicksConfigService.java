/*
 * Downloads the app-picks JSON config in a background IntentService, keeps it under the picks
 * directory on shared storage, and fetches an icon for each listed package. fetchConfig and
 * fetchConfigWithAgent read the saved version from default preferences and start the service with
 * it. onHandleIntent compares that version with the server's config_version, then either only
 * raises the "new picks" flag and broadcasts, or writes the file, downloads icons, saves the new
 * version and broadcasts an update. The PICKS_NEW flag in store_pref_file is the shared state
 * behind hasNewPicks and needsPicksUpdate.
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

public class AppPicksConfigService extends IntentService
{

    public AppPicksConfigService()
    {
        super("AppPicksConfigService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null intent or any other action is ignored.
        if (intent == null || !"com.quaronia.launcher.ACTION_GET_APP_PICKS_CONFIG".equals(intent.getAction()))
        {
            return;
        }
        try
        {
            int j = 0;
            // A missing extra reads as 0, so any server config_version above 0 counts as newer.
            int version = intent.getIntExtra("extra_picks_version", 0);
            boolean onlyIfNew = intent.getBooleanExtra("extra_picks_only_if_new_version", false);
            // A download or parse failure throws into the outer catch before anything is written
            // or saved.
            String config = HttpUtils.doGet("http://203.0.113.10/play/picks/app_picks_config.txt", new Bundle());
            JSONObject json = new JSONObject(config);
            int newVersion = json.getInt("config_version");
            String configPath = getConfigPath();
            File file = new File(configPath);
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
            // The run stops only when the saved version is at least the server's and the file
            // already existed. For example, saved 5 and server 5 with the file present returns
            // here, saved 5 and server 6 continues, and a missing file continues whatever the
            // versions.
            if (version >= newVersion && i != 0)
            {
                return;
            }
            // The flag is raised before any download and cleared only after a full run succeeds,
            // so an exception in between leaves it true.
            setNewPicksFlag(this, true);
            // In this mode nothing is written and no version is saved, so a later full fetch still
            // sees the server version as newer.
            if (onlyIfNew)
            {
                sendBroadcast(new Intent("com.quaronia.launcher.ACTION_APP_PICKS_IS_NEW"));
                return;
            }
            BufferedWriter bufferedwriter = null;
            try
            {
                // FileWriter truncates the file, so it ends up holding exactly the raw response
                // body.
                bufferedwriter = new BufferedWriter(new FileWriter(file));
                bufferedwriter.write(config);
                bufferedwriter.flush();
            }
            finally
            {
                bufferedwriter.close();
            }
            JSONArray array = json.getJSONArray("picks");
            while (j < array.length())
            {
                JSONObject obj = array.getJSONObject(j);
                // Missing keys give empty strings, and is_icon_changed == 1 asks downloadIcon to
                // replace an icon that is already stored.
                downloadIcon(obj.optString("icon"), obj.optString("pkg_name"), obj.optInt("is_icon_changed") == 1);
                j++;
            }
            // Stored once the config is written, so a failed run is fetched again
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("extra_picks_version", newVersion).commit();

            // setNewPicksFlag also broadcasts an icon-change intent, so listeners get both
            // broadcasts once the flag is cleared.
            sendBroadcast(new Intent("com.quaronia.launcher.ACTION_UPDATE_APP_PICKS"));
            setNewPicksFlag(this, false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 下载图标
     * @param overwrite 是否覆盖已有图标
     */
    public static Bitmap downloadIcon(String iconUrl, String fileName, boolean overwrite) {
        // Returns the decoded bitmap, or null when the name resolves outside the icon directory,
        // when an icon exists and overwrite is false or cannot be deleted, or when the fetch or
        // decode fails.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        // The file made for this download, deleted again if no image is written to it
        File created = null;

        try {
            File file = new File(getIconPath(fileName));
            // The name comes from the server config, so a value such as "../x" that resolves
            // outside the icon directory is refused before any file is touched.
            if (!isInIconDir(file)) {
                return null;
            }
            if (file.exists()) {
                if (!overwrite || !file.delete()) {
                    return null;
                } else {
                    file.createNewFile();
                }
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Set only once this call owns the file, so the early returns above never delete an
            // icon that was already there.
            created = file;
            URL url = new URL(iconUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            os = new FileOutputStream(file);
            // The output stream has already truncated the file, so the file holds an image only if
            // decoding succeeds and compress writes it.
            bitmap = BitmapFactory.decodeStream(inputStream);

            // 将Bitmap对象写入本地路径中
            if (bitmap != null)
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e2) {

            }

            try {
                os.close();
            } catch (Exception e2) {

            }

            if (connection != null) {
                connection.disconnect();
            }
            // Removes the empty file left by a failed decode or fetch, so a later call without
            // overwrite is not blocked by it.
            if (bitmap == null && created != null) {
                created.delete();
            }
        }
        return bitmap;
    }

    /**
     * 读取config文件
     */
    public static String readConfigFile() throws IOException {
        // Only the first line is returned, and an empty file gives null. A missing file throws
        // FileNotFoundException to the caller.
        String configPath = getConfigPath();
        File file = new File(configPath);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            return bufferedReader.readLine();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    public static String getIconPath(String pkgName) {
        // The package name is used as the file name with no extension.
        return getPicksDir() + "icon/" + pkgName;
    }

    private static boolean isInIconDir(File file) throws IOException {
        String dir = new File(getPicksDir() + "icon").getCanonicalPath();
        // Canonical paths resolve ".." and links, and the appended separator keeps a sibling such
        // as "iconX" from matching the prefix.
        return file.getCanonicalPath().startsWith(dir + File.separator);
    }

    private static String getConfigPath()
    {
        return getPicksDir() + "app_picks_config";
    }

    private static String getPicksDir() {
        return StorageUtil.getRootPath() + "/.picks/";
    }

    /**
     * 下载config数据
     */
    public static void fetchConfig(Context context, boolean onlyIfNew)
    {
        int i = getSavedVersion(context);
        Intent intent = new Intent(context, AppPicksConfigService.class);
        intent.setAction("com.quaronia.launcher.ACTION_GET_APP_PICKS_CONFIG");
        intent.putExtra("extra_picks_version", i);
        intent.putExtra("extra_picks_only_if_new_version", onlyIfNew);
        context.startService(intent);
    }

    /**
     * 获取config数据，并附带user agent
     */
    public static void fetchConfigWithAgent(Context context, String UA) {
        // No only-if-new extra is added, so the service treats the request as a full fetch.
        int i = getSavedVersion(context);
        Intent intent = new Intent(context, AppPicksConfigService.class);
        intent.putExtra("EXTRA_USERAGENT", UA);
        intent.setAction("com.quaronia.launcher.ACTION_GET_APP_PICKS_CONFIG");
        intent.putExtra("extra_picks_version", i);
        context.startService(intent);
    }

    private static int getSavedVersion(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("extra_picks_version", 0);
    }

    /**
     * 设置是否有新的picks图标标志位
     */
    public static void setNewPicksFlag(Context context, boolean flag)
    {
        // commit is synchronous, so the value is stored before receivers of the broadcast read it.
        context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).edit().putBoolean("PICKS_NEW", flag).commit();
        context.sendBroadcast(new Intent("com.quaronia.launcher.ACTION_LO_PICKS_ICON_CHANGE"));
    }

    /**
     * 是否有新的picks图标
     */
    public static boolean hasNewPicks(Context context)
    {
        return context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).getBoolean("PICKS_NEW", false);
    }

    public static boolean needsPicksUpdate(Context context)
    {
        // True while no version has been saved yet, for example before the first full fetch; after
        // that it follows the PICKS_NEW flag.
        return getSavedVersion(context) == 0 ? true : hasNewPicks(context);
    }
}
