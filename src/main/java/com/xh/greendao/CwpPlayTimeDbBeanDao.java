/*
 * Records CwpPlayTimeDbBean objects in cwp_play_time_db_bean, each row holding userId,
 * classroomId, desktopId, taskId, timeLength and tchId values, through greenDAO's AbstractDao. The
 * key is a primitive long id, so it is always bound and always read back and is never null; a
 * caller who leaves it at 0 stores 0 as the _id. Binding writes seven parameters and reading takes
 * columns offset to offset + 6, matching the column order in createTable. hasKey is not supported
 * for this entity and throws.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CwpPlayTimeDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "cwp_play_time_db_bean".
*/
public class CwpPlayTimeDbBeanDao extends AbstractDao<CwpPlayTimeDbBean, Long> {

    public static final String TABLENAME = "cwp_play_time_db_bean";

    /**
     * Properties of entity CwpPlayTimeDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class rather than Long, which is why the id can never be null here and readKey
         * skips the NULL check.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property ClassroomId = new Property(2, String.class, "classroomId", false, "CLASSROOM_ID");
        public final static Property DesktopId = new Property(3, String.class, "desktopId", false, "DESKTOP_ID");
        public final static Property TaskId = new Property(4, String.class, "taskId", false, "TASK_ID");
        public final static Property TimeLength = new Property(5, int.class, "timeLength", false, "TIME_LENGTH");
        public final static Property TchId = new Property(6, int.class, "tchId", false, "TCH_ID");
    }

    public CwpPlayTimeDbBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CwpPlayTimeDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Here _id is INTEGER PRIMARY KEY NOT NULL, unlike the nullable _id of the Long-keyed
        // tables.
        db.execSQL("CREATE TABLE " + constraint + "\"cwp_play_time_db_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL," + // 1: userId
                "\"CLASSROOM_ID\" TEXT," + // 2: classroomId
                "\"DESKTOP_ID\" TEXT," + // 3: desktopId
                "\"TASK_ID\" TEXT," + // 4: taskId
                "\"TIME_LENGTH\" INTEGER NOT NULL," + // 5: timeLength
                "\"TCH_ID\" INTEGER NOT NULL);"); // 6: tchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cwp_play_time_db_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CwpPlayTimeDbBean entity) {
        // Only the three String fields can be left unbound, so clearing first is what makes a null
        // classroomId, desktopId or taskId NULL instead of a stale value.
        stmt.clearBindings();
        // The id is bound unconditionally: an entity with id 0 is written with _id 0, so a second
        // such plain insert clashes with the first on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(3, classroomId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(4, desktopId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
        stmt.bindLong(6, entity.getTimeLength());
        stmt.bindLong(7, entity.getTchId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CwpPlayTimeDbBean entity) {
        // Same seven bindings as the DatabaseStatement overload, for a raw Android statement; the
        // two have to match.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(3, classroomId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(4, desktopId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
        stmt.bindLong(6, entity.getTimeLength());
        stmt.bindLong(7, entity.getTchId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is made because the column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CwpPlayTimeDbBean readEntity(Cursor cursor, int offset) {
        // With offset 0, classroomId, desktopId and taskId come from columns 2 to 4 and may be
        // null; the other four values are numeric and read directly.
        CwpPlayTimeDbBean entity = new CwpPlayTimeDbBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classroomId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desktopId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // taskId
            cursor.getInt(offset + 5), // timeLength
            cursor.getInt(offset + 6) // tchId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CwpPlayTimeDbBean entity, int offset) {
        // Same column positions as the constructor form, applied to an existing instance.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setClassroomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesktopId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeLength(cursor.getInt(offset + 5));
        entity.setTchId(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CwpPlayTimeDbBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowid is the stored _id, so this writes the id
        // that was bound back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CwpPlayTimeDbBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CwpPlayTimeDbBean entity) {
        // Always throws, so every call to hasKey for this entity fails; the message refers to the
        // key being a primitive that is never null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
