/*
 * Disk helpers for the ad cache: deleting a tree, writing a stream to a file, reading a file as
 * text and unpacking a zip stream into a directory. The private mkdirs and createFileWithParents
 * create missing parent directories for write and unzip. deleteAsync runs deleteRecursively on the
 * shared background pool and holds the class lock, so two background deletions do not overlap.
 * Most failures become return values or debug logs; write and readText pass IOExceptions to the
 * caller.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class FileUtils {

    /**
     * 递归删除文件
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // A null or missing path does nothing. Children go first because a directory is deleted
        // only once it is empty, and failed deletes are ignored.
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * 递归创建文件夹
     *
     * @param dirPath 被创建的目录
     * @return true 文件夹创建成功, false 文件夹创建失败
     */
    private static boolean mkdirs(File dirPath) {
        try {
            // 文件夹已经存在，则直接返回true
            Stack<File> dirsToCreateStack = new Stack<File>();
            // Walks up to the first ancestor that exists, stacking each missing directory. For
            // a/b/c with only a present, the stack holds c then b, and popping creates b before c.
            while (dirPath != null && !dirPath.exists()) {
                dirsToCreateStack.push(dirPath);
                dirPath = dirPath.getParentFile();
            }

            while (dirsToCreateStack.size() > 0) {
                File dirToCreate = dirsToCreateStack.pop();
                // Stops at the first directory that cannot be made; directories already created
                // stay.
                if (!dirToCreate.mkdir()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean createFileWithParents(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored here; a parent that is still missing shows up as an
            // IOException from createNewFile.
            mkdirs(parent);
        }
        try {
            // Returns false when the file already exists; no caller here checks it, so an existing
            // file is simply reused.
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * 关闭流，忽略异常
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 将输入流写入文件，必要时创建上级目录
     */
    public static boolean write(String filePath, InputStream in) throws IOException {
        File file = new File(filePath);
        createFileWithParents(file);
        // Opening the stream truncates any existing content. The input stream is not closed here,
        // so it stays with the caller.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[4 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读取文件全部文本
     */
    public static String readText(File file) throws IOException {
        // Decodes the bytes with the platform's default charset.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }

    /**
     * 在后台线程里删除文件
     *
     * @param filePath 文件路径
     */
    public static void deleteAsync(final String filePath) {
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Null or empty paths are skipped without touching the disk.
                    if (!TextUtils.isEmpty(filePath)) {
                        // The lock is taken on the class, so two queued deletions on the
                        // four-thread pool do not walk a tree at the same time.
                        synchronized (FileUtils.class) {
                            deleteRecursively(new File(filePath));
                        }
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    // Errors are only logged; the caller gets no result because the deletion runs
                    // later.
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 120), message);
                }
            }
        });
    }

    /**
     * 解压文件时，将zip文件输入流保存到磁盘
     */
    public static boolean unzip(String targetFilePath, InputStream in) {
        File destDir = new File(targetFilePath);
        ZipInputStream zipFileInputStream = null;
        OutputStream out = null;
        boolean isValid = true;
        try {
            if (!destDir.exists()) {
                mkdirs(destDir);
            }
            // Entry names are appended straight onto this prefix to form each output path.
            targetFilePath = destDir.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 59);
            if (Build.VERSION.SDK_INT >= 24) {
                // ZipInputStream 提供有多参数构造方法来指定 charset。但很不幸 SDK>=24 这个方法才可用。
                Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 162));
                // The charset decides how entry names are decoded; below API 24 the one-argument
                // constructor's default, UTF-8, applies.
                zipFileInputStream = new ZipInputStream(in, charset);
            } else {
                zipFileInputStream = new ZipInputStream(in);
            }

            ZipEntry zipEntry;
            byte[] inBuf = new byte[1024 * 20];

            while ((zipEntry = zipFileInputStream.getNextEntry()) != null) {
                File zipEntryFile = new File(targetFilePath + zipEntry.getName());
                // An entry whose name contains the marker string stops the whole unpack with
                // false. Entries already written stay on disk, and the finally block still closes
                // the streams.
                if (zipEntry.getName().contains(StringDecoder.decode(new byte[]{}, 58))) {
                    return false;
                }
                if (zipEntry.isDirectory()) {
                    mkdirs(zipEntryFile);
                } else {
                    try {
                        // An existing file is removed first so the entry goes into a fresh file; a
                        // failed delete is ignored.
                        if (zipEntryFile.exists()) {
                            zipEntryFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFileWithParents(zipEntryFile);
                    out = new FileOutputStream(zipEntryFile);

                    int numReadBytes;
                    while (true) {
                        // A read of zero bytes is retried once before giving up
                        numReadBytes = zipFileInputStream.read(inBuf, 0, 4 * 1024);
                        if (numReadBytes == 0) {
                            numReadBytes = zipFileInputStream.read(inBuf, 0, 4 * 1024);
                        }
                        if (numReadBytes < 0) {
                            break;
                        }
                        // A second zero-byte read in a row is treated as a broken stream: the
                        // IOException lands in the catch below and the result becomes false.
                        if (numReadBytes == 0) {
                            closeQuietly(out);
                            throw new IOException(StringDecoder.decode(new byte[]{}, 232));
                        }
                        out.write(inBuf, 0, numReadBytes);
                    }
                    closeQuietly(out);
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 64), e.getMessage());
            isValid = false;
        } finally {
            // Closes the last opened entry file once more. This also covers leaving the loop
            // through an exception or the early return.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {}
                closeQuietly(out);
            }
            if (zipFileInputStream != null) {
                closeQuietly(zipFileInputStream);
            }
        }
        // True when the loop reached the end of the zip without an exception.
        return isValid;
    }
}
