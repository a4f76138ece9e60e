/*
 * Wraps one HttpURLConnection with a unique id, a start time and byte counters, and can add itself
 * to or remove itself from a static set of active tasks. equals and hashCode use only the id, so
 * every instance is a distinct set member. register and unregister lock that set and return this
 * so they can be chained.
 */
package com.bririrex.app.sdk.http;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpConnectionTask {
    /**
     * Ids start at 1, and the atomic counter gives concurrent constructors distinct ids.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    private static final HashSet<HttpConnectionTask> activeTasks = new HashSet<HttpConnectionTask>();

    /** The id. */
    public final int id;
    /** The url. */
    public final String url;
    /** The connection. */
    public final HttpURLConnection connection;
    public final long startTime;
    /**
     * downloadedBytes and totalLength are set by the downloader while it copies the body.
     */
    public long downloadedBytes;
    public long totalLength;

    public HttpConnectionTask(String url, HttpURLConnection connection) {
        this.url = url;
        this.connection = connection;
        this.id = idCounter.getAndIncrement();
        this.startTime = System.currentTimeMillis();
    }

    public HttpConnectionTask register() {
        synchronized (activeTasks) {
            activeTasks.add(this);
        }
        return this;
    }

    public HttpConnectionTask unregister() {
        synchronized (activeTasks) {
            activeTasks.remove(this);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        HttpConnectionTask other = (HttpConnectionTask) o;
        return (id == other.id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend only on id.
        return 31 + id;
    }
}
