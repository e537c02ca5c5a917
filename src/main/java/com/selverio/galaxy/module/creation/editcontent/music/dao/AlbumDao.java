/*
 * Reads and writes the album table in the music database created by DBHpler. Each method opens a
 * database from the helper, runs one statement, and closes the cursor and database before
 * returning, so no connection is held between calls. Rows come back as String arrays of {id, name,
 * picPath} rather than Album objects, while insert and update take an Album.
 */
package com.selverio.galaxy.module.creation.editcontent.music.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selverio.galaxy.module.creation.editcontent.music.entity.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumDao {
    private DBHpler dbHelper ;

    /**
     * Each AlbumDao builds its own helper, but every helper points at the same database file.
     */
    public AlbumDao(Context context){
        dbHelper = new DBHpler(context);
    }

    /**
     * Walks every row sorted by name descending and copies three columns into a new array per row;
     * an empty table yields an empty list, never null.
     */
    public List<String[]> queryAll(){
        List<String[]> array = new ArrayList<String[]>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT * FROM album ORDER BY name DESC", null);
        while(cr.moveToNext()){
            // The integer _id is turned into text so that all three values fit into one String
            // array.
            String id = String.valueOf(cr.getInt(cr.getColumnIndex("_id")));
            String name = cr.getString(cr.getColumnIndex("name"));
            String picPath = cr.getString(cr.getColumnIndex("picPath"));
            String[] albumNames = {id,name,picPath};
            array.add(albumNames);
        }
        cr.close();
        db.close();
        return array;
    }

    /**
     * name is bound as a parameter, so quotes in it need no escaping. If no row matches, -1 is
     * returned; if several rows share the name, only the first row the cursor yields is used.
     */
    public int queryIdByName(String name){
        int id = -1 ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT _id FROM album WHERE name=?", new String[]{name});
        if(cr.moveToNext()){
            id = cr.getInt(0);
        }
        cr.close();
        db.close();
        return id;
    }

    /**
     * COUNT(*) always returns exactly one row, so the value read from the cursor replaces the 0
     * default.
     */
    public int getCount(){
        int count = 0 ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT COUNT(*) FROM album", null);
        if(cr.moveToNext()){
            count = cr.getInt(0);
        }
        cr.close();
        db.close();
        return count;
    }

    /**
     * Returns the new row's _id assigned by AUTOINCREMENT, or -1 when SQLiteDatabase.insert fails;
     * the id field of the album is not used.
     */
    public long insert(Album album){
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",album.getName());
        values.put("picPath",album.getPicPath());
        id = db.insert("album","name",values);
        db.close();
        return id;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that _id.
     */
    public int deleteById(int id){
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        count = db.delete("album","_id=?",new String[]{String.valueOf(id)});
        db.close();
        return count;
    }

    /**
     * Both columns are overwritten in the row matching album.getId(); a null name or picPath is
     * stored as NULL. The return value is the number of rows changed, 0 if the id is absent.
     */
    public int update(Album album){
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",album.getName());
        values.put("picPath",album.getPicPath());
        count = db.update("album", values, "_id=?", new String[]{String.valueOf(album.getId())});
        db.close();
        return count;
    }

}
