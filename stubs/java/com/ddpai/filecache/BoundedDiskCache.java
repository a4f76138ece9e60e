// Stand-in for the vendor file-cache library (not served): a disk cache that drops its oldest files once the directory grows past a size limit.
package com.ddpai.filecache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class BoundedDiskCache extends DiskCache {
    private final long maxBytes;

    /** maxSizeMb: the directory's limit in megabytes. */
    public BoundedDiskCache(String dirPath, int maxSizeMb) {
        super(dirPath);
        maxBytes = maxSizeMb * 1024L * 1024L;
    }

    @Override
    protected void onSaved() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
