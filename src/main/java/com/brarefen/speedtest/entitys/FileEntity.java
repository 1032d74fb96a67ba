/*
 * Immutable record of one media file: display name, file path and size in bytes, as MainViewModel
 * reads them from the media store.
 */
package com.brarefen.speedtest.entitys;

public class FileEntity {
    private final String name;
    private final String path;
    private final long size;

    public FileEntity(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
