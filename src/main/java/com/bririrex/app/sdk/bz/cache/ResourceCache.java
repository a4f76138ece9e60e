/*
 * Holds a single shared cache of resources: the full list, the set the user has selected,
 * listeners by key and download task entries. getInstance creates the instance on first use,
 * findTask looks up a task by local path, and getVisibleResources returns either every resource or
 * only the selected ones.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.bz.gps.LocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ResourceCache {
    private boolean loaded = false;
    private static ResourceCache instance;
    private final Object lock = new Object();
    public boolean onlySelected = false;
    public int maxSelect = 9;

    private boolean busy = false;
    private HashMap<String, LocationInfo> listeners = new HashMap<>();
    private ArrayList<ResourceCache.ResourceEntry> tasks = new ArrayList<>();

    public ArrayList<ResObj> resources = new ArrayList<>();
    public HashSet<ResObj> selected = new HashSet<>();

    private ResourceCache() {
    }

    /**
     * Creating the instance inside a lock on the class object gives concurrent first callers the
     * same instance.
     */
    public static ResourceCache getInstance() {
        synchronized (ResourceCache.class) {
            if(instance == null) {
                instance = new ResourceCache();
            }
        }
        return instance;
    }

    /**
     * Scans tasks in insertion order and returns the first one whose resource has the same
     * localPath string as r; a null r or no match gives null.
     */
    public ResourceEntry findTask(ResObj r) {
        if(r == null) {
            return null;
        } else {
            Iterator<ResourceEntry> taskIterator = this.tasks.iterator();

            while(taskIterator.hasNext()) {
                ResourceCache.ResourceEntry t = taskIterator.next();
                if(r.localPath.equals(t.resource.localPath)) {
                    return t;
                }
            }

            return null;
        }
    }

    /**
     * A null or empty key or a null listener is ignored, and a second call with the same key
     * replaces the earlier listener.
     */
    public void addListener(String key, LocationInfo listener) {
        if(key != null && !key.isEmpty() && listener != null) {
            this.listeners.put(key, listener);
        }

    }

    /**
     * With onlySelected set, this builds a new list in the order of resources; otherwise it
     * returns the cached list itself, so a caller's changes show up in the cache.
     */
    public ArrayList<ResObj> getVisibleResources() {
        if(this.onlySelected) {
            ArrayList<ResObj> result = new ArrayList<>();
            Iterator<ResObj> resourceIterator = this.resources.iterator();

            while(resourceIterator.hasNext()) {
                ResObj r = resourceIterator.next();
                if(this.selected.contains(r)) {
                    result.add(r);
                }
            }

            return result;
        } else {
            return this.resources;
        }
    }

    public static class ResourceEntry implements Comparable {
        public long timestamp;
        public boolean downloaded;
        public ResObj resource;
        public LocationInfo listener;

        public ResourceEntry() {
        }

        public int compareTimestamp(ResourceCache.ResourceEntry r) {
            // Sorts by timestamp, earliest first; any entry compares greater than null.
            return r != null?(this.timestamp < r.timestamp?-1:(this.timestamp == r.timestamp?0:1)):1;
        }

        @Override
        public int compareTo(Object o) {
            return this.compareTimestamp((ResourceEntry)o);
        }
    }
}
