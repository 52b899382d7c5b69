/*
 * Maps SingleStuChoiceAnswerEntity objects to rows of an SQLite table for greenDAO's AbstractDao,
 * keeping one row per student and task through a unique index on STU_ID and TASK_ID. Field
 * positions follow the Properties ordinals: bindValues puts field n in statement slot n+1 and both
 * readEntity forms read column offset+n, so the schema, binders and readers must change together.
 * Entities that are loaded or inserted get the DaoSession from the two-argument constructor
 * through attachEntity. The stuAnswers lookup keeps a single lazily built TASK_ID filter query and
 * runs a per-thread instance of it for each call.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SingleStuChoiceAnswerEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SingleStuChoiceAnswerEntityDao extends AbstractDao<SingleStuChoiceAnswerEntity, Long> {

    /**
     * Must match the quoted name used in createTable, the index definition and dropTable.
     */
    public static final String TABLENAME = "single_stu_choice_answer_entity";

    /**
     * Properties of entity SingleStuChoiceAnswerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StuId = new Property(1, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(2, String.class, "stuName", false, "STU_NAME");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        /**
         * A long, unlike the int fields, so it is read with getLong and stored in a NOT NULL
         * INTEGER column; the three time fields below work the same way.
         */
        public final static Property CostTime = new Property(4, long.class, "costTime", false, "COST_TIME");
        public final static Property TotalPoints = new Property(5, int.class, "totalPoints", false, "TOTAL_POINTS");
        public final static Property IsCorrected = new Property(6, int.class, "isCorrected", false, "IS_CORRECTED");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        public final static Property NowTime = new Property(9, long.class, "nowTime", false, "NOW_TIME");
        public final static Property Ranking = new Property(10, int.class, "ranking", false, "RANKING");
        public final static Property TotalCount = new Property(11, int.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property ClassName = new Property(12, String.class, "className", false, "CLASS_NAME");
        /**
         * Last ordinal, 13, so it uses bind slot 14 and cursor column offset+13.
         */
        public final static Property Extend = new Property(13, String.class, "extend", false, "EXTEND");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;

    /**
     * Cached after the first stuAnswers lookup; creation is guarded by synchronized(this).
     */
    private Query<SingleStuChoiceAnswerEntity> choiceAnswerSheetEntity_StuAnswersQuery;

    public SingleStuChoiceAnswerEntityDao(DaoConfig config) {
        super(config);
    }

    public SingleStuChoiceAnswerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The _id column has no AUTOINCREMENT, so SQLite may reuse the id of the highest deleted
        // row. The unique index then rejects a second row with the same STU_ID and TASK_ID, for
        // example stuId 7 with taskId "t1" twice; because SQLite treats NULLs as distinct in a
        // unique index, rows with a null TASK_ID never collide. The ifNotExists prefix applies to
        // both the table and the index.
        db.execSQL("CREATE TABLE " + constraint + "\"single_stu_choice_answer_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STU_ID\" INTEGER NOT NULL ," + // 1: stuId
                "\"STU_NAME\" TEXT," + // 2: stuName
                "\"TASK_ID\" TEXT," + // 3: taskId
                "\"COST_TIME\" INTEGER NOT NULL ," + // 4: costTime
                "\"TOTAL_POINTS\" INTEGER NOT NULL ," + // 5: totalPoints
                "\"IS_CORRECTED\" INTEGER NOT NULL ," + // 6: isCorrected
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: endTime
                "\"NOW_TIME\" INTEGER NOT NULL ," + // 9: nowTime
                "\"RANKING\" INTEGER NOT NULL ," + // 10: ranking
                "\"TOTAL_COUNT\" INTEGER NOT NULL ," + // 11: totalCount
                "\"CLASS_NAME\" TEXT," + // 12: className
                "\"EXTEND\" TEXT);"); // 13: extend
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_single_stu_choice_answer_entity_STU_ID_TASK_ID ON \"single_stu_choice_answer_entity\"" +
                " (\"STU_ID\" ASC,\"TASK_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; the unique index is
        // dropped along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"single_stu_choice_answer_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleStuChoiceAnswerEntity entity) {
        // Cleared first because null string fields are skipped below, and a reused statement would
        // otherwise keep the previous entity's values in those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns one, and updateKeyAfterInsert then copies it
        // back to the entity.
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
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getNowTime());
        stmt.bindLong(11, entity.getRanking());
        stmt.bindLong(12, entity.getTotalCount());
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(13, className);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(14, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleStuChoiceAnswerEntity entity) {
        // Mirrors the DatabaseStatement overload slot for slot on the Android statement type; keep
        // both in step with the Properties ordinals.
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
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getNowTime());
        stmt.bindLong(11, entity.getRanking());
        stmt.bindLong(12, entity.getTotalCount());
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(13, className);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(14, extend);
        }
    }

    @Override
    protected final void attachEntity(SingleStuChoiceAnswerEntity entity) {
        // The super call keeps AbstractDao's own handling of the entity before the session is
        // handed over.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset holds _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SingleStuChoiceAnswerEntity readEntity(Cursor cursor, int offset) {
        // Arguments are in ordinal order and must match the entity constructor; only the String
        // columns and the id are checked for NULL, because the other columns are NOT NULL.
        SingleStuChoiceAnswerEntity entity = new SingleStuChoiceAnswerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // stuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stuName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.getLong(offset + 4), // costTime
            cursor.getInt(offset + 5), // totalPoints
            cursor.getInt(offset + 6), // isCorrected
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // endTime
            cursor.getLong(offset + 9), // nowTime
            cursor.getInt(offset + 10), // ranking
            cursor.getInt(offset + 11), // totalCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // className
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SingleStuChoiceAnswerEntity entity, int offset) {
        // Refills an existing instance field by field from the same column positions the
        // constructor form uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStuId(cursor.getInt(offset + 1));
        entity.setStuName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCostTime(cursor.getLong(offset + 4));
        entity.setTotalPoints(cursor.getInt(offset + 5));
        entity.setIsCorrected(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setNowTime(cursor.getLong(offset + 9));
        entity.setRanking(cursor.getInt(offset + 10));
        entity.setTotalCount(cursor.getInt(offset + 11));
        entity.setClassName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtend(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SingleStuChoiceAnswerEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowId is the _id, so the entity now holds the key
        // it was saved under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SingleStuChoiceAnswerEntity entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingleStuChoiceAnswerEntity entity) {
        // False for an entity that has not been saved yet, since its id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True matches the setters the three-argument readEntity uses to update an instance in
        // place.
        return true;
    }
    
    /** Internal query to resolve the "stuAnswers" to-many relationship of ChoiceAnswerSheetEntity. */
    public List<SingleStuChoiceAnswerEntity> _queryChoiceAnswerSheetEntity_StuAnswers(String taskId) {
        // Only the one-time build is locked; later calls find the field set and go straight to the
        // per-thread query.
        synchronized (this) {
            if (choiceAnswerSheetEntity_StuAnswersQuery == null) {
                QueryBuilder<SingleStuChoiceAnswerEntity> queryBuilder = queryBuilder();
                // Filters on TASK_ID with query parameter 0, which is set per call below; since
                // STU_ID and TASK_ID are unique together, the result holds at most one row per
                // student for a given non-null task.
                queryBuilder.where(Properties.TaskId.eq(null));
                choiceAnswerSheetEntity_StuAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so the parameter set next does not
        // affect other threads using the cached query.
        Query<SingleStuChoiceAnswerEntity> query = choiceAnswerSheetEntity_StuAnswersQuery.forCurrentThread();
        query.setParameter(0, taskId);
        // Returns every matching row, or an empty list when no row has that TASK_ID.
        return query.list();
    }

}
