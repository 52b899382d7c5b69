/*
 * Maps SingleStuCompletionAnswerEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long stored in the _id column. createTable and dropTable manage
 * the schema. The two bindValues overloads copy an entity into a prepared statement, and the
 * readEntity pair and readKey copy a cursor row back. updateKeyAfterInsert stores the row id
 * SQLite assigned. All of them share one column order: Property ordinal k is column k in
 * createTable, cursor offset k and bind index k plus one, so a column added or moved in one place
 * must be changed in all.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SingleStuCompletionAnswerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "single_stu_completion_answer_entity".
*/
public class SingleStuCompletionAnswerEntityDao extends AbstractDao<SingleStuCompletionAnswerEntity, Long> {

    /**
     * The static createTable and dropTable spell the table name out in their SQL rather than using
     * this constant.
     */
    public static final String TABLENAME = "single_stu_completion_answer_entity";

    /**
     * Properties of entity SingleStuCompletionAnswerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, the fourth marks the primary key and the last is the
         * SQL column name, so the id field lives in the _id column rather than an ID column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int and long properties such as stuId map to NOT NULL columns and are read
         * without an isNull check; only the Long id and the String properties may be null.
         */
        public final static Property StuId = new Property(1, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(2, String.class, "stuName", false, "STU_NAME");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property CostTime = new Property(4, long.class, "costTime", false, "COST_TIME");
        public final static Property TotalPoints = new Property(5, int.class, "totalPoints", false, "TOTAL_POINTS");
        public final static Property IsCorrected = new Property(6, int.class, "isCorrected", false, "IS_CORRECTED");
        public final static Property NeedModify = new Property(7, int.class, "needModify", false, "NEED_MODIFY");
        public final static Property IsModified = new Property(8, int.class, "isModified", false, "IS_MODIFIED");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(10, long.class, "endTime", false, "END_TIME");
        public final static Property NowTime = new Property(11, long.class, "nowTime", false, "NOW_TIME");
        public final static Property ClassName = new Property(12, String.class, "className", false, "CLASS_NAME");
        public final static Property Extend = new Property(13, String.class, "extend", false, "EXTEND");
        public final static Property Ranking = new Property(14, int.class, "ranking", false, "RANKING");
        public final static Property TotalCount = new Property(15, int.class, "totalCount", false, "TOTAL_COUNT");
    }

    public SingleStuCompletionAnswerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SingleStuCompletionAnswerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, so running it against a database that already
        // has the table does nothing; false makes that an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it aliases SQLite's rowid, and a NULL id
        // on insert makes SQLite choose the next rowid, for example 1 in an empty table.
        db.execSQL("CREATE TABLE " + constraint + "\"single_stu_completion_answer_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"STU_ID\" INTEGER NOT NULL," + // 1: stuId
                "\"STU_NAME\" TEXT," + // 2: stuName
                "\"TASK_ID\" TEXT," + // 3: taskId
                "\"COST_TIME\" INTEGER NOT NULL," + // 4: costTime
                "\"TOTAL_POINTS\" INTEGER NOT NULL," + // 5: totalPoints
                "\"IS_CORRECTED\" INTEGER NOT NULL," + // 6: isCorrected
                "\"NEED_MODIFY\" INTEGER NOT NULL," + // 7: needModify
                "\"IS_MODIFIED\" INTEGER NOT NULL," + // 8: isModified
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 9: createTime
                "\"END_TIME\" INTEGER NOT NULL," + // 10: endTime
                "\"NOW_TIME\" INTEGER NOT NULL," + // 11: nowTime
                "\"CLASS_NAME\" TEXT," + // 12: className
                "\"EXTEND\" TEXT," + // 13: extend
                "\"RANKING\" INTEGER NOT NULL," + // 14: ranking
                "\"TOTAL_COUNT\" INTEGER NOT NULL);"); // 15: totalCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"single_stu_completion_answer_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleStuCompletionAnswerEntity entity) {
        // A reused statement keeps its earlier parameters, so clearing first is what makes a
        // skipped null field NULL; without it a null stuName would be written with the previous
        // entity's name.
        stmt.clearBindings();

        // Leaving a null id unbound lets SQLite assign one, which updateKeyAfterInsert then copies
        // into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based: stuId, ordinal 1, is parameter 2, and totalCount, ordinal
        // 15, is parameter 16.
        stmt.bindLong(2, entity.getStuId());

        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(3, stuName);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
        // The int fields are widened to long for bindLong and read back with getInt, so their
        // values survive the round trip unchanged.
        stmt.bindLong(5, entity.getCostTime());
        stmt.bindLong(6, entity.getTotalPoints());
        stmt.bindLong(7, entity.getIsCorrected());
        stmt.bindLong(8, entity.getNeedModify());
        stmt.bindLong(9, entity.getIsModified());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getNowTime());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(13, className);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(14, extend);
        }
        stmt.bindLong(15, entity.getRanking());
        stmt.bindLong(16, entity.getTotalCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleStuCompletionAnswerEntity entity) {
        // Same field order as the DatabaseStatement overload; a change to one must be copied to
        // the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStuId());

        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(3, stuName);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }
        stmt.bindLong(5, entity.getCostTime());
        stmt.bindLong(6, entity.getTotalPoints());
        stmt.bindLong(7, entity.getIsCorrected());
        stmt.bindLong(8, entity.getNeedModify());
        stmt.bindLong(9, entity.getIsModified());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getNowTime());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(13, className);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(14, extend);
        }
        stmt.bindLong(15, entity.getRanking());
        stmt.bindLong(16, entity.getTotalCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null Long instead of the result of getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SingleStuCompletionAnswerEntity readEntity(Cursor cursor, int offset) {
        // Column k of the table sits at offset + k, so the same code reads rows whose columns
        // begin after other columns; the arguments follow the ordinal order of the entity
        // constructor.
        SingleStuCompletionAnswerEntity entity = new SingleStuCompletionAnswerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // stuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stuName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.getLong(offset + 4), // costTime
            cursor.getInt(offset + 5), // totalPoints
            cursor.getInt(offset + 6), // isCorrected
            cursor.getInt(offset + 7), // needModify
            cursor.getInt(offset + 8), // isModified
            cursor.getLong(offset + 9), // createTime
            cursor.getLong(offset + 10), // endTime
            cursor.getLong(offset + 11), // nowTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // className
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extend
            cursor.getInt(offset + 14), // ranking
            cursor.getInt(offset + 15) // totalCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SingleStuCompletionAnswerEntity entity, int offset) {
        // Overwrites every field of the given entity, the id included, instead of creating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStuId(cursor.getInt(offset + 1));
        entity.setStuName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCostTime(cursor.getLong(offset + 4));
        entity.setTotalPoints(cursor.getInt(offset + 5));
        entity.setIsCorrected(cursor.getInt(offset + 6));
        entity.setNeedModify(cursor.getInt(offset + 7));
        entity.setIsModified(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setNowTime(cursor.getLong(offset + 11));
        entity.setClassName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtend(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRanking(cursor.getInt(offset + 14));
        entity.setTotalCount(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SingleStuCompletionAnswerEntity entity, long rowId) {
        // Since _id aliases the rowid, rowId is the primary key itself and becomes both the
        // entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SingleStuCompletionAnswerEntity entity) {
        // A null entity, or one never inserted whose id is still null, yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingleStuCompletionAnswerEntity entity) {
        // Unlike getKey this does not accept a null entity; true means an id is already set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
