package com.aldanor.mooc.helper;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, made on first use. Each falls back to internal storage when external storage
 * is not mounted.
 */
public class FileUtils {

    /**
     * The app's own folder on external storage (thumbnails and the like).
     */
    public static String getAppDir(Context context) {
        // null when external storage is unavailable, hence the fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return makeDir(dir).getAbsolutePath();
    }

    /**
     * Where downloaded files (the update APK) are saved.
     */
    public static File getDownloadDir(Context context) {
        // Built on getAppDir, so it follows that folder's fallback to internal storage.
        return makeDir(new File(getAppDir(context), "download"));
    }

    /**
     * A folder inside the cache root; its parent, the whole cache root (image cache included), is
     * what the cache jobs measure and clear.
     */
    public static String getCachePath(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        // Cache measuring and clearing must use the parent of this path, not the path itself.
        return makeDir(new File(root, "app")).getAbsolutePath();
    }

    private static File makeDir(File dir) {
        // A failed mkdirs is not reported; the path is returned either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
