/*
 * Maps SimpleStuAnswersBean objects to rows of the simple_stu_answers_bean SQLite table through
 * greenDAO's AbstractDao. The 25 Properties ordinals, the column order in createTable, the bind
 * indexes in both bindValues overloads and the cursor offsets in readKey and readEntity must stay
 * aligned, because each step addresses columns only by position. Writing binds an entity's fields
 * and then updateKeyAfterInsert stores the new row id in it; reading rebuilds or refreshes
 * entities from cursor rows, and attachEntity hands each attached entity the DaoSession kept by
 * this DAO. _queryShortAnswerSheetBean_StuAnswers lists the rows sharing one answerSheetBeanId
 * through one lazily built, thread-confined query.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleStuAnswersBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "simple_stu_answers_bean".
*/
public class SimpleStuAnswersBeanDao extends AbstractDao<SimpleStuAnswersBean, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "simple_stu_answers_bean";

    /**
     * Properties of entity SimpleStuAnswersBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 24 with no gaps; the ordinal is the cursor offset used by
         * readEntity, and the bind index is the ordinal plus one, so SingleModify at ordinal 24 is
         * read at offset + 24 and bound at index 25.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AnswerSheetBeanId = new Property(1, Long.class, "answerSheetBeanId", false, "ANSWER_SHEET_BEAN_ID");
        public final static Property HomeworkId = new Property(2, String.class, "homeworkId", false, "HOMEWORK_ID");
        public final static Property StuId = new Property(3, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(4, String.class, "stuName", false, "STU_NAME");
        public final static Property ClassName = new Property(5, String.class, "className", false, "CLASS_NAME");
        public final static Property ThumbnailUrl = new Property(6, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property LocalThumbnailPath = new Property(7, String.class, "localThumbnailPath", false, "LOCAL_THUMBNAIL_PATH");
        public final static Property CostTime = new Property(8, int.class, "costTime", false, "COST_TIME");
        public final static Property IsCorrected = new Property(9, int.class, "isCorrected", false, "IS_CORRECTED");
        public final static Property CorrectRole = new Property(10, int.class, "correctRole", false, "CORRECT_ROLE");
        public final static Property CorrectUserId = new Property(11, int.class, "correctUserId", false, "CORRECT_USER_ID");
        public final static Property UpdateOn = new Property(12, long.class, "updateOn", false, "UPDATE_ON");
        public final static Property IsCollected = new Property(13, int.class, "isCollected", false, "IS_COLLECTED");
        public final static Property SelfComment = new Property(14, int.class, "selfComment", false, "SELF_COMMENT");
        /**
         * The only boolean property; SQLite has no boolean type, so it is kept as an INTEGER
         * holding 1 or 0 and converted in bindValues and readEntity.
         */
        public final static Property ModifyStart = new Property(15, boolean.class, "modifyStart", false, "MODIFY_START");
        public final static Property IsModified = new Property(16, int.class, "isModified", false, "IS_MODIFIED");
        public final static Property IsTag = new Property(17, int.class, "isTag", false, "IS_TAG");
        public final static Property IsCorrecting = new Property(18, int.class, "isCorrecting", false, "IS_CORRECTING");
        public final static Property IsLike = new Property(19, int.class, "isLike", false, "IS_LIKE");
        public final static Property LikeCount = new Property(20, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property WriteType = new Property(21, int.class, "writeType", false, "WRITE_TYPE");
        public final static Property FinalScore = new Property(22, int.class, "finalScore", false, "FINAL_SCORE");
        public final static Property LocalFinalScore = new Property(23, int.class, "localFinalScore", false, "LOCAL_FINAL_SCORE");
        public final static Property SingleModify = new Property(24, int.class, "singleModify", false, "SINGLE_MODIFY");
    }

    /**
     * Set only by the two-argument constructor; a DAO made with the one-argument constructor keeps
     * it null, and attachEntity then passes null to every entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Stays null until the first call to _queryShortAnswerSheetBean_StuAnswers, which builds it
     * under the lock on this DAO and keeps it for every later call.
     */
    private Query<SimpleStuAnswersBean> shortAnswerSheetBean_StuAnswersQuery;

    public SimpleStuAnswersBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SimpleStuAnswersBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert without a bound id gets a
        // fresh key; of the other 24 columns, only the five TEXT columns accept NULL, and the
        // nineteen INTEGER columns are NOT NULL, matching the primitive fields that bindValues
        // always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_stu_answers_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_SHEET_BEAN_ID\" INTEGER NOT NULL ," + // 1: answerSheetBeanId
                "\"HOMEWORK_ID\" TEXT," + // 2: homeworkId
                "\"STU_ID\" INTEGER NOT NULL ," + // 3: stuId
                "\"STU_NAME\" TEXT," + // 4: stuName
                "\"CLASS_NAME\" TEXT," + // 5: className
                "\"THUMBNAIL_URL\" TEXT," + // 6: thumbnailUrl
                "\"LOCAL_THUMBNAIL_PATH\" TEXT," + // 7: localThumbnailPath
                "\"COST_TIME\" INTEGER NOT NULL ," + // 8: costTime
                "\"IS_CORRECTED\" INTEGER NOT NULL ," + // 9: isCorrected
                "\"CORRECT_ROLE\" INTEGER NOT NULL ," + // 10: correctRole
                "\"CORRECT_USER_ID\" INTEGER NOT NULL ," + // 11: correctUserId
                "\"UPDATE_ON\" INTEGER NOT NULL ," + // 12: updateOn
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 13: isCollected
                "\"SELF_COMMENT\" INTEGER NOT NULL ," + // 14: selfComment
                "\"MODIFY_START\" INTEGER NOT NULL ," + // 15: modifyStart
                "\"IS_MODIFIED\" INTEGER NOT NULL ," + // 16: isModified
                "\"IS_TAG\" INTEGER NOT NULL ," + // 17: isTag
                "\"IS_CORRECTING\" INTEGER NOT NULL ," + // 18: isCorrecting
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 19: isLike
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 20: likeCount
                "\"WRITE_TYPE\" INTEGER NOT NULL ," + // 21: writeType
                "\"FINAL_SCORE\" INTEGER NOT NULL ," + // 22: finalScore
                "\"LOCAL_FINAL_SCORE\" INTEGER NOT NULL ," + // 23: localFinalScore
                "\"SINGLE_MODIFY\" INTEGER NOT NULL );"); // 24: singleModify
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_stu_answers_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleStuAnswersBean entity) {
        // Bindings are cleared first because the statement object is reused between entities; a
        // parameter left unbound is NULL, so a null String field below writes NULL instead of a
        // value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets AUTOINCREMENT choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerSheetBeanId());
 
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(3, homeworkId);
        }
        // int fields are widened to long for bindLong, and the value stored is unchanged; the same
        // applies to every int column from index 9 to 25.
        stmt.bindLong(4, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(5, stuName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(7, thumbnailUrl);
        }
 
        String localThumbnailPath = entity.getLocalThumbnailPath();
        if (localThumbnailPath != null) {
            stmt.bindString(8, localThumbnailPath);
        }
        stmt.bindLong(9, entity.getCostTime());
        stmt.bindLong(10, entity.getIsCorrected());
        stmt.bindLong(11, entity.getCorrectRole());
        stmt.bindLong(12, entity.getCorrectUserId());
        stmt.bindLong(13, entity.getUpdateOn());
        stmt.bindLong(14, entity.getIsCollected());
        stmt.bindLong(15, entity.getSelfComment());
        // The boolean is written as 1 for true and 0 for false, which readEntity turns back with a
        // nonzero test.
        stmt.bindLong(16, entity.getModifyStart() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsModified());
        stmt.bindLong(18, entity.getIsTag());
        stmt.bindLong(19, entity.getIsCorrecting());
        stmt.bindLong(20, entity.getIsLike());
        stmt.bindLong(21, entity.getLikeCount());
        stmt.bindLong(22, entity.getWriteType());
        stmt.bindLong(23, entity.getFinalScore());
        stmt.bindLong(24, entity.getLocalFinalScore());
        stmt.bindLong(25, entity.getSingleModify());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to a plain Android
     * SQLiteStatement; both overloads must keep identical indexes, null checks and boolean
     * encoding.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleStuAnswersBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerSheetBeanId());
 
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(3, homeworkId);
        }
        stmt.bindLong(4, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(5, stuName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(7, thumbnailUrl);
        }
 
        String localThumbnailPath = entity.getLocalThumbnailPath();
        if (localThumbnailPath != null) {
            stmt.bindString(8, localThumbnailPath);
        }
        stmt.bindLong(9, entity.getCostTime());
        stmt.bindLong(10, entity.getIsCorrected());
        stmt.bindLong(11, entity.getCorrectRole());
        stmt.bindLong(12, entity.getCorrectUserId());
        stmt.bindLong(13, entity.getUpdateOn());
        stmt.bindLong(14, entity.getIsCollected());
        stmt.bindLong(15, entity.getSelfComment());
        stmt.bindLong(16, entity.getModifyStart() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsModified());
        stmt.bindLong(18, entity.getIsTag());
        stmt.bindLong(19, entity.getIsCorrecting());
        stmt.bindLong(20, entity.getIsLike());
        stmt.bindLong(21, entity.getLikeCount());
        stmt.bindLong(22, entity.getWriteType());
        stmt.bindLong(23, entity.getFinalScore());
        stmt.bindLong(24, entity.getLocalFinalScore());
        stmt.bindLong(25, entity.getSingleModify());
    }

    /**
     * Runs the base attach first and then passes this DAO's session to the entity through
     * __setDaoSession, so an entity loaded or inserted through this DAO carries the same session
     * that the DAO was built with.
     */
    @Override
    protected final void attachEntity(SimpleStuAnswersBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the id is read at
        // offset + 0; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SimpleStuAnswersBean readEntity(Cursor cursor, int offset) {
        // Passes all 25 columns to the constructor in ordinal order; the TEXT columns go through
        // isNull so SQL NULL becomes a null String, while the NOT NULL integer columns are read
        // directly.
        SimpleStuAnswersBean entity = new SimpleStuAnswersBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // answerSheetBeanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homeworkId
            cursor.getInt(offset + 3), // stuId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stuName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // className
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnailUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localThumbnailPath
            cursor.getInt(offset + 8), // costTime
            cursor.getInt(offset + 9), // isCorrected
            cursor.getInt(offset + 10), // correctRole
            cursor.getInt(offset + 11), // correctUserId
            cursor.getLong(offset + 12), // updateOn
            cursor.getInt(offset + 13), // isCollected
            cursor.getInt(offset + 14), // selfComment
            cursor.getShort(offset + 15) != 0, // modifyStart
            cursor.getInt(offset + 16), // isModified
            cursor.getInt(offset + 17), // isTag
            cursor.getInt(offset + 18), // isCorrecting
            cursor.getInt(offset + 19), // isLike
            cursor.getInt(offset + 20), // likeCount
            cursor.getInt(offset + 21), // writeType
            cursor.getInt(offset + 22), // finalScore
            cursor.getInt(offset + 23), // localFinalScore
            cursor.getInt(offset + 24) // singleModify
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SimpleStuAnswersBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // and conversions as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerSheetBeanId(cursor.getLong(offset + 1));
        entity.setHomeworkId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStuId(cursor.getInt(offset + 3));
        entity.setStuName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalThumbnailPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCostTime(cursor.getInt(offset + 8));
        entity.setIsCorrected(cursor.getInt(offset + 9));
        entity.setCorrectRole(cursor.getInt(offset + 10));
        entity.setCorrectUserId(cursor.getInt(offset + 11));
        // updateOn is the only long column besides the id and answerSheetBeanId, so it is read
        // with getLong; the other numeric columns use getInt.
        entity.setUpdateOn(cursor.getLong(offset + 12));
        entity.setIsCollected(cursor.getInt(offset + 13));
        entity.setSelfComment(cursor.getInt(offset + 14));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false, matching the
        // 1L/0L written by bindValues.
        entity.setModifyStart(cursor.getShort(offset + 15) != 0);
        entity.setIsModified(cursor.getInt(offset + 16));
        entity.setIsTag(cursor.getInt(offset + 17));
        entity.setIsCorrecting(cursor.getInt(offset + 18));
        entity.setIsLike(cursor.getInt(offset + 19));
        entity.setLikeCount(cursor.getInt(offset + 20));
        entity.setWriteType(cursor.getInt(offset + 21));
        entity.setFinalScore(cursor.getInt(offset + 22));
        entity.setLocalFinalScore(cursor.getInt(offset + 23));
        entity.setSingleModify(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SimpleStuAnswersBean entity, long rowId) {
        // Stores the row id that SQLite returned for the insert as the entity's id, so later
        // updates, deletes and relation queries by key reach this row; for example, an entity
        // inserted with a null id that gets row 40 leaves here with id 40.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SimpleStuAnswersBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SimpleStuAnswersBean entity) {
        // False while the entity has no id, for example before its first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "stuAnswers" to-many relationship of ShortAnswerSheetBean. */
    public List<SimpleStuAnswersBean> _queryShortAnswerSheetBean_StuAnswers(Long answerSheetBeanId) {
        // The null check and the build both run inside synchronized(this), so two threads making
        // their first call at the same time still build only one shared query.
        synchronized (this) {
            if (shortAnswerSheetBean_StuAnswersQuery == null) {
                QueryBuilder<SimpleStuAnswersBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the actual
                // answerSheetBeanId is set on each call below.
                queryBuilder.where(Properties.AnswerSheetBeanId.eq(null));
                shortAnswerSheetBean_StuAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting
        // parameter 0 cannot change a list running on another thread. Example: answerSheetBeanId 3
        // runs WHERE ANSWER_SHEET_BEAN_ID = 3 and returns each student answer row of that sheet,
        // or an empty list when none match.
        Query<SimpleStuAnswersBean> query = shortAnswerSheetBean_StuAnswersQuery.forCurrentThread();
        query.setParameter(0, answerSheetBeanId);
        return query.list();
    }

}
