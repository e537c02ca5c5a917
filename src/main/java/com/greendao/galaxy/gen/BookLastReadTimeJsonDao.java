/*
 * Maps BookLastReadTimeJson objects to rows of a two-column SQLite table through greenDAO, with
 * the string bookId as primary key and lastReadTime as an integer. createTable and dropTable
 * manage the schema. The bindValues overloads write an entity into a statement, while readKey and
 * the readEntity methods rebuild values from a cursor row at a given column offset. Binding and
 * reading both depend on the column order that the Properties ordinals fix.
 */
package com.greendao.galaxy.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selverio.galaxy.http.json.bookshelf.BookLastReadTimeJson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookLastReadTimeJsonDao extends AbstractDao<BookLastReadTimeJson, String> {

    public static final String TABLENAME = "BOOK_LAST_READ_TIME_JSON";

    /**
     * Ordinals 0 and 1 are the column offsets used when reading a cursor; the true flag marks
     * BOOK_ID as the primary key.
     */
    public static class Properties {
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property LastReadTime = new Property(1, int.class, "lastReadTime", false, "LAST_READ_TIME");
    }


    public BookLastReadTimeJsonDao(DaoConfig config) {
        super(config);
    }

    public BookLastReadTimeJsonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_LAST_READ_TIME_JSON\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"LAST_READ_TIME\" INTEGER NOT NULL );"); // 1: lastReadTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_LAST_READ_TIME_JSON\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookLastReadTimeJson entity) {
        // Clearing first keeps an earlier entity's values off a reused statement; a null bookId
        // leaves parameter 1 unbound.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        // Statement parameters are 1-based, unlike the 0-based cursor offsets, and the int is
        // widened to long.
        stmt.bindLong(2, entity.getLastReadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookLastReadTimeJson entity) {
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        stmt.bindLong(2, entity.getLastReadTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, leaving lastReadTime untouched.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BookLastReadTimeJson readEntity(Cursor cursor, int offset) {
        BookLastReadTimeJson entity = new BookLastReadTimeJson( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
                cursor.getInt(offset + 1) // lastReadTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BookLastReadTimeJson entity, int offset) {
        // Refreshes an existing instance in place instead of allocating a new one.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastReadTime(cursor.getInt(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(BookLastReadTimeJson entity, long rowId) {
        // rowId is ignored because the key is the entity's own bookId string, not a generated row
        // number.
        return entity.getBookId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BookLastReadTimeJson entity) {
        // Unlike hasKey, this accepts a null entity and returns null.
        return entity != null ? entity.getBookId() : null;
    }

    @Override
    public boolean hasKey(BookLastReadTimeJson entity) {
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as updatable by the base DAO.
        return true;
    }

}
