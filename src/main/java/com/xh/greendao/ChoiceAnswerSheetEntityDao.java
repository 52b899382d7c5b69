/*
 * A greenDAO DAO that maps ChoiceAnswerSheetEntity to the table choice_answer_sheet_entity, keyed
 * by a Long stored in _id. Properties gives each of the 13 columns an ordinal. createTable, both
 * bindValues overloads and both readEntity overloads follow that same column order. Writing binds
 * column n at statement index n + 1, and reading takes column n from cursor index offset + n. Each
 * entity the DAO attaches receives the DaoSession it was built with.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ChoiceAnswerSheetEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "choice_answer_sheet_entity".
*/
public class ChoiceAnswerSheetEntityDao extends AbstractDao<ChoiceAnswerSheetEntity, Long> {

    public static final String TABLENAME = "choice_answer_sheet_entity";

    /**
     * Properties of entity ChoiceAnswerSheetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. The true flag marks Id as the primary key,
         * stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MaterialId = new Property(1, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property AnswerSheetId = new Property(3, String.class, "answerSheetId", false, "ANSWER_SHEET_ID");
        public final static Property Style = new Property(4, int.class, "style", false, "STYLE");
        public final static Property Time = new Property(5, int.class, "time", false, "TIME");
        public final static Property Points = new Property(6, int.class, "points", false, "POINTS");
        public final static Property Num = new Property(7, int.class, "num", false, "NUM");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(9, long.class, "endTime", false, "END_TIME");
        public final static Property NowTime = new Property(10, long.class, "nowTime", false, "NOW_TIME");
        public final static Property IsSetAnswer = new Property(11, int.class, "isSetAnswer", false, "IS_SET_ANSWER");
        public final static Property Extend = new Property(12, String.class, "extend", false, "EXTEND");
    }

    /**
     * The session is kept only so attachEntity can hand it to entities. It stays null when the
     * single-argument constructor is used.
     */
    private DaoSession daoSession;


    public ChoiceAnswerSheetEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChoiceAnswerSheetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running createTable on a database that already has the table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TASK_ID and ANSWER_SHEET_ID are UNIQUE, so inserting a second row with the same non-null
        // value breaks the constraint. The int and long fields are NOT NULL, while the String
        // columns accept NULL. "_id INTEGER PRIMARY KEY" makes the id the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"choice_answer_sheet_entity\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIAL_ID\" TEXT," + // 1: materialId
                "\"TASK_ID\" TEXT UNIQUE ," + // 2: taskId
                "\"ANSWER_SHEET_ID\" TEXT UNIQUE ," + // 3: answerSheetId
                "\"STYLE\" INTEGER NOT NULL ," + // 4: style
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"POINTS\" INTEGER NOT NULL ," + // 6: points
                "\"NUM\" INTEGER NOT NULL ," + // 7: num
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 9: endTime
                "\"NOW_TIME\" INTEGER NOT NULL ," + // 10: nowTime
                "\"IS_SET_ANSWER\" INTEGER NOT NULL ," + // 11: isSetAnswer
                "\"EXTEND\" TEXT);"); // 12: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"choice_answer_sheet_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChoiceAnswerSheetEntity entity) {
        // Clearing first matters because skipped nullable fields must bind as NULL, not keep a
        // value left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String answerSheetId = entity.getAnswerSheetId();
        if (answerSheetId != null) {
            stmt.bindString(4, answerSheetId);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getStyle());
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getPoints());
        stmt.bindLong(8, entity.getNum());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getEndTime());
        stmt.bindLong(11, entity.getNowTime());
        stmt.bindLong(12, entity.getIsSetAnswer());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChoiceAnswerSheetEntity entity) {
        // Same binding as the DatabaseStatement overload, for raw Android statements. The two must
        // be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String answerSheetId = entity.getAnswerSheetId();
        if (answerSheetId != null) {
            stmt.bindString(4, answerSheetId);
        }
        stmt.bindLong(5, entity.getStyle());
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getPoints());
        stmt.bindLong(8, entity.getNum());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getEndTime());
        stmt.bindLong(11, entity.getNowTime());
        stmt.bindLong(12, entity.getIsSetAnswer());
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
    }

    @Override
    protected final void attachEntity(ChoiceAnswerSheetEntity entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null under the single-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column ordinal 0 and reads as null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChoiceAnswerSheetEntity readEntity(Cursor cursor, int offset) {
        // The arguments are passed positionally, so their order must match both the entity
        // constructor and the column ordinals.
        ChoiceAnswerSheetEntity entity = new ChoiceAnswerSheetEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answerSheetId
            cursor.getInt(offset + 4), // style
            cursor.getInt(offset + 5), // time
            cursor.getInt(offset + 6), // points
            cursor.getInt(offset + 7), // num
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // endTime
            cursor.getLong(offset + 10), // nowTime
            cursor.getInt(offset + 11), // isSetAnswer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChoiceAnswerSheetEntity entity, int offset) {
        // Refreshes an existing instance in place, following the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnswerSheetId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStyle(cursor.getInt(offset + 4));
        entity.setTime(cursor.getInt(offset + 5));
        entity.setPoints(cursor.getInt(offset + 6));
        entity.setNum(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setEndTime(cursor.getLong(offset + 9));
        entity.setNowTime(cursor.getLong(offset + 10));
        entity.setIsSetAnswer(cursor.getInt(offset + 11));
        entity.setExtend(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChoiceAnswerSheetEntity entity, long rowId) {
        // Copies the insert's rowid into the entity, which is correct because _id is the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChoiceAnswerSheetEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChoiceAnswerSheetEntity entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
