/*
 * Maps CloudBeanDetailEntity objects to cloud_bean_detail_entity rows keyed by a text taskId. The
 * other columns are start time, duration, pause start and pause duration as longs, an int status
 * and a nullable stuStokes text. bindValues writes the seven columns in order 0 to 6, and readKey
 * and both readEntity methods read them back at the same offsets. The key is not a rowid, so it
 * always comes from the entity and never from the insert.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CloudBeanDetailEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "cloud_bean_detail_entity".
*/
public class CloudBeanDetailEntityDao extends AbstractDao<CloudBeanDetailEntity, String> {

    public static final String TABLENAME = "cloud_bean_detail_entity";

    /**
     * Properties of entity CloudBeanDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * String key: column 0 is TEXT, so rows are found by taskId rather than by SQLite rowid.
         */
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property Duration = new Property(2, long.class, "duration", false, "DURATION");
        public final static Property PauseStartTime = new Property(3, long.class, "pauseStartTime", false, "PAUSE_START_TIME");
        public final static Property PauseDuration = new Property(4, long.class, "pauseDuration", false, "PAUSE_DURATION");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property StuStokes = new Property(6, String.class, "stuStokes", false, "STU_STOKES");
    }

    public CloudBeanDetailEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CloudBeanDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TASK_ID is TEXT PRIMARY KEY NOT NULL, so a second row with the same taskId or a row with
        // none is refused; all numeric columns are NOT NULL, while stuStokes may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"cloud_bean_detail_entity\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: taskId
                "\"START_TIME\" INTEGER NOT NULL," + // 1: startTime
                "\"DURATION\" INTEGER NOT NULL," + // 2: duration
                "\"PAUSE_START_TIME\" INTEGER NOT NULL," + // 3: pauseStartTime
                "\"PAUSE_DURATION\" INTEGER NOT NULL," + // 4: pauseDuration
                "\"STATUS\" INTEGER NOT NULL," + // 5: status
                "\"STU_STOKES\" TEXT);"); // 6: stuStokes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cloud_bean_detail_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudBeanDetailEntity entity) {
        // Clearing makes every unset binding NULL; a null taskId therefore reaches the NOT NULL
        // key column and the insert fails.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
        // Times and durations are bound as the raw longs the entity holds; no unit conversion
        // happens here.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getPauseStartTime());
        stmt.bindLong(5, entity.getPauseDuration());
        stmt.bindLong(6, entity.getStatus());

        String stuStokes = entity.getStuStokes();
        if (stuStokes != null) {
            stmt.bindString(7, stuStokes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudBeanDetailEntity entity) {
        // Mirror of the DatabaseStatement overload for the SQLiteStatement path; both must bind
        // the same indices.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getPauseStartTime());
        stmt.bindLong(5, entity.getPauseDuration());
        stmt.bindLong(6, entity.getStatus());

        String stuStokes = entity.getStuStokes();
        if (stuStokes != null) {
            stmt.bindString(7, stuStokes);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Checked for null even though the column is NOT NULL, which keeps key reading uniform.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CloudBeanDetailEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; offset shifts them all, e.g. with offset 2
        // the taskId is read from cursor column 2.
        CloudBeanDetailEntity entity = new CloudBeanDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // duration
            cursor.getLong(offset + 3), // pauseStartTime
            cursor.getLong(offset + 4), // pauseDuration
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // stuStokes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudBeanDetailEntity entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructor form.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setDuration(cursor.getLong(offset + 2));
        entity.setPauseStartTime(cursor.getLong(offset + 3));
        entity.setPauseDuration(cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setStuStokes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CloudBeanDetailEntity entity, long rowId) {
        // The rowid returned by SQLite is ignored; the key stays the taskId the entity already
        // carries.
        return entity.getTaskId();
    }
    
    @Override
    public String getKey(CloudBeanDetailEntity entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudBeanDetailEntity entity) {
        // An entity counts as keyed as soon as its taskId is set, since the database never
        // generates this key.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to update existing rows of this table.
        return true;
    }
    
}
