/*
 * Stores CustomSelectionEntity objects in custom_selection_entity, where each row holds an
 * optionsStr and an extend string under a caller-chosen String tempId key, using greenDAO's
 * AbstractDao. bindValues writes tempId, optionsStr and extend to parameters 1, 2 and 3; readKey
 * and the readEntity pair read columns offset, offset + 1 and offset + 2 in that order. Because
 * the key is text supplied by the caller, an insert never generates one. The column order in
 * createTable, the Properties ordinals, the bind indexes and the cursor offsets have to stay
 * aligned.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CustomSelectionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "custom_selection_entity".
*/
public class CustomSelectionEntityDao extends AbstractDao<CustomSelectionEntity, String> {

    public static final String TABLENAME = "custom_selection_entity";

    /**
     * Properties of entity CustomSelectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; its value comes from the caller, not from SQLite.
         */
        public final static Property TempId = new Property(0, String.class, "tempId", true, "TEMP_ID");
        public final static Property OptionsStr = new Property(1, String.class, "optionsStr", false, "OPTIONS_STR");
        public final static Property Extend = new Property(2, String.class, "extend", false, "EXTEND");
    }

    public CustomSelectionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomSelectionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true gives CREATE TABLE IF NOT EXISTS, so an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"custom_selection_entity\" (" + //
                "\"TEMP_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: tempId
                "\"OPTIONS_STR\" TEXT," + // 1: optionsStr
                "\"EXTEND\" TEXT);"); // 2: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"custom_selection_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomSelectionEntity entity) {
        // Null fields are skipped when binding, so this clear is what leaves their parameters NULL
        // on a reused statement.
        stmt.clearBindings();

        String tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindString(1, tempId);
        }

        String optionsStr = entity.getOptionsStr();
        if (optionsStr != null) {
            stmt.bindString(2, optionsStr);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomSelectionEntity entity) {
        // Same three bindings as the DatabaseStatement overload, for a raw Android statement; keep
        // both identical.
        stmt.clearBindings();

        String tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindString(1, tempId);
        }

        String optionsStr = entity.getOptionsStr();
        if (optionsStr != null) {
            stmt.bindString(2, optionsStr);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CustomSelectionEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 the three constructor arguments come from columns 0, 1 and 2; NULL columns
        // become null strings.
        CustomSelectionEntity entity = new CustomSelectionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tempId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // optionsStr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomSelectionEntity entity, int offset) {
        entity.setTempId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOptionsStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtend(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CustomSelectionEntity entity, long rowId) {
        // rowId is not used: the key stays the tempId the entity already carries.
        return entity.getTempId();
    }
    
    @Override
    public String getKey(CustomSelectionEntity entity) {
        if(entity != null) {
            return entity.getTempId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomSelectionEntity entity) {
        // True only when the entity already has a tempId.
        return entity.getTempId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
