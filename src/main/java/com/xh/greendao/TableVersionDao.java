/*
 * Maps TableVersion records, one long dataVersion per text tableName, to the table_version table
 * through greenDAO's AbstractDao. bindValues writes the two columns, and readKey and the
 * readEntity pair read them back. Because the key is the name set on the entity rather than
 * SQLite's row id, updateKeyAfterInsert only returns that name.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.TableVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "table_version".
*/
public class TableVersionDao extends AbstractDao<TableVersion, String> {

    public static final String TABLENAME = "table_version";

    /**
     * Properties of entity TableVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * tableName is both primary key and String, so each name has at most one row.
         */
        public final static Property TableName = new Property(0, String.class, "tableName", true, "TABLE_NAME");
        public final static Property DataVersion = new Property(1, long.class, "dataVersion", false, "DATA_VERSION");
    }

    public TableVersionDao(DaoConfig config) {
        super(config);
    }
    
    public TableVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key does not alias the rowid, and NOT NULL makes a record with a null
        // tableName unacceptable on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"table_version\" (" + //
                "\"TABLE_NAME\" TEXT PRIMARY KEY NOT NULL," + // 0: tableName
                "\"DATA_VERSION\" INTEGER NOT NULL);"); // 1: dataVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_version\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableVersion entity) {
        // Clearing first leaves parameter 1 NULL when the name is null instead of keeping the
        // previous record's name.
        stmt.clearBindings();

        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(1, tableName);
        }
        stmt.bindLong(2, entity.getDataVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TableVersion entity) {
        // Same two parameters as the DatabaseStatement overload, in the same order.
        stmt.clearBindings();

        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(1, tableName);
        }
        stmt.bindLong(2, entity.getDataVersion());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Null for a NULL column, otherwise the stored name.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TableVersion readEntity(Cursor cursor, int offset) {
        TableVersion entity = new TableVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tableName
            cursor.getLong(offset + 1) // dataVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TableVersion entity, int offset) {
        entity.setTableName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataVersion(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TableVersion entity, long rowId) {
        // rowId is ignored: the key is the name already on the entity, returned unchanged.
        return entity.getTableName();
    }
    
    @Override
    public String getKey(TableVersion entity) {
        if(entity != null) {
            return entity.getTableName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TableVersion entity) {
        // True once a name is set; a null entity is not accepted here, unlike getKey.
        return entity.getTableName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
