package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

public class PhotoItem {
    String id;
    Long path;
    /**
     * getPath() returns the id argument and getId() returns the path argument; desc is dropped.
     */
    public PhotoItem(String id, String desc, Long path) {
        this.id = id;
        this.path = path;
    }
    public Long getId() {
        return path;
    }
    public String getPath() {
        return id;
    }
}
