/*
 * Mirrors AlbumDao for the artist table of the same music database, with one difference: queryAll
 * sorts names ascending instead of descending. Each call opens a database, runs one query or
 * change, and closes its cursor and database, so callers need no setup or teardown order. Reads
 * return {id, name, picPath} String arrays and writes take an Artist.
 */
package com.selverio.galaxy.module.creation.editcontent.music.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selverio.galaxy.module.creation.editcontent.music.entity.Artist;

import java.util.ArrayList;
import java.util.List;

public class ArtistDao {

    /**
     * Set once in the constructor and used for every call; the null initializer is always replaced
     * before any method can run.
     */
    private DBHpler dbHelper = null;

    public ArtistDao(Context context) {
        dbHelper = new DBHpler(context);
    }

    /**
     * Returns one {id, name, picPath} array per artist in ascending name order, for example an
     * "A…" row before a "B…" row; no rows gives an empty list.
     */
    public List<String[]> queryAll(){
        List<String[]> array = new ArrayList<String[]>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT * FROM artist ORDER BY name ASC", null);
        while(cr.moveToNext()){
            String id = String.valueOf(cr.getInt(cr.getColumnIndex("_id")));
            String name = cr.getString(cr.getColumnIndex("name"));
            String picPath = cr.getString(cr.getColumnIndex("picPath"));
            String[] artistNames = {id,name,picPath};
            array.add(artistNames);
        }
        cr.close();
        db.close();
        return array;
    }

    /**
     * Looks up the _id for an exact name match and returns -1 when none exists; with duplicate
     * names, the first row returned wins.
     */
    public int queryIdByName(String name){
        int id = -1 ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT _id FROM artist WHERE name=?", new String[]{name});
        if(cr.moveToNext()){
            id = cr.getInt(0);
        }
        cr.close();
        db.close();
        return id;
    }

    /**
     * An empty table still produces one COUNT(*) row whose value is 0.
     */
    public int getCount(){
        int count = 0 ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cr = db.rawQuery("SELECT COUNT(*) FROM artist", null);
        if(cr.moveToNext()){
            count = cr.getInt(0);
        }
        cr.close();
        db.close();
        return count;
    }

    /**
     * Inserts name and picPath and returns the generated _id, or -1 on failure.
     */
    public long insert(Artist artist){
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",artist.getName());
        values.put("picPath",artist.getPicPath());
        id = db.insert("artist","name",values);
        db.close();
        return id;
    }

    /**
     * Deletes by primary key, so the result is 0 or 1 rows.
     */
    public int deleteById(int id){
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        count = db.delete("artist", "_id=?", new String[]{String.valueOf(id)});
        db.close();
        return count;
    }

    /**
     * Matches on artist.getId(); an id with no row returns 0 and changes nothing.
     */
    public int update(Artist artist){
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",artist.getName());
        values.put("picPath",artist.getPicPath());
        count = db.update("artist", values, "_id=?", new String[]{String.valueOf(artist.getId())});
        db.close();
        return count;
    }
}
