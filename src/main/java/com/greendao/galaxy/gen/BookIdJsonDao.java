/*
 * Maps BookIdJson objects to rows of the BOOK_ID_JSON table, keyed by the book id string, through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. Both bindValues overloads
 * write the four fields into statement parameters 1 to 4. readKey and the readEntity methods read
 * the same four columns back from a cursor, starting at a given offset. The Property ordinals, the
 * CREATE TABLE column order, the bind indices and the cursor offsets must all stay in the same
 * order.
 */
package com.greendao.galaxy.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selverio.galaxy.http.json.bookshelf.BookIdJson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_ID_JSON".
*/
public class BookIdJsonDao extends AbstractDao<BookIdJson, String> {

    public static final String TABLENAME = "BOOK_ID_JSON";

    /**
     * Properties of entity BookIdJson.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column, and the true flag marks BookId as the primary key, so
         * lookups and deletes go by this string.
         */
        public final static Property BookId = new Property(0, String.class, "BookId", true, "BOOK_ID");
        /**
         * Declared as a primitive int, which matches the NOT NULL column, so this field always has
         * a value to store.
         */
        public final static Property LastReadTime = new Property(1, int.class, "LastReadTime", false, "LAST_READ_TIME");
        public final static Property FolderId = new Property(2, String.class, "FolderId", false, "FOLDER_ID");
        public final static Property FolderName = new Property(3, String.class, "FolderName", false, "FOLDER_NAME");
    }


    public BookIdJsonDao(DaoConfig config) {
        super(config);
    }
    
    public BookIdJsonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_ID_JSON\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"LAST_READ_TIME\" INTEGER NOT NULL ," + // 1: lastReadTime
                "\"FOLDER_ID\" TEXT," + // 2: folderId
                "\"FOLDER_NAME\" TEXT);"); // 3: folderName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_ID_JSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookIdJson entity) {
        // Null fields are skipped below and their parameter is left unbound, which SQLite reads as
        // NULL. Clearing first keeps a reused statement from carrying a previous entity's value
        // into that slot.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            // If bookId is null, parameter 1 stays NULL, and the insert is then refused by the NOT
            // NULL primary key column.
            stmt.bindString(1, bookId);
        }
        // The primitive int is always bound, widened to long for bindLong.
        stmt.bindLong(2, entity.getLastReadTime());
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(3, folderId);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookIdJson entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        stmt.bindLong(2, entity.getLastReadTime());
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(3, folderId);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column. Adding offset lets this entity's columns start after
        // other columns in a wider query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookIdJson readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 3. A null TEXT column becomes a Java null
        // instead of a string.
        BookIdJson entity = new BookIdJson(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.getInt(offset + 1), // lastReadTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // folderName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookIdJson entity, int offset) {
        // Overwrites an existing object in place, using the same column order and null handling as
        // the constructor path.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastReadTime(cursor.getInt(offset + 1));
        entity.setFolderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFolderName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BookIdJson entity, long rowId) {
        // The key is the book id string itself, so the SQLite rowId from the insert is not used.
        return entity.getBookId();
    }
 
    @Override
    public String getKey(BookIdJson entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookIdJson entity) {
        // An entity counts as keyed only once its bookId is set.
        return entity.getBookId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the session run UPDATE statements for this entity type.
        return true;
    }
    
}
