/*
 * Maps SingleQuestionAnswerDetailBean objects to rows of one SQLite table through greenDAO's
 * AbstractDao, which drives these hooks during inserts, updates, loads and deletes. createTable
 * and dropTable manage the table schema. The two bindValues methods copy an entity's 18 fields
 * into a prepared statement, and the readEntity methods copy a cursor row back into a bean. Column
 * position is the shared contract: Properties ordinals, the CREATE TABLE column order, cursor
 * offsets 0 to 17 and bind indices 1 to 18 must stay aligned. After an insert, the generated row
 * id is written back into the entity so later updates and deletes can find its row.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SingleQuestionAnswerDetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "single_question_answer_detail_bean".
 */
public class SingleQuestionAnswerDetailBeanDao extends AbstractDao<SingleQuestionAnswerDetailBean, Long> {

    /**
     * Table name used in queries built against this DAO; the SQL in createTable and dropTable
     * repeats the same literal, so a rename must change all three.
     */
    public static final String TABLENAME = "single_question_answer_detail_bean";

    /**
     * Properties of entity SingleQuestionAnswerDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the field's ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal matches the column's position in createTable and its cursor
         * offset in readEntity, so fields cannot be reordered in only one place. Id is the only
         * key property and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties declared with int.class map to NOT NULL INTEGER columns, and those with
         * String.class map to nullable TEXT columns. This split decides which fields bindValues
         * and readEntity treat as possibly null.
         */
        public final static Property AskTag = new Property(1, int.class, "askTag", false, "ASK_TAG");
        public final static Property BaseHandwritingUrl = new Property(2, String.class, "baseHandwritingUrl", false, "BASE_HANDWRITING_URL");
        public final static Property LocalHandwritingUrl = new Property(3, String.class, "localHandwritingUrl", false, "LOCAL_HANDWRITING_URL");
        public final static Property LocalHandwritingPath = new Property(4, String.class, "localHandwritingPath", false, "LOCAL_HANDWRITING_PATH");
        public final static Property BasePicUrl = new Property(5, String.class, "basePicUrl", false, "BASE_PIC_URL");
        public final static Property CurrentIndex = new Property(6, int.class, "currentIndex", false, "CURRENT_INDEX");
        public final static Property DesktopId = new Property(7, String.class, "desktopId", false, "DESKTOP_ID");
        public final static Property JudgeNum = new Property(8, int.class, "judgeNum", false, "JUDGE_NUM");
        public final static Property PicId = new Property(9, String.class, "picId", false, "PIC_ID");
        public final static Property RoundIndex = new Property(10, int.class, "roundIndex", false, "ROUND_INDEX");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property StuId = new Property(12, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(13, String.class, "stuName", false, "STU_NAME");
        public final static Property AnonymousName = new Property(14, String.class, "anonymousName", false, "ANONYMOUS_NAME");
        public final static Property AskAnswerId = new Property(15, String.class, "askAnswerId", false, "ASK_ANSWER_ID");
        public final static Property CurrentAnswerUserId = new Property(16, int.class, "currentAnswerUserId", false, "CURRENT_ANSWER_USER_ID");
        public final static Property TotalCount = new Property(17, int.class, "totalCount", false, "TOTAL_COUNT");
    }

