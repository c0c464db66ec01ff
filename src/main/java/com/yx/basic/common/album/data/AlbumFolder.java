/*
 * Pairs a fixed name with a list that callers fill through getAlbumFiles, which returns the live
 * list rather than a copy.
 */
package com.yx.basic.common.album.data;

import java.util.ArrayList;

/**
 * A named folder of pictures.
 */
public class AlbumFolder {
    private final String name;
    private final ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }
}
