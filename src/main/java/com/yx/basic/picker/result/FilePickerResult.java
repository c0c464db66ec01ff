/*
 * Parcelable result holding one path, a list of paths, and a count fixed to the list size; callers
 * read it from the Intent extra named RESULT. writeToParcel and the Parcel constructor handle the
 * three fields in the same order, which the format depends on.
 */
package com.yx.basic.picker.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class FilePickerResult implements Parcelable {

    @Nullable
    public static FilePickerResult fromIntent(@Nullable Intent intent) {
        // Returns null both for a null intent and for an intent with no RESULT extra.
        return (intent != null) ? intent.getParcelableExtra("RESULT") : null;
    }

    public static final Creator<FilePickerResult> CREATOR = new Creator<FilePickerResult>() {
        @Override
        public FilePickerResult createFromParcel(Parcel in) {
            return new FilePickerResult(in);
        }

        @Override
        public FilePickerResult[] newArray(int size) {
            return new FilePickerResult[size];
        }
    };

    @NonNull
    private String path = "";
    @NonNull
    private List<String> paths = new ArrayList<>();
    private int count = 0;

    public int getCount() {
        return count;
    }

    @NonNull
    public List<String> getPaths() {
        // Returns the stored list itself, so changes made through it are not reflected in count.
        return paths;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    public FilePickerResult(@NonNull String path, @NonNull List<String> paths) {
        this.path = path;
        this.paths = paths;
        // Count is taken once here; for a list of three paths it stays 3.
        count = paths.size();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order path, paths, count must match the read order in the Parcel constructor, or
        // fields come back shifted.
        dest.writeString(path);
        dest.writeStringList(paths);
        dest.writeInt(count);
    }

    private FilePickerResult(Parcel in) {
        path = in.readString();
        paths = in.createStringArrayList();
        count = in.readInt();
    }
}
