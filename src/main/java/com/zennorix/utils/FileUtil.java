/*
 * File system helpers for deleting files and folders, checking existence and size, reading a file
 * into memory, writing bytes to a new file, and choosing a path for a camera video. Each method
 * takes plain path strings, does nothing or returns null/true on empty paths, and logs I/O errors
 * instead of throwing them.
 */
package com.zennorix.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 删除文件（路径为空或文件不存在时不做任何事）
     */
    public static void delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory path is ignored here, and delFolder handles
        // directories.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFileWithPath(String filePath) {
        delete(filePath);
    }

    /**
     * 文件是否过小（不存在或不超过 size 字节）：用于判断录音是否失败
     */
    public static boolean checkFileSize(String path, int size) {
        // An empty path counts as "too small", the same as a missing file.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        // Boundary is inclusive: a file of exactly size bytes still counts as too small.
        return !file.exists() || file.length() <= size;
    }

    /**
     * 路径对应的文件是否存在
     */
    public static boolean checkFilePathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 读取文件全部字节，失败返回null
     */
    public static byte[] getBytesFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1 at end of stream; the whole file ends up
            // in memory.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The stream is closed in finally whether the read succeeded or failed.
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 字节写入 dir/fileName，返回文件路径；失败返回null
     */
    public static String bypeToFile(byte[] bytes, String dir, String fileName) {
        if (bytes == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            // Creates any missing parent folders. An existing file with the same name is
            // overwritten.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            // The absolute path is returned only after write and flush succeed; any failure
            // returns null.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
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
     * 删除文件夹下的所有内容及文件夹本身
     */
    public static void delFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        delAll(new File(folderPath));
    }

    private static void delAll(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are deleted before their parent, because a directory must be empty before
            // it can be deleted. listFiles returns null on an I/O error, which skips the children.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delAll(child);
                }
            }
        }
        // Runs for files and directories alike; failures are ignored.
        file.delete();
    }

    /**
     * 生成新的录像文件路径（DCIM/Camera/VID_时间.mp4）
     */
    public static String generateVideoFileName() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names use second resolution, so two calls within the same second return the same path.
        return new File(dir, "VID_" + DateUtil.getCurrentDate("yyyyMMdd_HHmmss") + ".mp4").getAbsolutePath();
    }
}
