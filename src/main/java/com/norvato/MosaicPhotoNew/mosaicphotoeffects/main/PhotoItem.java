/*
 * Holds a photo's path and id for the list adapters; the description argument is accepted but
 * dropped.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

public class PhotoItem {
    String path;
    Long id;
    /**
     * desc is not stored.
     */
    public PhotoItem(String path, String desc, Long id) {
        this.path = path;
        this.id = id;
    }
    public Long getId() {
        return id;
    }
    public String getPath() {
        return path;
    }
}
