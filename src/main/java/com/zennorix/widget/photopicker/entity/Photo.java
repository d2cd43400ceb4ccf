/*
 * An album image identified by its file path. Equality and hashing use only the path, so two
 * Photos with the same path but different ids are equal; the picker's selection lookups depend on
 * this.
 */
package com.zennorix.widget.photopicker.entity;

/**
 * 相册中的一张图片（以路径区分）
 */
public class Photo {

    private int id;

    private String path;

    public Photo() {
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public static Photo getInstance(String path) {
        // The id is taken from the path's hash, or 0 for a null path, which matches hashCode.
        return new Photo(path == null ? 0 : path.hashCode(), path);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        Photo photo = (Photo) o;
        return path == null ? photo.path == null : path.equals(photo.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
