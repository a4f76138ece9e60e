/*
 * Keeps one Serializable value under a single key in the ACache store from the app context. The
 * key is a class's full name or a given string. Writes, removals and reads come in a form posted
 * to ThreadManager with type 1 and a form that runs on the caller's thread. Exceptions in the
 * direct forms are swallowed.
 */
package com.ym.ecpark.commons.data;

import com.ym.ecpark.commons.utils.ACache;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.io.Serializable;

public class LocalCache<T> {
    /**
     * The single key for every read, write and removal.
     */
    private String cacheName;
    
    public LocalCache(Class<?> clazz) {
        // Caches built from the same class share one entry.
        cacheName = clazz.getName();
    }
    
    public LocalCache(String cacheName) {
        this.cacheName = cacheName;
    }
    
    /**
     * Returns at once, so a get() right after may still see the old value.
     */
    public void save(final Serializable data) {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                ACache.get(AppContext.getInstance()).put(cacheName, data);
            }
        });
    }

    /**
     * A failed write is silent because the exception is dropped.
     */
    public void saveSync(Serializable data) {
        try {
            ACache.get(AppContext.getInstance()).put(cacheName, data);
        } catch (Exception e) {
        }
    }
    
    public void remove() {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                ACache.get(AppContext.getInstance()).remove(cacheName);
            }
        }); 
    }

    public void removeSync() {
        try {
            ACache.get(AppContext.getInstance()).remove(cacheName);
        } catch (Exception e) {
        }
    }
    
    public T get() {
        T data = null;
        try {
            // The cast to T is unchecked, so a value of another type fails only when the caller
            // uses it as T; a missing entry or a failing read gives null.
            data = (T) ACache.get(AppContext.getInstance()).getAsObject(cacheName);
        } catch (Exception e) {
        }
        return data;
    }
    
    public void get(final CallBack<T> callBack) {
        // read in the background, deliver the result via thread type 2
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                try {
                    // This cast is inside the try, so an object that is not Serializable lands in
                    // the catch and the callback gets null.
                    final Serializable data = (Serializable) ACache.get(AppContext.getInstance()).getAsObject(cacheName);
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.callBack((T) data);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.callBack(null);
                            }
                        }
                    });
                }
            }
        }); 
        
    }
}
