/*
 * Measures and clears the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. Sizes are summed recursively over the directory tree and
 * formatted in KB, MB, GB or TB. Clearing deletes everything inside both trees but keeps the two
 * top directories.
 */
package com.velnemex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录 + 外部缓存目录）的大小与清除
 */
public final class ToolsCache {

    private ToolsCache() {
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null here. getFolderSize counts a null directory as
        // 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 删除目录下的内容（保留目录本身）
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // A subdirectory is emptied first, because File.delete does not remove a directory
            // that still has files in it.
            if (file.isDirectory()) deleteDir(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    // 字节数格式化：不足 1K 为 "0K"，其余保留两位小数
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Counting starts in KB. For example, 1536 bytes gives 1.5, shown as 1.50KB, while 500
        // bytes gives less than 1 and so 0K.
        double value = size / 1024;
        if (value < 1) return "0K";
        int i = 0;
        // Stops dividing at TB, so larger sizes are shown as big TB numbers.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