    /**
     * Kept so attachEntity can give loaded entities a link back to their session; it stays null
     * when the single-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Creates the DAO without a session, so attachEntity passes null to every entity it attaches.
     */
    public SingleQuestionAnswerDetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the superclass and also kept here for attachEntity.
     */
    public SingleQuestionAnswerDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes "CREATE TABLE IF NOT EXISTS ...", which does
        // nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the cursor positions that readEntity reads, with _id at
        // position 0 and TOTAL_COUNT at position 17. A null _id on insert lets SQLite's
        // AUTOINCREMENT choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"single_question_answer_detail_bean\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ASK_TAG\" INTEGER NOT NULL ," + // 1: askTag
                "\"BASE_HANDWRITING_URL\" TEXT," + // 2: baseHandwritingUrl
                "\"LOCAL_HANDWRITING_URL\" TEXT," + // 3: localHandwritingUrl
                "\"LOCAL_HANDWRITING_PATH\" TEXT," + // 4: localHandwritingPath
                "\"BASE_PIC_URL\" TEXT," + // 5: basePicUrl
                "\"CURRENT_INDEX\" INTEGER NOT NULL ," + // 6: currentIndex
                "\"DESKTOP_ID\" TEXT," + // 7: desktopId
                "\"JUDGE_NUM\" INTEGER NOT NULL ," + // 8: judgeNum
                "\"PIC_ID\" TEXT," + // 9: picId
                "\"ROUND_INDEX\" INTEGER NOT NULL ," + // 10: roundIndex
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"STU_ID\" INTEGER NOT NULL ," + // 12: stuId
                "\"STU_NAME\" TEXT," + // 13: stuName
                "\"ANONYMOUS_NAME\" TEXT," + // 14: anonymousName
                "\"ASK_ANSWER_ID\" TEXT," + // 15: askAnswerId
                "\"CURRENT_ANSWER_USER_ID\" INTEGER NOT NULL ," + // 16: currentAnswerUserId
                "\"TOTAL_COUNT\" INTEGER NOT NULL );"); // 17: totalCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"single_question_answer_detail_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleQuestionAnswerDetailBean entity) {
        // The statement is reused between entities, so bindings are cleared first. Any parameter
        // skipped below because its field is null then binds as SQL NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // The id is bound only when it is set. A new entity with a null id leaves parameter 1 as
        // NULL, so the database generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters are 1-based, so each bind index is the Property ordinal plus one;
        // askTag, with ordinal 1, binds at index 2.
        stmt.bindLong(2, entity.getAskTag());
 
        // Nullable text fields follow one pattern: read once, bind only when non-null, and
        // otherwise leave the NULL set by clearBindings.
        String baseHandwritingUrl = entity.getBaseHandwritingUrl();
        if (baseHandwritingUrl != null) {
            stmt.bindString(3, baseHandwritingUrl);
        }
 
        String localHandwritingUrl = entity.getLocalHandwritingUrl();
        if (localHandwritingUrl != null) {
            stmt.bindString(4, localHandwritingUrl);
        }
 
        String localHandwritingPath = entity.getLocalHandwritingPath();
        if (localHandwritingPath != null) {
            stmt.bindString(5, localHandwritingPath);
        }
 
        String basePicUrl = entity.getBasePicUrl();
        if (basePicUrl != null) {
            stmt.bindString(6, basePicUrl);
        }
        // Primitive int fields are bound without a null check because they can never be null,
        // which matches their NOT NULL columns.
        stmt.bindLong(7, entity.getCurrentIndex());
 
        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(8, desktopId);
        }
        stmt.bindLong(9, entity.getJudgeNum());
 
        String picId = entity.getPicId();
        if (picId != null) {
            stmt.bindString(10, picId);
        }
        stmt.bindLong(11, entity.getRoundIndex());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(14, stuName);
        }
 
        String anonymousName = entity.getAnonymousName();
        if (anonymousName != null) {
            stmt.bindString(15, anonymousName);
        }
 
        String askAnswerId = entity.getAskAnswerId();
        if (askAnswerId != null) {
            stmt.bindString(16, askAnswerId);
        }
        stmt.bindLong(17, entity.getCurrentAnswerUserId());
        // totalCount is the last of the 18 parameters, matching the 18 columns in createTable.
        stmt.bindLong(18, entity.getTotalCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleQuestionAnswerDetailBean entity) {
        // This overload does the same job for Android's native SQLiteStatement. Its index-to-field
        // mapping must stay identical to the DatabaseStatement version above, or rows would be
        // written differently depending on which statement type is used.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAskTag());
 
        String baseHandwritingUrl = entity.getBaseHandwritingUrl();
        if (baseHandwritingUrl != null) {
            stmt.bindString(3, baseHandwritingUrl);
        }
 
        String localHandwritingUrl = entity.getLocalHandwritingUrl();
        if (localHandwritingUrl != null) {
            stmt.bindString(4, localHandwritingUrl);
        }
 
        String localHandwritingPath = entity.getLocalHandwritingPath();
        if (localHandwritingPath != null) {
            stmt.bindString(5, localHandwritingPath);
        }
 
        String basePicUrl = entity.getBasePicUrl();
        if (basePicUrl != null) {
            stmt.bindString(6, basePicUrl);
        }
        stmt.bindLong(7, entity.getCurrentIndex());
 
        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(8, desktopId);
        }
        stmt.bindLong(9, entity.getJudgeNum());
 
        String picId = entity.getPicId();
        if (picId != null) {
            stmt.bindString(10, picId);
        }
        stmt.bindLong(11, entity.getRoundIndex());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(14, stuName);
        }
 
        String anonymousName = entity.getAnonymousName();
        if (anonymousName != null) {
            stmt.bindString(15, anonymousName);
        }
 
        String askAnswerId = entity.getAskAnswerId();
        if (askAnswerId != null) {
            stmt.bindString(16, askAnswerId);
        }
        stmt.bindLong(17, entity.getCurrentAnswerUserId());
        stmt.bindLong(18, entity.getTotalCount());
    }

    @Override
    protected final void attachEntity(SingleQuestionAnswerDetailBean entity) {
        // The superclass attach step runs first, then the entity gets the session so it can reach
        // other DAOs through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block in the cursor. The offset
        // lets the block start later in a wider row; with offset 5, for example, the id comes from
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SingleQuestionAnswerDetailBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through its all-fields constructor. The arguments must be in the same
        // order as the cursor columns. TEXT and key columns are checked with isNull so SQL NULL
        // becomes Java null, while NOT NULL integer columns are read directly.
        SingleQuestionAnswerDetailBean entity = new SingleQuestionAnswerDetailBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // askTag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // baseHandwritingUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localHandwritingUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localHandwritingPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // basePicUrl
            cursor.getInt(offset + 6), // currentIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desktopId
            cursor.getInt(offset + 8), // judgeNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picId
            cursor.getInt(offset + 10), // roundIndex
            cursor.getInt(offset + 11), // status
            cursor.getInt(offset + 12), // stuId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // stuName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // anonymousName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // askAnswerId
            cursor.getInt(offset + 16), // currentAnswerUserId
            cursor.getInt(offset + 17) // totalCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SingleQuestionAnswerDetailBean entity, int offset) {
        // Overwrites an existing instance in place instead of creating a new one. It uses the same
        // offsets and null handling as the constructor-based readEntity, so the two must be
        // changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAskTag(cursor.getInt(offset + 1));
        entity.setBaseHandwritingUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalHandwritingUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalHandwritingPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBasePicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentIndex(cursor.getInt(offset + 6));
        entity.setDesktopId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJudgeNum(cursor.getInt(offset + 8));
        entity.setPicId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRoundIndex(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setStuId(cursor.getInt(offset + 12));
        entity.setStuName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAnonymousName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAskAnswerId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCurrentAnswerUserId(cursor.getInt(offset + 16));
        entity.setTotalCount(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SingleQuestionAnswerDetailBean entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Storing it makes hasKey true
        // from then on, so later update and delete calls target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SingleQuestionAnswerDetailBean entity) {
        // A null entity yields a null key instead of throwing an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SingleQuestionAnswerDetailBean entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity. A false result means the entity has not been inserted yet or its id was cleared.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this entity type, not just
        // inserts, loads and deletes.
        return true;
    }
    
}
