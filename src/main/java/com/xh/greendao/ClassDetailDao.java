/*
 * Maps ClassDetail objects to rows of class_detail for greenDAO. Properties give each column its
 * index and name, createTable and dropTable manage the schema, bindValues writes an entity into an
 * insert or update statement, and the readEntity methods rebuild one from a cursor. All of these
 * share column order 0 to 5, and a new column must get the same position in each of them. The
 * primary key is classId, a plain long taken from the entity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ClassDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "class_detail".
*/
public class ClassDetailDao extends AbstractDao<ClassDetail, Long> {

    public static final String TABLENAME = "class_detail";

    /**
     * Properties of entity ClassDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the primary key; each Property's ordinal is the cursor offset that
         * readEntity uses for that column.
         */
        public final static Property ClassId = new Property(0, long.class, "classId", true, "CLASS_ID");
        public final static Property ClassName = new Property(1, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassType = new Property(2, int.class, "classType", false, "CLASS_TYPE");
        public final static Property Operate = new Property(3, int.class, "operate", false, "OPERATE");
        public final static Property MemberNum = new Property(4, int.class, "memberNum", false, "MEMBER_NUM");
        public final static Property Extend = new Property(5, String.class, "extend", false, "EXTEND");
    }

    public ClassDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session only goes to the base class; this DAO keeps no reference to it and gives none to
     * entities.
     */
    public ClassDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CLASS_ID is an INTEGER PRIMARY KEY and thus the SQLite rowid; the int columns are NOT
        // NULL and always bound, while the two TEXT columns may hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"class_detail\" (" + //
                "\"CLASS_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: classId
                "\"CLASS_NAME\" TEXT," + // 1: className
                "\"CLASS_TYPE\" INTEGER NOT NULL," + // 2: classType
                "\"OPERATE\" INTEGER NOT NULL," + // 3: operate
                "\"MEMBER_NUM\" INTEGER NOT NULL," + // 4: memberNum
                "\"EXTEND\" TEXT);"); // 5: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"class_detail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassDetail entity) {
        // Clears leftover bindings on the reused statement so a null className or extend is stored
        // as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
        // Bind indices are 1-based, so each one is the column offset plus one.
        stmt.bindLong(1, entity.getClassId());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(2, className);
        }
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getOperate());
        stmt.bindLong(5, entity.getMemberNum());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(6, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassDetail entity) {
        // Same binding as the DatabaseStatement overload, for the plain SQLiteStatement path; the
        // two must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getClassId());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(2, className);
        }
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getOperate());
        stmt.bindLong(5, entity.getMemberNum());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(6, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ClassDetail readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not 0 when the row
        // is part of a wider result.
        ClassDetail entity = new ClassDetail( //
            cursor.getLong(offset + 0), // classId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // className
            cursor.getInt(offset + 2), // classType
            cursor.getInt(offset + 3), // operate
            cursor.getInt(offset + 4), // memberNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClassDetail entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructor form.
        entity.setClassId(cursor.getLong(offset + 0));
        entity.setClassName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassType(cursor.getInt(offset + 2));
        entity.setOperate(cursor.getInt(offset + 3));
        entity.setMemberNum(cursor.getInt(offset + 4));
        entity.setExtend(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClassDetail entity, long rowId) {
        // Copies the rowid back into classId; the two are the same value because CLASS_ID is the
        // rowid column.
        entity.setClassId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClassDetail entity) {
        if(entity != null) {
            return entity.getClassId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassDetail entity) {
        // Always throws: the key is a primitive long that is always set, so there is no keyless
        // state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
