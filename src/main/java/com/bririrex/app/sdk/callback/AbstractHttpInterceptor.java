/*
 * Leaves three HTTP result hooks to subclasses and keeps a set of path prefixes that mark paths as
 * excluded. The constructor and setExcludedPrefixes copy the given prefixes into a fresh HashSet,
 * so later changes to the caller's collection do not affect matching. isExcluded tests a path
 * against that set, guarded by an enabled flag that starts true.
 */
package com.bririrex.app.sdk.callback;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashSet;

public abstract class AbstractHttpInterceptor {
    private boolean enabled = true;
    private Collection<String> excludedPrefixes;

    public AbstractHttpInterceptor(Collection<String> excludedPrefixes) {
        setExcludedPrefixes(excludedPrefixes);
    }

    public abstract void onResponse(int responseCode, String path, String responseBodyPreview);

    public abstract void onFailure(int responseCode, String path, String reason, String extraInfo);

    public abstract void onResponseDetail(int responseCode, String path, String responseContentType, 
    		int responseLength, HttpURLConnection conn);

    public final void setExcludedPrefixes(Collection<String> prefixes) {
        HashSet<String> prefixSet = new HashSet<String>();

        // A null collection leaves the set empty, so no path is excluded.
        if (prefixes != null)
            prefixSet.addAll(prefixes);
        this.excludedPrefixes = prefixSet;
    }

    /**
     * Returns true when the path starts with any stored prefix; with prefix "/api", "/api/list" is
     * excluded and "/apis" is as well. A null path throws once the set holds a prefix, but returns
     * false on an empty set.
     */
    public final boolean isExcluded(String path) {
        if (!enabled) {
            return false;
        }
        for (String prefix : excludedPrefixes) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
