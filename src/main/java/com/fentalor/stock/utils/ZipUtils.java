/*
 * Extracts every entry of a zip file into a directory, creating folders as needed. Each entry's
 * canonical path is checked to fall inside the directory before anything is written for it.
 * Existing files are overwritten, because FileOutputStream truncates them.
 */
package com.fentalor.stock.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 功能：
 * 解压缩zip
 */
public class ZipUtils {

    /**
     * 解压缩zip
     */
    public static void unzip(File file, String dir) throws ZipException, IOException {
        File fDir = new File(dir);
        if (!fDir.exists()) {
            fDir.mkdirs();
        }
        String basePrefix = dir + File.separator;
        // The base path and the entry names are used as decoded by ZipFile,
        // so both sides of the prefix check use matching strings.
        File baseDir = new File(basePrefix);
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = dir + File.separator + zipEntry.getName();
                File f = new File(name);
                // An entry such as "../x" resolves outside dir and aborts the whole extraction
                // with ZipException; entries written before it stay on disk.
                if (!isInsideDir(baseDir, f)) {
                    throw new ZipException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                InputStream is = zipFile.getInputStream(zipEntry);
                if (!f.exists()) {
                    File fParent = f.getParentFile();
                    if (!fParent.exists()) {
                        fParent.mkdirs();
                    }
                    f.createNewFile();
                }
                try (OutputStream outputStream = new FileOutputStream(f)) {
                    // Copies in 1 MiB chunks with a new buffer for each entry.
                    byte[] b = new byte[1024 * 1024];
                    int length;
                    while ((length = is.read(b)) > 0) {
                        outputStream.write(b, 0, length);
                    }
                    is.close();
                }
            }
        }
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links, and the trailing separator keeps a
        // sibling such as /data/out2 from matching a base of /data/out.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
