/*
 * File helpers: they resolve a theme attribute to a resource id, list external storage roots, read
 * extensions, format sizes with localized units, label known storage paths and search directory
 * trees by extension. getFileExtension feeds containsFileWithExtension. getExternalStorageRoots
 * produces path-to-name pairs that getStorageDisplayName can relabel.
 */
package com.yx.basic.file.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.yx.basic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

public class StorageUtils {

    public static int getThemeAttrResId(@NonNull Context context, @AttrRes int attr) {
        Resources.Theme theme = context.getTheme();
        TypedArray tempTypedArray = theme.obtainStyledAttributes(new int[]{attr});
        // The result is 0 when the attribute does not resolve to a resource; the array is recycled
        // before returning.
        int resId = tempTypedArray.getResourceId(0, 0);
        tempTypedArray.recycle();
        return resId;
    }

    @NonNull
    public static LinkedHashMap<String, String> getExternalStorageRoots(@NonNull Context context) {
        LinkedHashMap<String, String> rootDirs = new LinkedHashMap<>();
        ArrayList<File> externalFilesDirs = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // There is one cache directory per storage volume; unavailable volumes can give null
            // entries, which the loop skips.
            File[] dirs = context.getExternalCacheDirs();
            externalFilesDirs.addAll(Arrays.asList(dirs));
        } else {
            externalFilesDirs.add(context.getExternalCacheDir());
        }
        for (File file : externalFilesDirs) {
            if (file == null) {
                continue;
            }
            String applicationSpecificDir = "/Android";
            // Cutting at the first "/Android" keeps the volume root. For example,
            // /storage/emulated/0/Android/data/pkg/cache gives /storage/emulated/0 with the name
            // 0. The LinkedHashMap keeps the volume order and merges repeated paths.
            String path = file.getPath().split(applicationSpecificDir)[0];
            String name = new File(path).getName();
            rootDirs.put(path, name);
        }
        return rootDirs;
    }

    @NonNull
    public static String getFileExtension(@NonNull String fileName) {
        // Takes the text after the last dot, lowercased, so a.tar.gz gives gz; a name with no dot
        // returns an empty extension.
        int i = fileName.lastIndexOf(".");
        if (i == -1) {
            return "";
        }
        return fileName.substring(i + 1).toLowerCase(Locale.getDefault());
    }


    @NonNull
    public static String formatFileSize(@NonNull Context context, long size) {
        String[] units = context.getResources().getStringArray(R.array.fp_size_units);
        // The largest unit is tried first. For example, 1536 fails 1024^2 and above, meets 1024^1,
        // and 1.5 rounds to 2, so it prints 2 with units[1].
        for (int i = units.length - 1; i >= 0; i--) {
            if (size >= Math.pow(1024, i)) {
                return Math.round(size / Math.pow(1024, i)) + " " + units[i];
            }
        }
        // Reached only for sizes below 1, meaning zero or negative, which are printed raw with
        // units[0].
        return size + " " + units[0];
    }

    @NonNull
    public static String getStorageDisplayName(@NonNull Context context, @NonNull String dir, String dirName) {
        // Both forms, with and without a trailing slash, match; any other path keeps the given
        // dirName.
        if (TextUtils.equals("/storage/emulated/0", dir)
                || TextUtils.equals("/storage/emulated/0/", dir)) {
            // /storage/emulated/0 内部存储
            return context.getResources().getString(R.string.fp_internal_storage);
        } else if (TextUtils.equals("/storage/emulated/1", dir)
                || TextUtils.equals("/storage/emulated/1/", dir)) {
            // /storage/emulated/1 SD卡
            return context.getResources().getString(R.string.fp_sdcard_storage);
        }
        return dirName;
    }


    public static boolean containsFileWithExtension(File file, boolean showHidden, Set<String> extensions) {
        if (showHidden && file.isHidden()) {
            return false;
        }
        // Directories are searched recursively and stop at the first match; empty or unreadable
        // ones (listFiles returns null) count as no match.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return false;
            }
            for (File childFile : files) {
                if (containsFileWithExtension(childFile, showHidden, extensions)) {
                    return true;
                }
            }
            return false;
        }
        // A file matches when its lowercased extension is in the set, so the set must hold
        // lowercase extensions without the dot.
        return extensions.contains(getFileExtension(file.getName()));
    }

}
