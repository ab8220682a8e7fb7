/*
 * Clears Glide's image caches and reports the size of its photo cache folder as readable text,
 * through one shared instance.
 */
package com.solrania.util;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** Glide clears its disk cache only off the main thread. */
    public void clearImageDiskCache(final Context context) {
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public void clearImageAllCache(Context context) {
        // Disk clearing runs on its own thread, while memory clearing runs on the caller's thread,
        // which Glide requires to be the main thread.
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
    }

    public String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    private long getFolderSize(File dir) {
        long size = 0;
        // listFiles gives null for a missing folder or a read error, which counts as size 0;
        // sub-folders are summed recursively.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }
}
