// Stand-in for the vendor file-cache library (not served): objects kept as JSON files in one directory, one file per key.
package com.ddpai.filecache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class DiskCache {
    private static final Gson GSON = new Gson();
    protected final File dir;

    public DiskCache(String dirPath) {
        dir = new File(dirPath);
    }

    protected File fileFor(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /** Writes the object as JSON under key; false if it could not be written. */
    public boolean saveObject(String key, Object value) {
        dir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(fileFor(key)), StandardCharsets.UTF_8)) {
            GSON.toJson(value, out);
        } catch (IOException e) {
            return false;
        }
        onSaved();
        return true;
    }

    /** The list saved under key, or null if there is none or it cannot be read. */
    public <T> List<T> getObjectList(String key, Class<T> itemClass) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, TypeToken.getParameterized(List.class, itemClass).getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    protected void onSaved() {
    }
}
