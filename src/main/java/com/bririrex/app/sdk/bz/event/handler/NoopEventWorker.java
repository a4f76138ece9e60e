/*
 * EventWorker with empty reload and refresh bodies; its constructor only keeps the passed
 * MediaCacheManager in a private field.
 */
package com.bririrex.app.sdk.bz.event.handler;

import com.bririrex.app.sdk.download.MediaCacheManager;

/**
 * 什么也不做
 */
public class NoopEventWorker extends EventWorker {

    private MediaCacheManager manager;
    
    public NoopEventWorker(MediaCacheManager manager){
        this.manager = manager;
    }
    @Override
    public void reload() {
        
    }

    @Override
    public void refresh() {
    }

}
