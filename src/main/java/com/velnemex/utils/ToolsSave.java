/*
 * String cache stored as files in a ToolsSave folder under the app cache directory. Each key maps
 * to one file named by the key's hashCode. put writes the deadline line followed by the value.
 * getAsString reads the file back, checks the deadline, and deletes an expired file. One shared
 * instance is created lazily, and its file methods synchronize on that instance.
 */
package com.velnemex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个 key 一个文件，首行为过期时刻（毫秒，-1 为不过期），其余为内容
 */
public class ToolsSave {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ToolsSave toolsSave;
    private final File dir;

    private ToolsSave(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ToolsSave get(Context context) {
        if (toolsSave == null)
            toolsSave = new ToolsSave(new File(context.getApplicationContext().getCacheDir(), "ToolsSave"));
        return toolsSave;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        save(key, value, -1);
    }

    // saveTime：保存秒数
    public void put(String key, String value, int saveTime) {
        // saveTime is in seconds, so 60 sets the deadline 60000 ms from now. The long literal
        // keeps the multiplication from overflowing int.
        save(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    private synchronized void save(String key, String value, long deadline) {
        // Recreates the folder in case the cache directory was cleared after the instance was
        // built.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((deadline + "\n" + value).getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 不存在或已过期返回 null
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists())
            return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int len = 0;
            // Loops because a single read may return fewer bytes than requested.
            while (len < bytes.length) {
                int n = in.read(bytes, len, bytes.length - len);
                if (n < 0) break;
                len += n;
            }
            String text = new String(bytes, 0, len, UTF8);
            int index = text.indexOf('\n');
            // A file with no newline, or with a first line that is not a number, throws here, and
            // the catch returns null.
            long deadline = Long.parseLong(text.substring(0, index));
            if (deadline != -1 && System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            // Everything after the first newline is returned, so stored values may contain
            // newlines themselves.
            return text.substring(index + 1);
        } catch (Exception e) {
            return null;
        }
    }

    // 清除全部缓存
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
