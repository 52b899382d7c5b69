/*
 * Persists CompletionAnswerEntity objects in the completion_answer_entity table through greenDAO's
 * AbstractDao hooks. createTable and dropTable manage the schema, the bindValues overloads fill
 * insert and update statements, and the readEntity overloads rebuild objects from cursor rows.
 * Most fields are primitive ints stored in NOT NULL columns, so only the key and the three String
 * fields can be NULL. Every method depends on the same column order, from _id at 0 to EXTEND at 9.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionAnswerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "completion_answer_entity".
*/
public class CompletionAnswerEntityDao extends AbstractDao<CompletionAnswerEntity, Long> {

    public static final String TABLENAME = "completion_answer_entity";

    /**
     * Properties of entity CompletionAnswerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument fixes the column position. Example: Answer has ordinal 3, so
         * readEntity reads it at offset plus 3 and bindValues binds it at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        public final static Property StuId = new Property(4, int.class, "stuId", false, "STU_ID");
        /**
         * IsRight and IsUpload are plain ints, not booleans. Whatever number the entity holds is
         * stored unchanged in an INTEGER column.
         */
        public final static Property IsRight = new Property(5, int.class, "isRight", false, "IS_RIGHT");
        public final static Property EachRowNum = new Property(6, int.class, "eachRowNum", false, "EACH_ROW_NUM");
        public final static Property IsUpload = new Property(7, int.class, "isUpload", false, "IS_UPLOAD");
        public final static Property AnswerCount = new Property(8, int.class, "answerCount", false, "ANSWER_COUNT");
        /**
         * Extend is the last column, at ordinal 9, which is why it is bound at index 10.
         */
        public final static Property Extend = new Property(9, String.class, "extend", false, "EXTEND");
    }

    public CompletionAnswerEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CompletionAnswerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, creating the table a second time makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so a NULL id on insert lets SQLite choose the row id. No
        // column here is UNIQUE, so several rows may share the same taskId, index and stuId.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_answer_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"INDEX\" INTEGER NOT NULL," + // 1: index
                "\"TASK_ID\" TEXT," + // 2: taskId
                "\"ANSWER\" TEXT," + // 3: answer
                "\"STU_ID\" INTEGER NOT NULL," + // 4: stuId
                "\"IS_RIGHT\" INTEGER NOT NULL," + // 5: isRight
                "\"EACH_ROW_NUM\" INTEGER NOT NULL," + // 6: eachRowNum
                "\"IS_UPLOAD\" INTEGER NOT NULL," + // 7: isUpload
                "\"ANSWER_COUNT\" INTEGER NOT NULL," + // 8: answerCount
                "\"EXTEND\" TEXT);"); // 9: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_answer_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionAnswerEntity entity) {
        // Clearing first makes every skipped null field NULL in the reused statement, instead of
        // leaving a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // index is primitive and is bound unconditionally, including when it is 0.
        stmt.bindLong(2, entity.getIndex());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
        // The five int fields are bound back to back at indexes 5 to 9. Their order must match the
        // Properties ordinals 4 to 8.
        stmt.bindLong(5, entity.getStuId());
        stmt.bindLong(6, entity.getIsRight());
        stmt.bindLong(7, entity.getEachRowNum());
        stmt.bindLong(8, entity.getIsUpload());
        stmt.bindLong(9, entity.getAnswerCount());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionAnswerEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
        stmt.bindLong(5, entity.getStuId());
        stmt.bindLong(6, entity.getIsRight());
        stmt.bindLong(7, entity.getEachRowNum());
        stmt.bindLong(8, entity.getIsUpload());
        stmt.bindLong(9, entity.getAnswerCount());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CompletionAnswerEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Only the key and the String columns pass through isNull,
        // so that NULL maps to null; the six int columns are NOT NULL and are read directly.
        CompletionAnswerEntity entity = new CompletionAnswerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answer
            cursor.getInt(offset + 4), // stuId
            cursor.getInt(offset + 5), // isRight
            cursor.getInt(offset + 6), // eachRowNum
            cursor.getInt(offset + 7), // isUpload
            cursor.getInt(offset + 8), // answerCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompletionAnswerEntity entity, int offset) {
        // Rewrites all ten fields of an existing object from the row, keeping that object instead
        // of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStuId(cursor.getInt(offset + 4));
        entity.setIsRight(cursor.getInt(offset + 5));
        entity.setEachRowNum(cursor.getInt(offset + 6));
        entity.setIsUpload(cursor.getInt(offset + 7));
        entity.setAnswerCount(cursor.getInt(offset + 8));
        entity.setExtend(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CompletionAnswerEntity entity, long rowId) {
        // Stores the row id SQLite reports. Example: an entity with id null inserted at rowId 3
        // has getId 3 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CompletionAnswerEntity entity) {
        // A null entity yields a null key here. hasKey, by contrast, calls getId on its argument
        // and requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionAnswerEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
