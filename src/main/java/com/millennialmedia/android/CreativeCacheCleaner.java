/*
 * Deletes aged files from the "creativecache" subdirectory of the SDK cache directory. clearCache
 * picks the age limit, either zero or the configured creativeCacheMaxAge. deleteOldFiles then
 * walks the tree recursively, deleting files older than the limit and any subdirectory left empty.
 * Exceptions are swallowed and not passed to the caller.
 */
package com.millennialmedia.android;

import android.content.Context;

import java.io.File;

class CreativeCacheCleaner extends ContextHolder {
    CreativeCacheCleaner() {
    }

    static void clearCache(Context context, boolean deleteAll) {
        long maxAge;
        try {
            File cacheDir = SdkStorage.getCacheDir(context);
            if (cacheDir != null) {
                File creativeCacheDir = new File(cacheDir, "creativecache");
                if (creativeCacheDir.exists() && creativeCacheDir.isDirectory()) {
                    try {
                        // A maximum age of zero removes every cached file
                        if (deleteAll) {
                            maxAge = 0L;
                        } else {
                            maxAge = SdkSettings.getInstance(context).creativeCacheMaxAge;
                        }
                        deleteOldFiles(creativeCacheDir, maxAge);
                    } catch (SecurityException e) {
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    private static void deleteOldFiles(File directory, long maxAge) {
        File[] files = directory.listFiles();
        int count = files.length;

        for (int i = 0; i < count; ++i) {
            File file = files[i];
            if (file.isFile()) {
                // Ages are in milliseconds: with maxAge 3000, a file modified 5000 ms ago is
                // deleted and one modified 2000 ms ago is kept.
                if (System.currentTimeMillis() - file.lastModified() > maxAge) {
                    file.delete();
                }
            } else if (file.isDirectory()) {
                try {
                    deleteOldFiles(file, maxAge);
                    // Emptiness is checked after recursion, so a directory cleared of every file
                    // is removed in the same pass.
                    if (file.list().length == 0) {
                        file.delete();
                    }
                } catch (SecurityException e) {
                }
            }
        }

    }
}
