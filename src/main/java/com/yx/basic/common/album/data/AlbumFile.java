/*
 * Holds one picture path and writes it into a Parcel as a single string, which the private
 * constructor reads back through CREATOR.
 */
package com.yx.basic.common.album.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture on the device, passed between screens in intents.
 */
public class AlbumFile implements Parcelable {

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };

    private String path;

    public AlbumFile() {
    }

    private AlbumFile(Parcel in) {
        // Reads the one string that writeToParcel writes, so both sides must change together if
        // fields are added.
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
