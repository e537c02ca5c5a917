/*
 * Provides static helpers to read, write, append, copy, delete, size, rename and expire files and
 * streams, plus a way to build a shareable Uri for a file. Writers first call createFile, which
 * makes missing parent folders. Most methods print failures and return false or null instead of
 * throwing; copyRecursively and getFolderSizeKb are the ones that declare exceptions.
 * writeStreamToFile can also post a CountEvent on the default EventBus once a write succeeds.
 */
package com.selverio.galaxy.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.event3.CountEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class FileUtils {
    /**
     * 获取sdcard，外部存储路径，
     */
    public static String getStorageDir() {
        // When external storage is not mounted, this falls back to the app's private files folder,
        // which needs MyApp.instance to be set.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return MyApp.instance.getApplicationContext()
                    .getFilesDir()
                    .getAbsolutePath();
        }
    }

    /**
     * 当前sdcard是否可读
     */
    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so read-only media reports false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将字节数组写入文件
     */
    static public boolean writeBytesToFile(String filename, byte[] bytes,
                                           int pos, int size) {
        // FileOutputStream truncates, so the file ends up holding exactly bytes[pos] to bytes[pos
        // + size - 1]. A pos or size outside the array throws IndexOutOfBoundsException, which
        // neither catch handles.
        boolean isWriteSucceed = false;
        try {
            if (createFile(filename)) {
                FileOutputStream fos = new FileOutputStream(filename);
                try {
                    fos.write(bytes, pos, size);
                    fos.flush();
                } finally {
                    fos.close();
                }
                isWriteSucceed = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isWriteSucceed;
    }

    /**
     * 将stream写入文件
     */
    static public boolean writeStreamToFile(String filename, InputStream in,
                                            boolean isUpdate, int promatid) {
        // Copies in 1024-byte chunks into a truncated file, and returns true only after both
        // streams close without error.
        boolean isWriteSucceed = false;
        try {
            // If the file cannot be created the input stream is left open. Otherwise it is closed.
            if (createFile(filename)) {
                try {
                    FileOutputStream fos = new FileOutputStream(filename);
                    try {
                        byte[] b = new byte[1024];
                        int len = 0;
                        while ((len = in.read(b)) != -1) {
                            fos.write(b, 0, len);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                isWriteSucceed = true;
                if (isUpdate) {

                    // The event carries promatid when it is 1, 2 or 3; any other value posts
                    // nothing, even though the write succeeded.
                    switch (promatid) {
                        case 1:
                            EventBus.getDefault().post(
                                    new CountEvent(1));
                            break;
                        case 2:
                            EventBus.getDefault().post(new CountEvent(2));
                            break;
                        case 3:
                            EventBus.getDefault().post(new CountEvent(3));
                            break;
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isWriteSucceed;

    }

    /**
     * 将字节追加到文件末尾
     *
     * @param start    数组中需要写入的起始位置
     * @param size     写入字节数的大小
     */
    static public boolean appendBytesToFile(String filename, byte[] bytes,
                                            int start, int size) {
        // The result of createFile is not checked, because RandomAccessFile in rw mode creates the
        // file anyway. Seeking to the current length makes every write land after the existing
        // bytes.
        try {
            FileUtils.createFile(filename);
            RandomAccessFile raf;
            raf = new RandomAccessFile(filename, "rw");
            try {
                raf.seek(raf.length());

                raf.write(bytes, start, size);
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Returns false when the write threw, after its stack trace was printed.
        return true;
    }

    /**
     * 读取文件为byte数组
     */
    public static byte[] readFileBytes(String filePath) {
        // Returns null when the file is absent or cannot be opened; otherwise readStreamBytes
        // reads it and closes the stream.
        byte[] buffer = null;
        try {
            if (fileExists(filePath)) {
                final InputStream aInStream = new FileInputStream(filePath);
                return readStreamBytes(aInStream);
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 读取流为byte数组
     */
    public static byte[] readStreamBytes(InputStream is) {
        // The chunk size is available() when that is positive, else 1024. A stream reporting 0 is
        // therefore read in 1024-byte pieces until it ends. The finally block closes the stream
        // even after a failed read, and a failure returns null.
        byte[] buffer = null;
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final int available = is.available();
            final byte[] buf = new byte[available > 0 ? available : 1024];

            int len = 0;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            buffer = out.toByteArray();
            is.close();
            out.close();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    public static byte[] readStreamBytesQuietly(InputStream inStream) {

        // The input stream is closed only when the read reaches the end without error; after an
        // IOException the result is null and the caller still owns the open stream.
        byte[] inBuf = new byte[1024];
        int len = 0;
        ByteArrayOutputStream outputStream = null;
        // 一直读到流结尾，这样可以应对网络等数据量未知的读取。
        byte[] result = null;
        try {
            outputStream = new ByteArrayOutputStream();
            while ((len = inStream.read(inBuf)) != -1) {
                outputStream.write(inBuf, 0, len);
            }
            inStream.close();
            result = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String srcFile, String desFile,
                                   boolean replace) {
        // Even without replace, an existing destination is truncated and overwritten by
        // writeStreamToFile. A failure to delete it first is ignored.
        boolean success = false;
        try {
            if (replace) {
                deleteFile(desFile);
            }
            final InputStream inputStream = new FileInputStream(srcFile);
            try {
                // A missing source or a failed write inside writeStreamToFile gives false.
                success = FileUtils.writeStreamToFile(desFile, inputStream, false, 0);
            } finally {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        final File file = new File(path);
        return file.exists();
    }

    /**
     * 创建文件
     */
    public static boolean createFile(String aFileName) {
        // Returns true at once when the file already exists. The mkdirs result is not checked, so
        // a folder that cannot be made shows up as an IOException from createNewFile, which
        // returns false.
        boolean flag = true;
        try {
            final File file = new File(aFileName);

            if (!file.exists()) {
                final File folder = file.getParentFile();
                if (!folder.exists()) {// 判断文件夹是否存在
                    folder.mkdirs();// 创建文件夹
                }
                flag = file.createNewFile();
            }
        } catch (final IOException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String aFileName) {
        // Returns false both when the file is absent and when delete fails.
        boolean flag = false;
        try {
            final File file = new File(aFileName);
            if (file.exists()) {
                flag = file.delete();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteRecursively(File f) {
        // Children are deleted before their parent because File.delete cannot remove a non-empty
        // directory.
        if (f.isDirectory()) {
            final File files[] = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        f.delete();
    }

    /**
     * 获取文件夹大小，单位KB
     */
    public static long getFolderSizeKb(File f) throws Exception {
        // Only the top level is listed here. Files of 1500 and 700 bytes plus a subfolder holding
        // 2000 bytes give 4200 bytes, which becomes 4 KB.
        long size = 0;
        final File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSizeBytes(flist[i]);
                } else {
                    size = size + flist[i].length();

                }
            }
        }
        // Subfolders are summed in bytes, so only the total is rounded down to whole KB.
        return size / 1024;
    }

    /**
     * Sums file lengths through all nested folders, in bytes; an unlistable folder counts as 0.
     */
    private static long getFolderSizeBytes(File f) {
        long size = 0;
        final File flist[] = f.listFiles();
        if (flist != null) {
            for (File child : flist) {
                size += child.isDirectory() ? getFolderSizeBytes(child) : child.length();
            }
        }
        return size;
    }

    public static InputStream stringToStream(String str) {
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return new ByteArrayInputStream(str.getBytes());
    }

    /**
     * 读取流为字符串
     */
    public static String readStreamAsString(InputStream in) {
        // readLine strips line terminators and lines are appended with no separator, so "a\nb"
        // becomes "ab". An IOException returns whatever was read so far. The stream is not closed
        // here.
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(in));
        String data = null;
        final StringBuffer buffer = new StringBuffer();
        try {
            while ((data = reader.readLine()) != null) {
                buffer.append(data);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 递归替换文件路径中的字符串并重命名
     */
    public static void renameRecursively(File f, String oldstr, String newstr) {

        // Only files are renamed; directories are walked but keep their names. The replacement
        // runs on the whole path, so renaming /d/a_old.txt with old and new gives /d/a_new.txt,
        // but any match in a folder name changes the target folder too. The result of renameTo is
        // not checked.
        if (f.isDirectory()) {
            final File files[] = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                renameRecursively(files[i], oldstr, newstr);

            }
        } else {

            final File newfileName = new File(f.getPath().replace(oldstr,
                    newstr));
            f.renameTo(newfileName);
        }
    }

    /**
     * Always writes JPEG, whatever the path's extension, with quality passed straight to compress,
     * which expects 0 to 100.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            // The old file is deleted first so that createFile always makes a fresh one. The
            // stream is closed whether or not compress succeeds.
            FileUtils.deleteFile(path);
            if (FileUtils.createFile(path)) {
                FileOutputStream out = new FileOutputStream(path);
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                        out.flush();
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除某个目录下的过期文件，仅在外部存储未挂载时执行
     */
    public static void clearExpiredCache(long startTime, String filePath) {
        // The cutoff for future timestamps is taken from the clock at call time.
        if (!FileUtils.isExternalStorageMounted()) {
            deleteExpiredFiles(startTime, System.currentTimeMillis(), filePath);
        }

    }

    /**
     * 删除早于startime或晚于当前时间一天以上的文件
     */
    private static void deleteExpiredFiles(long startime, long currentTime,
                                           String filePath) {
        // A file is deleted if it was modified before startime or more than 24 hours (86,400,000
        // ms) after currentTime. Folders are walked but never deleted, and an empty or null path
        // does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    if (file.lastModified() < startime) {
                        file.delete();
                    } else if (file.lastModified() > currentTime + 24 * 60
                            * 60 * 1000) {
                        file.delete();
                    }
                } else {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File child : files) {
                            deleteExpiredFiles(startime, currentTime,
                                    child.getAbsolutePath());
                        }
                    }
                }

            }
        }

    }

    /**
     * 判断文件是否存在，file为null时返回false
     */
    public static boolean existsSafely(File file) {
        if (file == null) return false;
        return file.exists();
    }

    /**
     * 递归复制文件或文件夹
     */
    public static void copyRecursively(File source, File target) throws IOException {
        // Copies a file byte for byte, or mirrors a folder by creating it in the target and
        // recursing on each name from list(), so nested trees keep their shape.
        if (!source.isDirectory()) {
            File parentFile = target.getParentFile();
            // For a file, only the missing parent directories are created. Streams opened below
            // are closed even if the copy throws.
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs())
                throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());

            // source is file
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } else {
            // source is dir
            if (!target.exists() && !target.mkdirs())
                throw new IOException("Cannot create dir " + target.getAbsolutePath());

            String[] children = source.list();
            for (int i = 0; i < children.length; i++) {
                copyRecursively(new File(source, children[i]), new File(target, children[i]));
            }
        }
    }

    /**
     * 获取文件的Uri
     */
    public static Uri getFileUri(Context context, File file) {
        // Rejects a null context or file up front with a bare NullPointerException.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From Android N on, the Uri comes from FileProvider under the authority
        // com.selverio.galaxy.fileprovider, which must match a provider declared for this app and
        // cover the file's location, or getUriForFile fails. Older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.selverio.galaxy.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
