package com.ak.torch.base.model;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.base.utils.JsonHelper;
import com.ak.torch.base.cache.DownloadManager;
import com.ak.torch.base.download.DownloadConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdContent {
    private JSONObject originalJson;
    private JSONObject processedJson;

    public NativeAdContent(JSONObject j) {
        originalJson = j;
        try {
            // Copying by reparsing the string form keeps the url rewrites below out of the
            // original; if parsing fails, the copy starts empty.
            processedJson = new JSONObject(j.toString());
        } catch (JSONException e) {
            processedJson = new JSONObject();
        }
        cacheLocalFile(processedJson, "contentimg");
        cacheLocalFile(processedJson, "logo");
        cacheLocalFile(processedJson, "linkedimg");
        cacheLocalFile(processedJson, "video");
        cacheLocalFile(processedJson, "icon");
    }

    public final String getTitle() {
        return processedJson.optString("title");
    }

    public final String getContentImg() {
        return processedJson.optString("contentimg");
    }

    public final void setVideo(String player) {
        putField("video", player);
        // Only the copy gets the local path; the original keeps the remote url.
        cacheLocalFile(processedJson, "video");
    }

    private void putField(String key, Object value) {
        JsonHelper.put(originalJson, key, value);
        JsonHelper.put(processedJson, key, value);
    }

    public final JSONObject getJson(boolean original) {
        if (original) return originalJson;
        return processedJson;
    }

    // Replaces a remote url by the matching downloaded file, if one exists.
    private static void cacheLocalFile(JSONObject jsonObject, String key) {
        String localUrl = "";
        try {
            String netUrl = jsonObject.optString(key, "");
            if (!TextUtils.isEmpty(netUrl)) {
                // The value already points to a local file, so there is nothing to look up.
                if (netUrl.startsWith("file://")) {
                    return;
                }
                // Scans the download directory and takes the first file whose name DownloadManager
                // matches to the url. A null listing, such as when the path is not a directory,
                // leaves the value unchanged.
                File[] files = new File(DownloadConfig.getDownloadDir()).listFiles();
                if (files != null) {
                    File matched = null;
                    for (File file : files) {
                        DownloadManager.getInstance();
                        if (DownloadManager.isCachedFile(file.getName(), netUrl)) {

                            matched = file;
                            break;
                        }
                    }
                    if (matched != null) {
                        localUrl = "file://" + matched.getAbsolutePath();
                    }
                }
                // With no match, the remote url stays in place; a JSON failure while writing is
                // only logged.
                if (!TextUtils.isEmpty(localUrl)) {
                    jsonObject.put(key, localUrl);
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}
