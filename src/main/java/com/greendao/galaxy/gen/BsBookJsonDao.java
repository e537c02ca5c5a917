/*
 * Maps BsBookJson objects to rows of the 41-column BS_BOOK_JSON SQLite table through greenDAO's
 * AbstractDao, keyed by the book id string. createTable and dropTable issue the DDL. The two
 * bindValues overloads copy an entity's getters into statement parameters for writes, and readKey
 * and the two readEntity overloads turn a cursor row back into a key or an entity. All of them
 * rely on one column order: Properties ordinal n is column n of the CREATE TABLE list, parameter
 * n+1 when binding, and cursor column offset+n when reading. A column change must therefore be
 * made in every one of these places together.
 */
package com.greendao.galaxy.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BS_BOOK_JSON".
*/

public class BsBookJsonDao
        extends AbstractDao<BsBookJson, String> {

    /**
     * Matches the quoted table name in createTable and dropTable. Those methods spell the name out
     * instead of using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "BS_BOOK_JSON";

    /**
     * Properties of entity BsBookJson.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal (its column position), the Java type, the entity field
         * name, a primary-key flag and the SQL column name. Only BookId has the flag set, so the
         * text book id is the key and no integer id column exists.
         */
        public final static Property BookId = new Property(0, String.class, "BookId", true, "BOOK_ID");
        public final static Property SaltId = new Property(1, String.class, "SaltId", false, "SALT_ID");
        public final static Property BookName = new Property(2, String.class, "BookName", false, "BOOK_NAME");
        /**
         * The timestamps and counters are Java int fields. They are stored in INTEGER NOT NULL
         * columns and read back with getInt.
         */
        public final static Property CreateTime = new Property(3, int.class, "CreateTime", false, "CREATE_TIME");
        public final static Property Status = new Property(4, int.class, "Status", false, "STATUS");
        public final static Property LastModifyTime = new Property(5, int.class, "LastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property LastPublishTime = new Property(6, int.class, "LastPublishTime", false, "LAST_PUBLISH_TIME");
        public final static Property PartnerShip = new Property(7, int.class, "PartnerShip", false, "PARTNER_SHIP");
        /**
         * BookClassId0/BookClassId and BookClassName0/BookClassName are four separate columns with
         * their own ordinals 8, 9, 10 and 11. They are never merged anywhere in this class.
         */
        public final static Property BookClassId0 = new Property(8, int.class, "BookClassId0", false, "BOOK_CLASS_ID0");
        public final static Property BookClassId = new Property(9, int.class, "BookClassId", false, "BOOK_CLASS_ID");
        public final static Property BookClassName0 = new Property(10, String.class, "BookClassName0", false, "BOOK_CLASS_NAME0");
        public final static Property BookClassName = new Property(11, String.class, "BookClassName", false, "BOOK_CLASS_NAME");
        public final static Property TotalChapters = new Property(12, int.class, "TotalChapters", false, "TOTAL_CHAPTERS");
        public final static Property TotalWords = new Property(13, int.class, "TotalWords", false, "TOTAL_WORDS");
        public final static Property NoteForMobile = new Property(14, String.class, "NoteForMobile", false, "NOTE_FOR_MOBILE");
        public final static Property HasVipChapter = new Property(15, int.class, "HasVipChapter", false, "HAS_VIP_CHAPTER");
        public final static Property SeriesStatus = new Property(16, int.class, "SeriesStatus", false, "SERIES_STATUS");
        public final static Property CoverUrlM = new Property(17, String.class, "CoverUrlM", false, "COVER_URL_M");
        public final static Property ShareUrl = new Property(18, String.class, "ShareUrl", false, "SHARE_URL");
        public final static Property TotalPV = new Property(19, int.class, "TotalPV", false, "TOTAL_PV");
        public final static Property FavoriteNum = new Property(20, int.class, "FavoriteNum", false, "FAVORITE_NUM");
        public final static Property CommentNum = new Property(21, int.class, "CommentNum", false, "COMMENT_NUM");
        public final static Property RewardAmount = new Property(22, int.class, "RewardAmount", false, "REWARD_AMOUNT");
        public final static Property ComedyNum = new Property(23, int.class, "ComedyNum", false, "COMEDY_NUM");
        public final static Property RecommendTicketNum = new Property(24, int.class, "RecommendTicketNum", false, "RECOMMEND_TICKET_NUM");
        public final static Property ShareNum = new Property(25, int.class, "ShareNum", false, "SHARE_NUM");
        public final static Property RewardNum = new Property(26, int.class, "RewardNum", false, "REWARD_NUM");
        public final static Property ReaderNum = new Property(27, int.class, "ReaderNum", false, "READER_NUM");
        public final static Property UserId = new Property(28, int.class, "UserId", false, "USER_ID");
        public final static Property NickName = new Property(29, String.class, "NickName", false, "NICK_NAME");
        public final static Property Sex = new Property(30, int.class, "Sex", false, "SEX");
        public final static Property IsVip = new Property(31, int.class, "IsVip", false, "IS_VIP");
        public final static Property Level = new Property(32, int.class, "Level", false, "LEVEL");
        public final static Property AvatarUrlM = new Property(33, String.class, "AvatarUrlM", false, "AVATAR_URL_M");
        public final static Property LastChapterId = new Property(34, int.class, "LastChapterId", false, "LAST_CHAPTER_ID");
        public final static Property UpdateTime = new Property(35, int.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property ReadNum = new Property(36, int.class, "ReadNum", false, "READ_NUM");
        public final static Property ReadWords = new Property(37, int.class, "ReadWords", false, "READ_WORDS");
        /**
         * ReadProgress is the only float property. It is bound with bindDouble at parameter 39 and
         * read with getFloat at offset+38, so it widens to double on write and narrows back to
         * float on read.
         */
        public final static Property ReadProgress = new Property(38, float.class, "ReadProgress", false, "READ_PROGRESS");
        public final static Property ChapterNo = new Property(39, int.class, "ChapterNo", false, "CHAPTER_NO");
        public final static Property IsNew = new Property(40, int.class, "IsNew", false, "IS_NEW");
    }


    /**
     * Constructor without a session; everything the base class needs comes from the DaoConfig
     * handed to AbstractDao.
     */
    public BsBookJsonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also passes the DaoSession through to AbstractDao.
     */
    public BsBookJsonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing. With false, the plain CREATE TABLE
        // raises an SQL error on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals 0 to 40. String fields become
        // nullable TEXT columns, while int and float fields become NOT NULL columns, since Java
        // primitives cannot be null. readEntity depends on that by reading those columns without
        // an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"BS_BOOK_JSON\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"SALT_ID\" TEXT," + // 1: saltId
                "\"BOOK_NAME\" TEXT," + // 2: bookName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"LAST_MODIFY_TIME\" INTEGER NOT NULL ," + // 5: lastModifyTime
                "\"LAST_PUBLISH_TIME\" INTEGER NOT NULL ," + // 6: lastPublishTime
                "\"PARTNER_SHIP\" INTEGER NOT NULL ," + // 7: partnerShip
                "\"BOOK_CLASS_ID0\" INTEGER NOT NULL ," + // 8: bookClassId0
                "\"BOOK_CLASS_ID\" INTEGER NOT NULL ," + // 9: bookClassId
                "\"BOOK_CLASS_NAME0\" TEXT," + // 10: bookClassName0
                "\"BOOK_CLASS_NAME\" TEXT," + // 11: bookClassName
                "\"TOTAL_CHAPTERS\" INTEGER NOT NULL ," + // 12: totalChapters
                "\"TOTAL_WORDS\" INTEGER NOT NULL ," + // 13: totalWords
                "\"NOTE_FOR_MOBILE\" TEXT," + // 14: noteForMobile
                "\"HAS_VIP_CHAPTER\" INTEGER NOT NULL ," + // 15: hasVipChapter
                "\"SERIES_STATUS\" INTEGER NOT NULL ," + // 16: seriesStatus
                "\"COVER_URL_M\" TEXT," + // 17: coverUrlM
                "\"SHARE_URL\" TEXT," + // 18: shareUrl
                "\"TOTAL_PV\" INTEGER NOT NULL ," + // 19: totalPV
                "\"FAVORITE_NUM\" INTEGER NOT NULL ," + // 20: favoriteNum
                "\"COMMENT_NUM\" INTEGER NOT NULL ," + // 21: commentNum
                "\"REWARD_AMOUNT\" INTEGER NOT NULL ," + // 22: rewardAmount
                "\"COMEDY_NUM\" INTEGER NOT NULL ," + // 23: comedyNum
                "\"RECOMMEND_TICKET_NUM\" INTEGER NOT NULL ," + // 24: recommendTicketNum
                "\"SHARE_NUM\" INTEGER NOT NULL ," + // 25: shareNum
                "\"REWARD_NUM\" INTEGER NOT NULL ," + // 26: rewardNum
                "\"READER_NUM\" INTEGER NOT NULL ," + // 27: readerNum
                "\"USER_ID\" INTEGER NOT NULL ," + // 28: userId
                "\"NICK_NAME\" TEXT," + // 29: nickName
                "\"SEX\" INTEGER NOT NULL ," + // 30: sex
                "\"IS_VIP\" INTEGER NOT NULL ," + // 31: isVip
                "\"LEVEL\" INTEGER NOT NULL ," + // 32: level
                "\"AVATAR_URL_M\" TEXT," + // 33: avatarUrlM
                "\"LAST_CHAPTER_ID\" INTEGER NOT NULL ," + // 34: lastChapterId
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 35: updateTime
                "\"READ_NUM\" INTEGER NOT NULL ," + // 36: readNum
                "\"READ_WORDS\" INTEGER NOT NULL ," + // 37: readWords
                "\"READ_PROGRESS\" REAL NOT NULL ," + // 38: readProgress
                "\"CHAPTER_NO\" INTEGER NOT NULL ," + // 39: chapterNo
                "\"IS_NEW\" INTEGER NOT NULL );"); // 40: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "BS_BOOK_JSON", which is harmless when the
        // table is absent. False yields a plain DROP, which fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BS_BOOK_JSON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BsBookJson entity) {
        // Clearing first resets every parameter to NULL. A nullable string skipped below then ends
        // up NULL instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // Parameter indexes are one-based while Property ordinals are zero-based. Hence bookId
        // (ordinal 0) binds at index 1 and isNew (ordinal 40) at index 41.
        String bookId = entity.getBookId();
        // A null string is left unbound and so stays NULL. For bookId that NULL meets the PRIMARY
        // KEY NOT NULL column and the write is rejected, so entities need a book id before they
        // are stored.
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String saltId = entity.getSaltId();
        if (saltId != null) {
            stmt.bindString(2, saltId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        // Primitive getters are bound unconditionally as 64-bit longs; an int such as createTime
        // widens without loss.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getLastModifyTime());
        stmt.bindLong(7, entity.getLastPublishTime());
        stmt.bindLong(8, entity.getPartnerShip());
        stmt.bindLong(9, entity.getBookClassId0());
        stmt.bindLong(10, entity.getBookClassId());
 
        String bookClassName0 = entity.getBookClassName0();
        if (bookClassName0 != null) {
            stmt.bindString(11, bookClassName0);
        }
 
        String bookClassName = entity.getBookClassName();
        if (bookClassName != null) {
            stmt.bindString(12, bookClassName);
        }
        stmt.bindLong(13, entity.getTotalChapters());
        stmt.bindLong(14, entity.getTotalWords());
 
        String noteForMobile = entity.getNoteForMobile();
        if (noteForMobile != null) {
            stmt.bindString(15, noteForMobile);
        }
        stmt.bindLong(16, entity.getHasVipChapter());
        stmt.bindLong(17, entity.getSeriesStatus());
 
        String coverUrlM = entity.getCoverUrlM();
        if (coverUrlM != null) {
            stmt.bindString(18, coverUrlM);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(19, shareUrl);
        }
        stmt.bindLong(20, entity.getTotalPV());
        stmt.bindLong(21, entity.getFavoriteNum());
        stmt.bindLong(22, entity.getCommentNum());
        stmt.bindLong(23, entity.getRewardAmount());
        stmt.bindLong(24, entity.getComedyNum());
        stmt.bindLong(25, entity.getRecommendTicketNum());
        stmt.bindLong(26, entity.getShareNum());
        stmt.bindLong(27, entity.getRewardNum());
        stmt.bindLong(28, entity.getReaderNum());
        stmt.bindLong(29, entity.getUserId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(30, nickName);
        }
        stmt.bindLong(31, entity.getSex());
        stmt.bindLong(32, entity.getIsVip());
        stmt.bindLong(33, entity.getLevel());
 
        String avatarUrlM = entity.getAvatarUrlM();
        if (avatarUrlM != null) {
            stmt.bindString(34, avatarUrlM);
        }
        stmt.bindLong(35, entity.getLastChapterId());
        stmt.bindLong(36, entity.getUpdateTime());
        stmt.bindLong(37, entity.getReadNum());
        stmt.bindLong(38, entity.getReadWords());
        // bindDouble is the only floating binder on the statement, so the float readProgress is
        // widened to double and stored in the REAL column.
        stmt.bindDouble(39, entity.getReadProgress());
        stmt.bindLong(40, entity.getChapterNo());
        // Index 41 is the last column; every placeholder of the write statement follows the same
        // Properties order.
        stmt.bindLong(41, entity.getIsNew());
    }

    /**
     * Repeats the DatabaseStatement overload for the platform SQLiteStatement type. Both must bind
     * the same getters at the same indexes, so an entity is written identically whichever
     * statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BsBookJson entity) {
        // Cleared for the same reason as in the other overload: nullable strings skipped below
        // must end up NULL.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String saltId = entity.getSaltId();
        if (saltId != null) {
            stmt.bindString(2, saltId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getLastModifyTime());
        stmt.bindLong(7, entity.getLastPublishTime());
        stmt.bindLong(8, entity.getPartnerShip());
        stmt.bindLong(9, entity.getBookClassId0());
        stmt.bindLong(10, entity.getBookClassId());
 
        String bookClassName0 = entity.getBookClassName0();
        if (bookClassName0 != null) {
            stmt.bindString(11, bookClassName0);
        }
 
        String bookClassName = entity.getBookClassName();
        if (bookClassName != null) {
            stmt.bindString(12, bookClassName);
        }
        stmt.bindLong(13, entity.getTotalChapters());
        stmt.bindLong(14, entity.getTotalWords());
 
        String noteForMobile = entity.getNoteForMobile();
        if (noteForMobile != null) {
            stmt.bindString(15, noteForMobile);
        }
        stmt.bindLong(16, entity.getHasVipChapter());
        stmt.bindLong(17, entity.getSeriesStatus());
 
        String coverUrlM = entity.getCoverUrlM();
        if (coverUrlM != null) {
            stmt.bindString(18, coverUrlM);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(19, shareUrl);
        }
        stmt.bindLong(20, entity.getTotalPV());
        stmt.bindLong(21, entity.getFavoriteNum());
        stmt.bindLong(22, entity.getCommentNum());
        stmt.bindLong(23, entity.getRewardAmount());
        stmt.bindLong(24, entity.getComedyNum());
        stmt.bindLong(25, entity.getRecommendTicketNum());
        stmt.bindLong(26, entity.getShareNum());
        stmt.bindLong(27, entity.getRewardNum());
        stmt.bindLong(28, entity.getReaderNum());
        stmt.bindLong(29, entity.getUserId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(30, nickName);
        }
        stmt.bindLong(31, entity.getSex());
        stmt.bindLong(32, entity.getIsVip());
        stmt.bindLong(33, entity.getLevel());
 
        String avatarUrlM = entity.getAvatarUrlM();
        if (avatarUrlM != null) {
            stmt.bindString(34, avatarUrlM);
        }
        stmt.bindLong(35, entity.getLastChapterId());
        stmt.bindLong(36, entity.getUpdateTime());
        stmt.bindLong(37, entity.getReadNum());
        stmt.bindLong(38, entity.getReadWords());
        stmt.bindDouble(39, entity.getReadProgress());
        stmt.bindLong(40, entity.getChapterNo());
        stmt.bindLong(41, entity.getIsNew());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a plain query,
        // larger when other columns precede them. The key is the first of those columns, and a
        // NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BsBookJson readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor, whose parameter order must
        // equal the column order. For example, with offset 5, bookId comes from cursor column 5
        // and isNew from column 45. Strings are checked with isNull and mapped to null, while the
        // NOT NULL primitive columns are read directly.
        BsBookJson entity = new BsBookJson(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // saltId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.getInt(offset + 3), // createTime
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // lastModifyTime
            cursor.getInt(offset + 6), // lastPublishTime
            cursor.getInt(offset + 7), // partnerShip
            cursor.getInt(offset + 8), // bookClassId0
            cursor.getInt(offset + 9), // bookClassId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bookClassName0
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bookClassName
            cursor.getInt(offset + 12), // totalChapters
            cursor.getInt(offset + 13), // totalWords
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // noteForMobile
            cursor.getInt(offset + 15), // hasVipChapter
            cursor.getInt(offset + 16), // seriesStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // coverUrlM
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shareUrl
            cursor.getInt(offset + 19), // totalPV
            cursor.getInt(offset + 20), // favoriteNum
            cursor.getInt(offset + 21), // commentNum
            cursor.getInt(offset + 22), // rewardAmount
            cursor.getInt(offset + 23), // comedyNum
            cursor.getInt(offset + 24), // recommendTicketNum
            cursor.getInt(offset + 25), // shareNum
            cursor.getInt(offset + 26), // rewardNum
            cursor.getInt(offset + 27), // readerNum
            cursor.getInt(offset + 28), // userId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // nickName
            cursor.getInt(offset + 30), // sex
            cursor.getInt(offset + 31), // isVip
            cursor.getInt(offset + 32), // level
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // avatarUrlM
            cursor.getInt(offset + 34), // lastChapterId
            cursor.getInt(offset + 35), // updateTime
            cursor.getInt(offset + 36), // readNum
            cursor.getInt(offset + 37), // readWords
            cursor.getFloat(offset + 38), // readProgress
            cursor.getInt(offset + 39), // chapterNo
            cursor.getInt(offset + 40) // isNew
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BsBookJson entity, int offset) {
        // Refills an existing entity in place, setter by setter, using the same offset rule and
        // null handling as the constructing readEntity. The two overloads must stay in step with
        // each other and with the Properties order.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSaltId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setLastModifyTime(cursor.getInt(offset + 5));
        entity.setLastPublishTime(cursor.getInt(offset + 6));
        entity.setPartnerShip(cursor.getInt(offset + 7));
        entity.setBookClassId0(cursor.getInt(offset + 8));
        entity.setBookClassId(cursor.getInt(offset + 9));
        entity.setBookClassName0(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBookClassName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalChapters(cursor.getInt(offset + 12));
        entity.setTotalWords(cursor.getInt(offset + 13));
        entity.setNoteForMobile(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHasVipChapter(cursor.getInt(offset + 15));
        entity.setSeriesStatus(cursor.getInt(offset + 16));
        entity.setCoverUrlM(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShareUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTotalPV(cursor.getInt(offset + 19));
        entity.setFavoriteNum(cursor.getInt(offset + 20));
        entity.setCommentNum(cursor.getInt(offset + 21));
        entity.setRewardAmount(cursor.getInt(offset + 22));
        entity.setComedyNum(cursor.getInt(offset + 23));
        entity.setRecommendTicketNum(cursor.getInt(offset + 24));
        entity.setShareNum(cursor.getInt(offset + 25));
        entity.setRewardNum(cursor.getInt(offset + 26));
        entity.setReaderNum(cursor.getInt(offset + 27));
        entity.setUserId(cursor.getInt(offset + 28));
        entity.setNickName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSex(cursor.getInt(offset + 30));
        entity.setIsVip(cursor.getInt(offset + 31));
        entity.setLevel(cursor.getInt(offset + 32));
        entity.setAvatarUrlM(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLastChapterId(cursor.getInt(offset + 34));
        entity.setUpdateTime(cursor.getInt(offset + 35));
        entity.setReadNum(cursor.getInt(offset + 36));
        entity.setReadWords(cursor.getInt(offset + 37));
        // getFloat narrows the REAL value written by bindDouble back to the float the field holds.
        entity.setReadProgress(cursor.getFloat(offset + 38));
        entity.setChapterNo(cursor.getInt(offset + 39));
        entity.setIsNew(cursor.getInt(offset + 40));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BsBookJson entity, long rowId) {
        // The key is the entity's own book id text, so the SQLite rowId produced by the insert is
        // ignored. For example, an entity with book id "b1" inserted as row 7 keeps key "b1".
        return entity.getBookId();
    }
    
    /**
     * 获得id
     */
    @Override
    public String getKey(BsBookJson entity) {
        // Returns null for a null entity; otherwise returns the book id, which may itself be null.
        return entity != null? entity.getBookId():null;
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(BsBookJson entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. It returns false when no book id has been set.
        return entity.getBookId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, so the base class treats this entity type as updatable.
        return true;
    }
    
}
