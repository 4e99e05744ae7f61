// Small replacement of PictureSelector 2.x (not served as usable): one picked image (no compression, so compress path = path).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
