/*
 * Holds one album's fields behind plain getters and setters with no checks, so name and picPath
 * stay null and id stays 0 until they are set.
 */
package com.selverio.galaxy.module.creation.editcontent.music.entity;

/**
 * A row of the album table: id, name and picture path.
 */
public class Album {
    private int id;
    private String name;
    private String picPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
