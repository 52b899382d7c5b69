/*
 * Keeps CoverListEntity objects in the cover_list_entity table, one row per taskId with its
 * coverListJson text, using greenDAO's AbstractDao. The key is the String taskId itself, so unlike
 * the rowid-keyed DAOs nothing is generated on insert and the caller must set taskId first.
 * Binding writes parameters 1 and 2, and reading takes columns offset and offset + 1.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CoverListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "cover_list_entity".
*/
public class CoverListEntityDao extends AbstractDao<CoverListEntity, String> {

    public static final String TABLENAME = "cover_list_entity";

    /**
     * Properties of entity CoverListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * taskId is both ordinal 0 and the primary key, stored as TEXT.
         */
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property CoverListJson = new Property(1, String.class, "coverListJson", false, "COVER_LIST_JSON");
    }

    public CoverListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CoverListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"cover_list_entity\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: taskId
                "\"COVER_LIST_JSON\" TEXT);"); // 1: coverListJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cover_list_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoverListEntity entity) {
        // Clearing matters because either string may be null and then goes unbound; a reused
        // statement would otherwise keep the earlier value.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }

        String coverListJson = entity.getCoverListJson();
        if (coverListJson != null) {
            stmt.bindString(2, coverListJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoverListEntity entity) {
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }

        String coverListJson = entity.getCoverListJson();
        if (coverListJson != null) {
            stmt.bindString(2, coverListJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from the first column of the entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CoverListEntity readEntity(Cursor cursor, int offset) {
        CoverListEntity entity = new CoverListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // coverListJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CoverListEntity entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoverListJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CoverListEntity entity, long rowId) {
        // The rowId SQLite reports is not used; the key is the taskId already on the entity.
        return entity.getTaskId();
    }
    
    @Override
    public String getKey(CoverListEntity entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoverListEntity entity) {
        // True whenever taskId is set, which is the only way this entity gets a key.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
