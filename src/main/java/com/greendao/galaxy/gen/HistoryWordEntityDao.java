/*
 * Maps HistoryWordEntity objects to the two-column HISTORY_WORD_ENTITY table through greenDAO's
 * AbstractDao, keyed by the word text with a long millisecond value beside it. The schema, both
 * bind overloads and the read methods share one column order. word is ordinal 0, parameter 1 and
 * cursor column offset+0; updateMilliseconds is ordinal 1, parameter 2 and offset+1.
 */
package com.greendao.galaxy.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selverio.galaxy.module.search.HistoryWordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_WORD_ENTITY".
*/

public class HistoryWordEntityDao
        extends AbstractDao<HistoryWordEntity, String> {

    public static final String TABLENAME = "HISTORY_WORD_ENTITY";

    /**
     * Properties of entity HistoryWordEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property word = new Property(0, String.class, "word", true, "WORD");
        public final static Property updateMilliseconds = new Property(1, long.class, "updateMilliseconds", false, "UPDATE_MILLISECONDS");
    }


    public HistoryWordEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryWordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the CREATE a no-op on an existing table; false raises an SQL
        // error there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD is the primary key, so the table holds at most one row per distinct word. A second
        // plain insert of the same word conflicts with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_WORD_ENTITY\" (" +
                "\"WORD\" TEXT PRIMARY KEY NOT NULL ," + // 0: word
                "\"UPDATE_MILLISECONDS\" INTEGER NOT NULL );"); // 1: updateMilliseconds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_WORD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryWordEntity entity) {
        // Clearing first leaves a null word as NULL rather than a previous entity's value; the NOT
        // NULL key column then rejects it.
        stmt.clearBindings();
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(1, word);
        }
        // Bound as a long and read back with getLong, so the full millisecond value round-trips
        // unchanged.
        stmt.bindLong(2, entity.getUpdateMilliseconds());
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above, for the platform
     * SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryWordEntity entity) {
        stmt.clearBindings();
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(1, word);
        }
        stmt.bindLong(2, entity.getUpdateMilliseconds());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the word from the first of this entity's columns at offset; a NULL cell becomes
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HistoryWordEntity readEntity(Cursor cursor, int offset) {
        HistoryWordEntity entity = new HistoryWordEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // word
            cursor.getLong(offset + 1) // updateMilliseconds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryWordEntity entity, int offset) {
        entity.setWord(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpdateMilliseconds(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(HistoryWordEntity entity, long rowId) {
        // The word itself is the key, so the insert's rowId is ignored and the word is returned.
        return entity.getWord();
    }
    
    /**
     * 获得id
     */
    @Override
    public String getKey(HistoryWordEntity entity) {
        return entity != null? entity.getWord():null;
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(HistoryWordEntity entity) {
        // Needs a non-null entity, unlike getKey above; returns false when no word is set.
        return entity.getWord() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
