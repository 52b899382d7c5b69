/*
 * Stores CompletionContentEntity objects as rows of the completion_content_entity SQLite table by
 * filling in greenDAO's AbstractDao hooks, keyed by a nullable Long id held in the _id column.
 * createTable and dropTable issue the DDL. The two bindValues overloads write an entity's ten
 * fields into statement parameters 1 to 10, and readKey and the readEntity pair read the same ten
 * columns back from a cursor, starting at a given offset. Property ordinals, the column order in
 * CREATE TABLE, bind indexes (ordinal plus one) and cursor offsets (offset plus ordinal) must stay
 * aligned, so a column that is added or moved has to change in all of them.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionContentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "completion_content_entity".
*/
public class CompletionContentEntityDao extends AbstractDao<CompletionContentEntity, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "completion_content_entity";

    /**
     * Properties of entity CompletionContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; it is a boxed Long so that null can mean "not yet stored", which
         * the bind and read code below both rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column name INDEX is an SQL keyword, which is why createTable double-quotes every
         * column name.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property RightCount = new Property(4, int.class, "rightCount", false, "RIGHT_COUNT");
        public final static Property AnswerCount = new Property(5, int.class, "answerCount", false, "ANSWER_COUNT");
        public final static Property TaskId = new Property(6, String.class, "taskId", false, "TASK_ID");
        public final static Property Accuracy = new Property(7, int.class, "accuracy", false, "ACCURACY");
        public final static Property EachRowNum = new Property(8, int.class, "eachRowNum", false, "EACH_ROW_NUM");
        public final static Property Extend = new Property(9, String.class, "extend", false, "EXTEND");
    }

    public CompletionContentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CompletionContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "completion_content_entity" (...), so running it on a database that already has the
        // table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each primitive int field gets an INTEGER NOT NULL column, while the String fields and
        // _id may hold NULL; declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_content_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"INDEX\" INTEGER NOT NULL," + // 1: index
                "\"CONTENT\" TEXT," + // 2: content
                "\"COUNT\" INTEGER NOT NULL," + // 3: count
                "\"RIGHT_COUNT\" INTEGER NOT NULL," + // 4: rightCount
                "\"ANSWER_COUNT\" INTEGER NOT NULL," + // 5: answerCount
                "\"TASK_ID\" TEXT," + // 6: taskId
                "\"ACCURACY\" INTEGER NOT NULL," + // 7: accuracy
                "\"EACH_ROW_NUM\" INTEGER NOT NULL," + // 8: eachRowNum
                "\"EXTEND\" TEXT);"); // 9: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS variant lets the drop succeed even when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_content_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionContentEntity entity) {
        // A null String or id skips its bind call, so clearing first is what makes those
        // parameters NULL; without it a reused statement would keep the previous entity's value in
        // that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound sends NULL for _id, and on insert SQLite then assigns the
        // next rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the property ordinal plus one: index has ordinal 1, so it goes to
        // parameter 2, and extend, with ordinal 9, goes to parameter 10.
        stmt.bindLong(2, entity.getIndex());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getRightCount());
        stmt.bindLong(6, entity.getAnswerCount());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(7, taskId);
        }
        stmt.bindLong(8, entity.getAccuracy());
        stmt.bindLong(9, entity.getEachRowNum());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionContentEntity entity) {
        // Same mapping as the DatabaseStatement overload, for a raw Android statement; the two
        // bodies have to change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getRightCount());
        stmt.bindLong(6, entity.getAnswerCount());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(7, taskId);
        }
        stmt.bindLong(8, entity.getAccuracy());
        stmt.bindLong(9, entity.getEachRowNum());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(10, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so offset + 0 is read; a NULL
        // there comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CompletionContentEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 3, for
        // example, content is read from column 5 and extend from column 12. Argument order must
        // match the entity's constructor.
        CompletionContentEntity entity = new CompletionContentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3), // count
            cursor.getInt(offset + 4), // rightCount
            cursor.getInt(offset + 5), // answerCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // taskId
            cursor.getInt(offset + 7), // accuracy
            cursor.getInt(offset + 8), // eachRowNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompletionContentEntity entity, int offset) {
        // Overwrites every field of an existing instance from the same columns the constructor
        // form reads, so the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setRightCount(cursor.getInt(offset + 4));
        entity.setAnswerCount(cursor.getInt(offset + 5));
        entity.setTaskId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccuracy(cursor.getInt(offset + 7));
        entity.setEachRowNum(cursor.getInt(offset + 8));
        entity.setExtend(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CompletionContentEntity entity, long rowId) {
        // Copies the rowid SQLite generated into the entity, so a later update or delete of the
        // same object finds its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CompletionContentEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionContentEntity entity) {
        // True once an id is present, whether it was set by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
