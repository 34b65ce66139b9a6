package com.cyneza.gep.utils;

import android.content.Context;
import android.os.Environment;

import com.cyneza.gep.App;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache: the internal cache dir and, when mounted, the external one.
 */
public class CacheUtil {

    /**
     * The total cache size as text: "0KB" below 1 KB, else e.g. "12.3KB", "1.2MB" or "1.0GB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside both cache dirs (the dirs stay) and reports, on the calling
     * thread, whether every file went.
     */
    public static void clearAllCache(ClearCallBack clearCallBack) {
        Context context = App.getApplication();
        boolean success = deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            success &= deleteContents(context.getExternalCacheDir());
        }
        clearCallBack.clearResult(success);
    }

    private static boolean deleteContents(File dir) {
        boolean success = true;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    success &= deleteContents(child);
                }
                success &= child.delete();
            }
        }
        return success;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0KB";
        }
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", megaByte / 1024);
    }

    public interface ClearCallBack {
        void clearResult(boolean isSuccess);
    }
}
