/*
 * Maps CollectAnswerBean objects to rows of the collect_answer_bean SQLite table through the hooks
 * that greenDAO's AbstractDao calls. createTable and dropTable manage the schema. The two
 * bindValues overloads write one entity into an insert or update statement, and the two readEntity
 * overloads rebuild an entity from a cursor row. All of them depend on one column order, the
 * Property ordinals 0 to 8, so adding or moving a column means changing Properties, the CREATE
 * statement, both bindValues bodies and both readEntity bodies together. The Long _id is the key
 * and is written back after an insert, and every attached entity is given this DAO's DaoSession.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CollectAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "collect_answer_bean".
*/
public class CollectAnswerBeanDao extends AbstractDao<CollectAnswerBean, Long> {

    public static final String TABLENAME = "collect_answer_bean";

    /**
     * Properties of entity CollectAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it is the cursor offset used in readEntity
         * and one less than the 1-based bind index in bindValues. Id is the only property flagged
         * as primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FavoId = new Property(1, String.class, "favoId", false, "FAVO_ID");
        public final static Property ClassroomId = new Property(2, String.class, "classroomId", false, "CLASSROOM_ID");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property DesktopId = new Property(4, String.class, "desktopId", false, "DESKTOP_ID");
        /**
         * StudentId and AnswerType are primitive ints, so their columns are NOT NULL and both are
         * bound and read without any null check.
         */
        public final static Property StudentId = new Property(5, int.class, "studentId", false, "STUDENT_ID");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property ClassName = new Property(7, String.class, "className", false, "CLASS_NAME");
        public final static Property AnswerType = new Property(8, int.class, "answerType", false, "ANSWER_TYPE");
    }

    /**
     * Only the two-argument constructor sets this field. With the one-argument constructor it
     * stays null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    public CollectAnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CollectAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, execSQL fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. Inserting with a NULL id
        // lets SQLite choose the next rowid, and updateKeyAfterInsert then copies that value into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FAVO_ID\" TEXT," + // 1: favoId
                "\"CLASSROOM_ID\" TEXT," + // 2: classroomId
                "\"TASK_ID\" TEXT," + // 3: taskId
                "\"DESKTOP_ID\" TEXT," + // 4: desktopId
                "\"STUDENT_ID\" INTEGER NOT NULL," + // 5: studentId
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"CLASS_NAME\" TEXT," + // 7: className
                "\"ANSWER_TYPE\" INTEGER NOT NULL);"); // 8: answerType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes every stored row; when ifExists is false, a missing table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_answer_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectAnswerBean entity) {
        // The statement is reused from one entity to the next, and a null field below is skipped
        // instead of bound. Clearing first makes a skipped index NULL. Example: if the previous
        // entity bound favoId "a" and this one has favoId null, index 2 ends up NULL only because
        // of this call.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String favoId = entity.getFavoId();
        if (favoId != null) {
            stmt.bindString(2, favoId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(3, classroomId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(5, desktopId);
        }
        // studentId is bound even when it is 0; the int widens to long for bindLong.
        stmt.bindLong(6, entity.getStudentId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(8, className);
        }
        stmt.bindLong(9, entity.getAnswerType());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * The two bodies must keep identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectAnswerBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String favoId = entity.getFavoId();
        if (favoId != null) {
            stmt.bindString(2, favoId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(3, classroomId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(5, desktopId);
        }
        stmt.bindLong(6, entity.getStudentId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(8, className);
        }
        stmt.bindLong(9, entity.getAnswerType());
    }

    @Override
    protected final void attachEntity(CollectAnswerBean entity) {
        super.attachEntity(entity);
        // Runs after the base attach and hands the entity the session this DAO holds.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is non-zero when the cursor
        // also carries other columns first; with offset 9, the key is read from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CollectAnswerBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Only nullable columns go through isNull, so
        // that SQL NULL becomes Java null.
        CollectAnswerBean entity = new CollectAnswerBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // favoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classroomId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desktopId
            cursor.getInt(offset + 5), // studentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // className
            cursor.getInt(offset + 8) // answerType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectAnswerBean entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order, so
        // the object keeps its identity while its data is reloaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassroomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesktopId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStudentId(cursor.getInt(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAnswerType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CollectAnswerBean entity, long rowId) {
        // rowId is the row id SQLite reports for the new row. Example: an entity inserted with id
        // null that lands at rowId 42 afterwards returns 42 from getId, and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CollectAnswerBean entity) {
        // Accepts a null entity and returns null. hasKey below calls getId directly, so it needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectAnswerBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
