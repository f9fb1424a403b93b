/*
 * Static helpers for file-system work on Android: reading and writing text, byte streams and
 * java.util.Properties files, copying, deleting and hashing files, and resolving app-specific
 * cache and data directories. The methods share no mutable state, and each opens and closes its
 * own streams through CloseUtils.closeQuietly. Most catch exceptions, log them under TAG and
 * report failure as a null, empty-string or false result instead of throwing. Several build on one
 * another: the copy wrappers call copyFile, deleteDirectory calls deleteRecursively, fileMd5 calls
 * bytesToHex, and the directory getters combine isExternalStorageMounted, the root-directory
 * helpers and ensureDirectory.
 */
package tv.zenlemex.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@SuppressWarnings("unused")
public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Subdirectory name that getCoreDirectory passes to getAppSubDirectory.
     */
    private static final String DEFAULT_DIR_NAME = "core";

    /**
     * 读取配置文件
     */
    @SuppressWarnings("SameParameterValue")
    public static Map<String, String> readProperties(String filepath, String comment) {
        // Null comes back for an empty path and also when loading fails. A missing file is first
        // created empty, so a valid path with no file yields an empty map rather than null.
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        File file = new File(filepath);
        FileInputStream fis = null;
        Map<String, String> map = null;
        try {
            if (!file.exists() || !file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
            fis = new FileInputStream(file);
            Properties pro = new Properties();
            pro.load(fis);
            // Properties is a Hashtable of Object pairs. The raw cast copies them into a String
            // map, which holds because load only stores String keys and values.
            map = new HashMap<>((Map) pro);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fis);
        }
        return map;
    }

    @SuppressWarnings("SameParameterValue")
    public static String readProperty(String filepath, String key, String comment) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filepath)) {
            return null;
        }
        File file = new File(filepath);
        FileInputStream fis = null;
        String value = null;
        try {
            // As in readProperties, a missing file is created empty before loading.
            if (!file.exists() || !file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }

            fis = new FileInputStream(file);
            Properties pro = new Properties();
            pro.load(fis);
            // The comment argument serves as the default for a missing key. For example, if key
            // "port" is absent and comment is "8080", the method returns "8080". Only IOException
            // is caught here.
            value = pro.getProperty(key, comment);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fis);
        }

        return value;
    }

    /**
     * 写内容到文件
     *
     * @param str      写入的内容
     * @param filepath 目标文件路径
     */
    public static void writeText(String str, String filepath) {
        File f = new File(filepath);
        File pf = f.getParentFile();
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            // The parent directories are created first so that FileWriter can open the file.
            // FileWriter then truncates any existing content rather than appending.
            if (!pf.exists()) {
                //noinspection ResultOfMethodCallIgnored
                pf.mkdirs();
            }
            fw = new FileWriter(f);
            bw = new BufferedWriter(fw);

            bw.write(str);
            bw.flush();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Closing bw also closes fw beneath it, so the second call matters only when bw was
            // never created.
            CloseUtils.closeQuietly(bw);
            CloseUtils.closeQuietly(fw);
        }
    }

    /**
     * 保存输入流到本地文件
     *
     * @param inputStream    输入流
     * @param abFilePath     保存的绝对路径，路径上的目录不存在会自动创建
     * @param onlyCreateFlag true表示先删除已存在的文件再写入；
     *                       false时如果文件已存在则什么都不做
     * @return true 如果创建成功；false 如果出错或者文件已经存在
     */
    public static boolean writeStreamToFile(InputStream inputStream, String abFilePath, boolean onlyCreateFlag) {
        FileOutputStream fOut = null;
        boolean flag = false;
        File destFile = new File(abFilePath);
        try {
            // With onlyCreateFlag true the old file is removed so the exists check below passes.
            // With false, an existing file makes the method return false without reading the
            // stream.
            if (onlyCreateFlag && destFile.exists()) {
                //删除已存在的文件
                //noinspection ResultOfMethodCallIgnored
                destFile.delete();
            }
            if (!destFile.exists() && inputStream != null) {
                File dir = new File(destFile.getParent());
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
                int bytesRead = 0;
                byte[] buffer = new byte[1024];
                fOut = new FileOutputStream(destFile);
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    fOut.write(buffer, 0, bytesRead);
                }
                // The flag is set only after the whole stream is copied. An exception midway
                // leaves a partial file behind and returns false.
                flag = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fOut);
            // The caller's stream is closed on every path, including when nothing was copied, so
            // ownership passes to this method.
            CloseUtils.closeQuietly(inputStream);
        }
        return flag;
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean writeString(String str, String filePath, boolean append) {
        // getBytes() encodes with the platform default charset.
        return writeBytes(str.getBytes(), filePath, append);
    }

    public static boolean writeBytes(byte[] bytes, String filePath, boolean append) {
        File f = new File(filePath);
        RandomAccessFile raf = null;
        boolean writeSuccess = false;
        try {
            // With append false the file is deleted and recreated empty, so the seek below lands
            // at offset 0. With append true the bytes go after the existing content: an existing
            // 10-byte file plus 4 bytes gives 14 bytes, with the new ones at offsets 10 to 13.
            if (f.exists()) {
                if (!append) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                    //noinspection ResultOfMethodCallIgnored
                    f.createNewFile();
                }
            } else {
                //noinspection ResultOfMethodCallIgnored
                f.createNewFile();
            }

            // When the file is not writable, including when creating it above failed, the method
            // returns false without writing.
            if (f.canWrite()) {
                raf = new RandomAccessFile(f, "rw");
                raf.seek(raf.length());
                raf.write(bytes);
                writeSuccess = true;
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(raf);
        }

        return writeSuccess;
    }

    /**
     * 写配置文件
     */
    public static void writeProperties(String filepath, Map<String, String> pMaps, boolean append, String comment) {
        // A null or empty map, or an empty path, leaves the file untouched.
        if (pMaps == null || pMaps.size() == 0 || TextUtils.isEmpty(filepath)) {
            return;
        }
        File file = new File(filepath);
        FileOutputStream fos = null;
        FileInputStream fis = null;

        try {
            if (!file.exists() || !file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }

            Properties pro = new Properties();
            // With append, the existing entries are loaded first and putAll then overwrites keys
            // present in both. Without it, the file is rewritten with only pMaps.
            if (append) {
                fis = new FileInputStream(file);
                pro.load(fis);
            }
            pro.putAll(pMaps);
            // The output stream opens only after loading because FileOutputStream truncates the
            // file; opening it earlier would load an empty file.
            fos = new FileOutputStream(file);
            // comment is written as the header comment of the stored file.
            pro.store(fos, comment);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fis);
            CloseUtils.closeQuietly(fos);
        }
        return;
    }

    /**
     * 写配置文件
     */
    @SuppressWarnings("SameParameterValue")
    public static void writeProperty(String filepath, String key, String value, String comment) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filepath)) {
            return;
        }
        File file = new File(filepath);
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            if (!file.exists() || !file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
            // Existing entries are always kept; only the given key is added or replaced.
            fis = new FileInputStream(file);
            Properties pro = new Properties();
            pro.load(fis);

            // Properties rejects a null value with NullPointerException. It is caught before the
            // output stream opens, so the file stays unchanged.
            pro.setProperty(key, value);
            fos = new FileOutputStream(file);
            pro.store(fos, comment);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fis);
            CloseUtils.closeQuietly(fos);
        }
    }

    /**
     * 添加权限
     *
     * @param file  路径
     * @param param 权限
     */
    public static void chmod(String file, String param) {
        try {
            // Passing an array gives mode and path to chmod as separate arguments, with no shell
            // parsing.
            String[] command = {"chmod", param, file};
            // exec starts the process and returns without waiting or checking the exit status, so
            // the mode may not be applied yet when this method returns.
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * byte[]转16进制字符串，用于计算md5
     */
    private static String bytesToHex(byte[] bytes) {
        String stmp;
        StringBuilder hex = new StringBuilder();
        for (byte aByte : bytes) {
            // Adding 0x100 forces three hex digits so that substring(1) keeps a leading zero. Byte
            // 0x0A gives 266, "10a", then "0a". Byte -1 masked to 255 gives 511, "1ff", then "ff".
            stmp = Integer.toString((aByte & 0xFF) + 0x100, 16).substring(1);
            hex.append(stmp);
        }

        return hex.toString().toLowerCase();
    }

    public static boolean copyFileOptionalDelete(String src, String des, boolean deleteSrc) {
        File file1 = new File(src);
        // Only existence is checked here; a directory as src fails when the stream opens and
        // returns false.
        if (!file1.exists()) {
            return false;
        }
        File file2 = new File(des);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file1);
            // An existing destination is truncated and overwritten.
            fos = new FileOutputStream(file2);
            int data;
            byte[] disbuffer = new byte[1024];
            while ((data = fis.read(disbuffer)) != -1) {
                fos.write(disbuffer, 0, data);
                fos.flush();
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            return false;
        } finally {
            CloseUtils.closeQuietly(fis);
            CloseUtils.closeQuietly(fos);
        }
        // The source is deleted only after both streams are closed and the copy succeeded. The
        // delete result is not checked, so true is returned even if the source remains.
        if (deleteSrc) {
            //noinspection ResultOfMethodCallIgnored
            file1.delete();
        }
        return true;
    }

    public static boolean copyFile(File src, File des, boolean deleteSrc) {
        // The source must be an existing regular file.
        if (!src.exists() || !src.isFile()) {
            return false;
        }

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(des);
            byte[] buffer = new byte[1024];
            int len;
            // read returns 0 only for an empty buffer, so "> 0" ends the loop at end of stream
            // just as "!= -1" would.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                out.flush();
            }
            // The source is deleted inside the try, before finally closes the input stream, and a
            // failed delete is not reported.
            if (deleteSrc) {
                //noinspection ResultOfMethodCallIgnored
                src.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            return false;
        } finally {
            CloseUtils.closeQuietly(out);
            CloseUtils.closeQuietly(in);
        }

        return true;
    }

    @SuppressWarnings("unused")
    public static boolean copyFileKeepSource(String src, String des) {
        // Keeps the source; copyFileWithDeleteFlag below lets the caller choose.
        return copyFile(new File(src), new File(des), false);
    }

    public static boolean copyFileWithDeleteFlag(String src, String des, boolean deleteSrc) {
        return copyFile(new File(src), new File(des), deleteSrc);
    }

    /**
     * 确保目录已经创建
     *
     * @param dirPath 文件绝对路径
     * @return 目录已存在或创建成功返回true
     */
    public static boolean ensureDirectory(String dirPath) {
        File file = new File(dirPath);
        // This is equivalent to (exists && isDirectory) || mkdirs(). A regular file at the path
        // makes mkdirs fail, so the result is false.
        return !(!file.exists() || !file.isDirectory()) || file.mkdirs();
    }

    /**
     * 删除文件
     *
     * @param file 文件路径的file
     */
    public static void deleteFile(File file) {
        // File.delete removes only files and empty directories. A non-empty directory stays, and
        // no result is reported.
        if (file != null && file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * 删除文件
     *
     * @param fileAbsolutePath 文件绝对路径
     */
    public static void deleteFileByPath(String fileAbsolutePath) {
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            return;
        }
        File file = new File(fileAbsolutePath);
        // Only regular files are deleted; directories are ignored.
        if (file.exists() && file.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * 递归删除文件(或文件夹)
     */
    public static void deleteRecursively(File f) {
        // f must not be null. Children are deleted before their parent because deleting a
        // directory fails while it is non-empty. listFiles returns null for a non-directory or
        // unreadable path, and then a single delete is attempted.
        if (f.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        } else {
            File[] files = f.listFiles();
            if (files == null) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            } else {
                for (File file : files) {
                    deleteRecursively(file);
                }
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    /**
     * 递归删除目录
     *
     * @param dir 绝对路径
     */
    public static void deleteDirectory(String dir) {
        deleteRecursively(new File(dir));
    }

    public static String fileMd5(String file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The loop reads until read returns -1 and skips zero-length reads. The result is the
            // 32-character lowercase hex MD5 digest, or null if the file cannot be opened or read.
            while (length != -1) {
                length = fis.read(buffer);
                if (length > 0) {
                    md.update(buffer, 0, length);
                }
            }
            return bytesToHex(md.digest());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            CloseUtils.closeQuietly(fis);
        }
    }

    /**
     * 格式化文件大小
     */
    @SuppressWarnings({"unused"})
    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static File getCacheDirectory(Context context) {
        // 优先获取外部存储目录
        if (!isExternalStorageMounted()) {
            return context.getCacheDir();
        }

        File externalDir = context.getExternalCacheDir();
        if (externalDir == null) {
            return context.getCacheDir();
        } else {
            return externalDir;
        }
    }

    public static File getExternalRootDir(Context context) {
        File externalDir = context.getExternalCacheDir();
        // The parent of the external cache dir is the app-specific external directory. The result
        // is null when that storage is unavailable.
        return externalDir == null ? null : externalDir.getParentFile();
    }

    private static File getInternalRootDir(Context context) {
        // The parent of the internal cache dir is the app's internal data directory.
        return context.getCacheDir().getParentFile();
    }

    /**
     * 获取指定文件对应的扩展名
     */
    @SuppressWarnings("unused")
    public static String getFileExtension(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int index = name.lastIndexOf(".");
        // The extension includes its dot and follows the last dot. "a.tar.gz" gives ".gz", while
        // "notes." and "notes" give "". A name starting with a dot, such as ".profile", returns
        // the whole name.
        if (index != -1 && index != name.length() - 1) {
            return name.substring(index, name.length());
        } else {
            return "";
        }
    }

    public static File getCoreDirectory(Context context) {
        return getAppSubDirectory(context, DEFAULT_DIR_NAME);
    }

    public static File getAppSubDirectory(Context context, String subDirName) {
        File rootDir;
        // The root is the external app directory when storage is mounted, otherwise the internal
        // one. A null external root also falls back to internal.
        if (isExternalStorageMounted()) {
            rootDir = getExternalRootDir(context);
        } else {
            rootDir = getInternalRootDir(context);
        }
        // 应用目录
        if (rootDir == null) {
            rootDir = getInternalRootDir(context);
        }
        File subDir = new File(rootDir, subDirName);
        // The ensureDirectory result is ignored, so the returned File may not exist if creation
        // failed.
        ensureDirectory(subDir.getAbsolutePath());

        return subDir;
    }

    public static File getPublicDirectory(String subDirName) {
        // The public directory is returned as is and not created here.
        return Environment.getExternalStoragePublicDirectory(subDirName);
    }

    public static String getAppSubDirectoryPath(Context context, String subDirName) {
        File rootDir;
        // Uses the same root selection and creation as getAppSubDirectory but returns the absolute
        // path.
        if (isExternalStorageMounted()) {
            rootDir = getExternalRootDir(context);
        } else {
            rootDir = getInternalRootDir(context);
        }
        // 应用目录
        if (rootDir == null) {
            rootDir = getInternalRootDir(context);
        }
        File subDir = new File(rootDir, subDirName);
        ensureDirectory(subDir.getAbsolutePath());

        return subDir.getAbsolutePath();
    }

    public static File getSvgaDirectory(Context context) {
        File cacheDir = getCacheDirectory(context);
        File subDir = new File(cacheDir, "svga");
        // When the svga subdirectory cannot be used or created, the cache directory itself is
        // returned.
        if ((subDir.exists() && subDir.isDirectory()) || subDir.mkdirs()) {
            return subDir;
        } else {
            return cacheDir;
        }
    }

    @SuppressWarnings("unused")
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean canWriteFile(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            // A missing file reports false.
            return file.exists() && file.canWrite();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    public static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            // readLine returns null for an empty file, so an empty file yields null, while a
            // missing file or a read error yields "".
            return reader.readLine();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fr);
            CloseUtils.closeQuietly(reader);
        }

        return "";
    }

    /**
     * 读取整个文本文件，文件不存在或读取失败时返回空串
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset. The content is read in
            // 4096-char chunks until end of stream.
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            CloseUtils.closeQuietly(fr);
            CloseUtils.closeQuietly(reader);
        }

        return "";
    }
}
