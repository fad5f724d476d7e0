/*
 * Turns the Uri returned by an image picker into a file path.
 */
package com.velnemex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册图片
 */
public final class ToolsPhoto {

    private ToolsPhoto() {
    }

    // 相册返回的 Uri 转文件路径：file:// 直接取路径，content:// 查 MediaStore 的 _data 列；取不到返回 null
    public static String IntentTopath(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        // A file scheme Uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column. If the provider lacks that column,
            // getColumnIndexOrThrow throws, and the catch below turns that into null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return from inside the try.
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
