/*
 * Reads switch values from a JSON file named cloud_switch_cache in the download cache directory.
 * The first successful parse is kept in the static cachedJson and shared by every getter, so later
 * file changes go unseen in the same process. A getter returns its default when the file is empty,
 * the text fails to parse, the key is absent, or anything throws.
 */
package com.ak.torch.core.task.cloud;

import android.text.TextUtils;

import com.ak.base.file.FileUtils2;
import com.ak.torch.base.config.DownloadConfig;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CloudSwitchConfig
{
    /**
     * The name is appended with no separator, so the file lands inside the directory only if
     * getCacheDir ends with one.
     */
    private static final String cachePath = DownloadConfig.getCacheDir() + "cloud_switch_cache";
    private static JSONObject cachedJson;

    static
    {
        cachedJson = null;
    }

    private static File getCacheFile()
    {
        try
        {
            File file = new File(cachePath);
            // A missing file is created empty once its parent exists; the File is returned even if
            // creation was skipped, and only an exception yields null.
            if (!file.exists())
            {
                if (FileUtils2.ensureDir(file.getParentFile()) && !FileUtils2.exists(file))
                {
                    file.createNewFile();
                }
            }

            return file;
        }
        catch (Throwable ex)
        {
            return null;
        }
    }

    public static int getInt(String key, int defValue)
    {
        try
        {
            // Same lazy load as loadJson: an empty file leaves cachedJson null, so the file is
            // read again on the next call.
            if (cachedJson == null)
            {
                File cacheFile = getCacheFile();
                if (cacheFile != null)
                {
                    String cache = FileUtils2.readText(cacheFile);
                    if (!TextUtils.isEmpty(cache))
                    {
                        cachedJson = new JSONObject(cache);
                    }
                }
            }

            if (cachedJson != null)
            {
                // Example: with {"a":3}, getInt("a", 0) returns 3 and getInt("b", 7) returns 7.
                return cachedJson.optInt(key, defValue);
            }
        }
        catch (Throwable ignored)
        {

        }

        return defValue;
    }

    public static boolean getBoolean(String key, boolean defValue)
    {
        try
        {
            cachedJson = loadJson();
            if (cachedJson != null)
            {
                return cachedJson.optBoolean(key, defValue);
            }
        }
        catch (Throwable ignored)
        {

        }

        return defValue;
    }

    public static String getString(String key, String defValue)
    {
        try
        {
            cachedJson = loadJson();
            if (cachedJson != null)
            {
                return cachedJson.optString(key, defValue);
            }
        }
        catch (Throwable ignored)
        {

        }

        return defValue;
    }

    private static JSONObject loadJson() throws IOException, JSONException
    {
        if (cachedJson == null)
        {
            File cacheFile = getCacheFile();
            if (cacheFile != null)
            {
                String cache = FileUtils2.readText(cacheFile);
                if (!TextUtils.isEmpty(cache))
                {
                    cachedJson = new JSONObject(cache);
                }
            }
        }

        return cachedJson;
    }
}
