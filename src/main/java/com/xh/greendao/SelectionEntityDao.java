/*
 * Maps SelectionEntity objects to the selection_entity table, keyed by a numeric _id that SQLite
 * assigns on insert. bindValues turns an entity into statement parameters 1 to 11, and readEntity
 * and readKey turn cursor columns offset to offset + 10 back into one. updateKeyAfterInsert copies
 * the new row number onto the entity. Seven int fields map to NOT NULL integer columns and are
 * always written, while the three string fields and the id may be NULL. Properties, createTable
 * and all the bind and read methods share this column order, so it must change everywhere at once.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SelectionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "selection_entity".
*/
public class SelectionEntityDao extends AbstractDao<SelectionEntity, Long> {

    public static final String TABLENAME = "selection_entity";

    /**
     * Properties of entity SelectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the zero-based column: StuId at 8 is bound as parameter 9
         * and read from cursor column offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property ChildIndex = new Property(2, int.class, "childIndex", false, "CHILD_INDEX");
        public final static Property Option = new Property(3, String.class, "option", false, "OPTION");
        /**
         * IsAnswer and IsChoose are plain int columns, not booleans; any int written is stored and
         * read back unchanged.
         */
        public final static Property IsAnswer = new Property(4, int.class, "isAnswer", false, "IS_ANSWER");
        public final static Property IsChoose = new Property(5, int.class, "isChoose", false, "IS_CHOOSE");
        public final static Property TaskId = new Property(6, String.class, "taskId", false, "TASK_ID");
        public final static Property Percent = new Property(7, int.class, "percent", false, "PERCENT");
        public final static Property StuId = new Property(8, int.class, "stuId", false, "STU_ID");
        public final static Property SelectCount = new Property(9, int.class, "selectCount", false, "SELECT_COUNT");
        public final static Property Extend = new Property(10, String.class, "extend", false, "EXTEND");
    }

    public SelectionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SelectionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are double-quoted so that INDEX, an SQL keyword, is accepted as a column name. _id
        // as INTEGER PRIMARY KEY aliases the rowid, so binding NULL for it makes SQLite pick the
        // next key.
        db.execSQL("CREATE TABLE " + constraint + "\"selection_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"INDEX\" INTEGER NOT NULL," + // 1: index
                "\"CHILD_INDEX\" INTEGER NOT NULL," + // 2: childIndex
                "\"OPTION\" TEXT," + // 3: option
                "\"IS_ANSWER\" INTEGER NOT NULL," + // 4: isAnswer
                "\"IS_CHOOSE\" INTEGER NOT NULL," + // 5: isChoose
                "\"TASK_ID\" TEXT," + // 6: taskId
                "\"PERCENT\" INTEGER NOT NULL," + // 7: percent
                "\"STU_ID\" INTEGER NOT NULL," + // 8: stuId
                "\"SELECT_COUNT\" INTEGER NOT NULL," + // 9: selectCount
                "\"EXTEND\" TEXT);"); // 10: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"selection_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectionEntity entity) {
        // Because bindings are cleared before each entity, option, taskId and extend are stored as
        // NULL when they are null on the entity, since their parameters stay unbound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite allocates the key on insert; a
            // non-null id is written as given.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getChildIndex());

        String option = entity.getOption();
        if (option != null) {
            stmt.bindString(4, option);
        }
        stmt.bindLong(5, entity.getIsAnswer());
        stmt.bindLong(6, entity.getIsChoose());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(7, taskId);
        }
        // percent, stuId and selectCount are ints bound as longs. Only int values are written
        // here, so getInt reads them back unchanged.
        stmt.bindLong(8, entity.getPercent());
        stmt.bindLong(9, entity.getStuId());
        stmt.bindLong(10, entity.getSelectCount());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(11, extend);
        }
    }

    /**
     * This duplicates the DatabaseStatement binding for a raw SQLiteStatement, and its parameter
     * positions must match that overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SelectionEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getChildIndex());

        String option = entity.getOption();
        if (option != null) {
            stmt.bindString(4, option);
        }
        stmt.bindLong(5, entity.getIsAnswer());
        stmt.bindLong(6, entity.getIsChoose());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(7, taskId);
        }
        stmt.bindLong(8, entity.getPercent());
        stmt.bindLong(9, entity.getStuId());
        stmt.bindLong(10, entity.getSelectCount());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(11, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SelectionEntity readEntity(Cursor cursor, int offset) {
        // Columns are read in table order. With offset 2, for example, option comes from cursor
        // column 5 and extend from column 12. Only id and the TEXT columns are null-checked,
        // because the int columns are NOT NULL.
        SelectionEntity entity = new SelectionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.getInt(offset + 2), // childIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // option
            cursor.getInt(offset + 4), // isAnswer
            cursor.getInt(offset + 5), // isChoose
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // taskId
            cursor.getInt(offset + 7), // percent
            cursor.getInt(offset + 8), // stuId
            cursor.getInt(offset + 9), // selectCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SelectionEntity entity, int offset) {
        // Every field of the given entity is overwritten from the cursor row, including id, so
        // nothing of its previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setChildIndex(cursor.getInt(offset + 2));
        entity.setOption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAnswer(cursor.getInt(offset + 4));
        entity.setIsChoose(cursor.getInt(offset + 5));
        entity.setTaskId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPercent(cursor.getInt(offset + 7));
        entity.setStuId(cursor.getInt(offset + 8));
        entity.setSelectCount(cursor.getInt(offset + 9));
        entity.setExtend(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SelectionEntity entity, long rowId) {
        // rowId is the _id SQLite just assigned; writing it back makes hasKey true for this entity
        // from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SelectionEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelectionEntity entity) {
        // A null entity throws NullPointerException here, unlike getKey. A null id means the
        // entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this type to be updated in place.
        return true;
    }
    
}
