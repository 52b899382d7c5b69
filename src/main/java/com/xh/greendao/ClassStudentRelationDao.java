/*
 * Maps ClassStudentRelation objects to class_student_relation rows: a nullable _id key plus class
 * id, student id and operate. bindValues, readKey and both readEntity methods all follow column
 * order 0 to 3. Unlike a bare DAO it keeps the DaoSession it was built with and hands it to every
 * entity it attaches.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ClassStudentRelation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "class_student_relation".
*/
public class ClassStudentRelationDao extends AbstractDao<ClassStudentRelation, Long> {

    public static final String TABLENAME = "class_student_relation";

    /**
     * Properties of entity ClassStudentRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so a new relation can exist with no id and receive one when
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, long.class, "classId", false, "CLASS_ID");
        public final static Property StuId = new Property(2, long.class, "stuId", false, "STU_ID");
        public final static Property Operate = new Property(3, int.class, "operate", false, "OPERATE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument form it stays null, and
     * attached entities get null too.
     */
    private DaoSession daoSession;

    public ClassStudentRelationDao(DaoConfig config) {
        super(config);
    }
    
    public ClassStudentRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so an insert with no id bound lets SQLite choose the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"class_student_relation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CLASS_ID\" INTEGER NOT NULL," + // 1: classId
                "\"STU_ID\" INTEGER NOT NULL," + // 2: stuId
                "\"OPERATE\" INTEGER NOT NULL);"); // 3: operate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"class_student_relation\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassStudentRelation entity) {
        // Clearing first means an unset id is bound as NULL, which is what triggers that automatic
        // rowid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getStuId());
        stmt.bindLong(4, entity.getOperate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassStudentRelation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getStuId());
        stmt.bindLong(4, entity.getOperate());
    }

    @Override
    protected final void attachEntity(ClassStudentRelation entity) {
        super.attachEntity(entity);
        // The base class calls this whenever an entity is attached; the session is pushed in after
        // the default handling.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // null when the row has no _id value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClassStudentRelation readEntity(Cursor cursor, int offset) {
        ClassStudentRelation entity = new ClassStudentRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // classId
            cursor.getLong(offset + 2), // stuId
            cursor.getInt(offset + 3) // operate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClassStudentRelation entity, int offset) {
        // Overwrites all four fields of an existing object from the cursor at the given offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.getLong(offset + 1));
        entity.setStuId(cursor.getLong(offset + 2));
        entity.setOperate(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClassStudentRelation entity, long rowId) {
        // Writes the rowid SQLite assigned back into the object, so a relation inserted with a
        // null id now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClassStudentRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassStudentRelation entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
