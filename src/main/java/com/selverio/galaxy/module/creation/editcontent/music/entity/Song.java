package com.selverio.galaxy.module.creation.editcontent.music.entity;

/**
 * A song to play: its id (also its sort key), title, MIME type and file path or URL.
 */
public class Song implements SortableItem {
    private int id;
    private String title;
    private String mimeType;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getSortKey() {
        return id;
    }
}
