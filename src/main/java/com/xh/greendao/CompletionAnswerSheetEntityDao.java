/*
 * Persists CompletionAnswerSheetEntity objects in the completion_answer_sheet_entity table. Schema
 * creation, statement binding and cursor reading all follow one column order, from _id at 0 to
 * EXTEND at 6. TASK_ID is declared UNIQUE, so the table holds at most one row per non-null taskId,
 * and SQLite rejects an insert that repeats one. The Long _id is the key; SQLite assigns it on
 * insert when the entity has none, and it is then copied back into the entity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionAnswerSheetEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "completion_answer_sheet_entity".
*/
public class CompletionAnswerSheetEntityDao extends AbstractDao<CompletionAnswerSheetEntity, Long> {

    public static final String TABLENAME = "completion_answer_sheet_entity";

    /**
     * Properties of entity CompletionAnswerSheetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uniqueness of taskId comes only from the CREATE statement; the Property itself carries
         * no such flag.
         */
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property AnswerSheetId = new Property(2, String.class, "answerSheetId", false, "ANSWER_SHEET_ID");
        /**
         * Num, EachRowNum and IsSetAnswer are ints in NOT NULL columns, so they are bound and read
         * without null checks.
         */
        public final static Property Num = new Property(3, int.class, "num", false, "NUM");
        public final static Property EachRowNum = new Property(4, int.class, "eachRowNum", false, "EACH_ROW_NUM");
        public final static Property IsSetAnswer = new Property(5, int.class, "isSetAnswer", false, "IS_SET_ANSWER");
        public final static Property Extend = new Property(6, String.class, "extend", false, "EXTEND");
    }

    public CompletionAnswerSheetEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CompletionAnswerSheetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, execSQL fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite keeps an automatic index to enforce UNIQUE on TASK_ID. Because it treats NULLs as
        // distinct, many rows with a null taskId can still coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_answer_sheet_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TASK_ID\" TEXT UNIQUE," + // 1: taskId
                "\"ANSWER_SHEET_ID\" TEXT," + // 2: answerSheetId
                "\"NUM\" INTEGER NOT NULL," + // 3: num
                "\"EACH_ROW_NUM\" INTEGER NOT NULL," + // 4: eachRowNum
                "\"IS_SET_ANSWER\" INTEGER NOT NULL," + // 5: isSetAnswer
                "\"EXTEND\" TEXT);"); // 6: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_answer_sheet_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionAnswerSheetEntity entity) {
        // Clearing first means a skipped null field becomes NULL, rather than keeping the value
        // bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null taskId is left unbound and stored as NULL, which the UNIQUE rule allows more than
        // once. A non-null taskId that is already stored makes the insert fail.
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String answerSheetId = entity.getAnswerSheetId();
        if (answerSheetId != null) {
            stmt.bindString(3, answerSheetId);
        }
        // The three int fields are bound unconditionally at indexes 4 to 6, matching ordinals 3 to
        // 5.
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getEachRowNum());
        stmt.bindLong(6, entity.getIsSetAnswer());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(7, extend);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep the index order identical to the other
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionAnswerSheetEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String answerSheetId = entity.getAnswerSheetId();
        if (answerSheetId != null) {
            stmt.bindString(3, answerSheetId);
        }
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getEachRowNum());
        stmt.bindLong(6, entity.getIsSetAnswer());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(7, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CompletionAnswerSheetEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and isNull maps SQL NULL to null for the key
        // and the three String columns.
        CompletionAnswerSheetEntity entity = new CompletionAnswerSheetEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // answerSheetId
            cursor.getInt(offset + 3), // num
            cursor.getInt(offset + 4), // eachRowNum
            cursor.getInt(offset + 5), // isSetAnswer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompletionAnswerSheetEntity entity, int offset) {
        // Reloads all seven fields of an existing instance in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnswerSheetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.getInt(offset + 3));
        entity.setEachRowNum(cursor.getInt(offset + 4));
        entity.setIsSetAnswer(cursor.getInt(offset + 5));
        entity.setExtend(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CompletionAnswerSheetEntity entity, long rowId) {
        // Writes the reported row id into the entity. Example: inserting with id null at rowId 8
        // leaves getId returning 8 and hasKey returning true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CompletionAnswerSheetEntity entity) {
        // Null entity in, null key out. hasKey below calls getId directly and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionAnswerSheetEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
