package com.ym.ecpark.commons.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个缓存名对应应用缓存目录下的一个文件夹，每个 key 一个文件，可带保存时长（秒），过期后读取为 null 并删除。
 */
public class ACache {

    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath();
        ACache cache = sInstances.get(key);
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(key, cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        write(key, value, 0);
    }

    public void put(String key, Serializable value) {
        write(key, value, 0);
    }

    /** saveTime 为保存秒数，0 或负数表示不过期。 */
    public void put(String key, Serializable value, int saveTime) {
        write(key, value, saveTime);
    }

    private synchronized void write(String key, Serializable value, int saveTime) {
        if (key == null) {
            return;
        }
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        long expireAt = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeUTF(key);
            out.writeLong(expireAt);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        Object o = getAsObject(key);
        return o instanceof String ? (String) o : null;
    }

    public synchronized Object getAsObject(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        boolean expired = false;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            if (!key.equals(in.readUTF())) {
                return null;
            }
            long expireAt = in.readLong();
            if (expireAt > 0 && System.currentTimeMillis() > expireAt) {
                expired = true;
            } else {
                return in.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (expired) {
            f.delete();
        }
        return null;
    }

    public synchronized boolean remove(String key) {
        return key != null && file(key).delete();
    }

    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
