/*
 * Stores string values in files, one file per key, and reads them back. get, put and clear all
 * resolve the file through getFile and are static synchronized, so calls within this process never
 * interleave on a file. Values are encoded and decoded as UTF-8. Use the same isPrivate flag for a
 * key on every call, because the two flag values map to different directories.
 */
package com.zennorix.cache;

import android.content.Context;

import com.zennorix.base.GBaseApplication;

import com.zennorix.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * 以文件保存的键值缓存（每个键一个文件）。
 * isPrivate 为 true 时存放在应用私有目录（files/cache），否则在应用缓存目录（可被系统清理）。
 */
public class FileCache {

    /**
     * Creates the target directory on demand, so a first put on a fresh install can open its
     * output stream.
     */
    private static File getFile(String key, boolean isPrivate) {
        Context context = GBaseApplication.getInstance();
        File dir = isPrivate ? new File(context.getFilesDir(), "cache") : context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * 读取，没有时返回null
     */
    public static synchronized String get(String key, boolean isPrivate) {
        // Returns null before the application instance exists, because getFile needs a Context.
        if (GBaseApplication.getInstance() == null) {
            return null;
        }
        File file = getFile(key, isPrivate);
        if (!file.exists()) {
            return null;
        }
        // A read that FileUtil reports as null is treated the same as a missing key.
        byte[] data = FileUtil.getBytesFromFile(file.getAbsolutePath());
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }

    /**
     * 保存（覆盖），value为null时等同clear
     */
    public static synchronized void put(String key, String value, boolean isPrivate) {
        // A null value deletes the file instead of writing, so a later get returns null again.
        if (value == null) {
            clear(key, isPrivate);
            return;
        }
        FileOutputStream out = null;
        try {
            // Passing false truncates the file, so the old content is replaced, never appended to.
            out = new FileOutputStream(getFile(key, isPrivate), false);
            out.write(value.getBytes("UTF-8"));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when the write throws.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clearing a missing key does nothing.
     */
    public static synchronized void clear(String key, boolean isPrivate) {
        File file = getFile(key, isPrivate);
        if (file.exists()) {
            file.delete();
        }
    }
}
