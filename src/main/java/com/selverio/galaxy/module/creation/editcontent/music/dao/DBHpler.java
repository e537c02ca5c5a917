/*
 * Creates the music database file with tables for albums, artists, playlists, songs, downloads and
 * download threads, then seeds one playlist row. onCreate runs only when the file does not yet
 * exist, so the seed row is written once per file. onUpgrade drops all tables and calls onCreate
 * again, which also writes a new seed row. AlbumDao and ArtistDao each build their own instance of
 * this helper to reach the album and artist tables.
 */
package com.selverio.galaxy.module.creation.editcontent.music.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 创建数据库的类
public class DBHpler extends SQLiteOpenHelper {

	/**
	 * Fixes the file name and schema version 1; raising the version number is what triggers
	 * onUpgrade on existing installs.
	 */
	public DBHpler(Context context) {
		super(context, "musicknow.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String albumSql = "CREATE TABLE album("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR(100)," + "picPath NVARCHAR(300))";

		String artistSql = "CREATE TABLE artist("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR(100)," + "picPath NVARCHAR(300))";

		// date is an INTEGER column; the seed row below stores System.currentTimeMillis() in it.
		String playerListSql = "CREATE TABLE playerList("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR(100)," + "date INTEGER)";

		// albumid and artistid are plain INTEGER columns with no foreign-key constraint, so
		// deleting an album or artist leaves song rows untouched.
		String songSql = "CREATE TABLE song("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "albumid INTEGER," + "artistid INTEGER,"
				+ "name NVARCHAR(100)," + "displayName NVARCHAR(100),"
				+ "netUrl NVARCHAR(500)," + "durationTime INTEGER,"
				+ "size INTEGER," + "isLike INTEGER,"
				+ "lyricPath NVARCHAR(300)," + "filePath NVARCHAR(300),"
				+ "playerList NVARCHAR(500)," + "isNet INTEGER,"
				+ "mimeType NVARCHAR(50)," + "isDownFinish INTEGER)";

		String downLoadInfoSql = "CREATE TABLE downLoadInfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "url NVARCHAR(300)," + "name NVARCHAR(300),"
				+ "artist NVARCHAR(100)," + "album NVARCHAR(100),"
				+ "displayName NVARCHAR(100)," + "filePath NVARCHAR(300),"
				+ "mimeType NVARCHAR(100)," + "durationTime INTEGER,"
				+ "completeSize INTEGER," + "filesize INTEGER)";

		// Each threadInfo row records a byte range (startPosition to endPosition) and the bytes
		// completed so far, tied to a download by downLoadInfoId.
		String threadInfoSql = "CREATE TABLE threadInfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "startPosition INTEGER," + "endPosition INTEGER,"
				+ "completeSize INTEGER," + "downLoadInfoId INTEGER)";
		// 插入初始播放列表记录
		String insertSql = "INSERT INTO playerList(name,date) VALUES('\u012c\ufffd\ufffd\ufffd\u0431\ufffd'," + System.currentTimeMillis() + ")";

		db.execSQL(albumSql);
		db.execSQL(artistSql);
		db.execSQL(playerListSql);
		db.execSQL(songSql);
		db.execSQL(downLoadInfoSql);
		db.execSQL(threadInfoSql);

		// Must run after the playerList table is created; the timestamp is concatenated into the
		// SQL text at the moment onCreate runs.
		db.execSQL(insertSql);
	}

	/**
	 * Drops all six music tables and creates them again when the version passed to the
	 * constructor is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS album");
		db.execSQL("DROP TABLE IF EXISTS artist");
		db.execSQL("DROP TABLE IF EXISTS playerList");
		db.execSQL("DROP TABLE IF EXISTS song");
		// None of the tables declares foreign keys, so dropping threadInfo before downLoadInfo is
		// not required for the drops to succeed.
		db.execSQL("DROP TABLE IF EXISTS threadInfo");
		db.execSQL("DROP TABLE IF EXISTS downLoadInfo");
		// Rebuilding through onCreate also inserts a fresh seed playlist row, since the old one
		// was dropped with its table.
		onCreate(db);
	}

}
