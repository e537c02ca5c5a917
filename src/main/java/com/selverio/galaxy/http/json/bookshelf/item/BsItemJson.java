/*
 * Base for bookshelf items whose type and edit flag are transient, so neither comes from nor goes
 * into the serialized form. Code sets type instead, as BsFolderJson's constructor does with
 * TYPE_FOLDER.
 */
package com.selverio.galaxy.http.json.bookshelf.item;

import com.selverio.galaxy.http.json.JsonTag;

/**
 *
 * 书架条目（书籍或文件夹）
 */
public class BsItemJson implements JsonTag {

    public transient boolean isEdit;

    public transient int type;

    @Override
    public String toString() {
        return "BsItemJson{" +
                "type=" + type +
                ", isEdit=" + isEdit +
                '}';
    }

    public interface ItemType {
        int TYPE_BOOK = 0;
        int TYPE_FOLDER = 1;
    }

    public boolean isFolder() {
        return type == ItemType.TYPE_FOLDER;
    }
}
