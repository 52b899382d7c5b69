/*
 * Maps ResourceInfo objects to rows of the resourceinfo SQLite table for greenDAO's AbstractDao.
 * Properties ordinals fix the column order and the cursor offsets, and each ordinal plus one gives
 * the bind position. The key is the String sourceId, stored in a TEXT primary key that SQLite
 * never fills in, so callers must set it before inserting, and updateKeyAfterInsert simply returns
 * it.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ResourceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "resourceinfo".
*/
public class ResourceInfoDao extends AbstractDao<ResourceInfo, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "resourceinfo";

    /**
     * Properties of entity ResourceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * SourceId is the primary key and maps to SOURCE_ID, with no _id column; ordinal 0 means
         * offset + 0 when reading and parameter 1 when binding.
         */
        public final static Property SourceId = new Property(0, String.class, "sourceId", true, "SOURCE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ZipUrl = new Property(2, String.class, "zipUrl", false, "ZIP_URL");
        /**
         * createTime is a long and type an int; both are primitives and so get NOT NULL columns.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Extend = new Property(6, String.class, "extend", false, "EXTEND");
        public final static Property DownloadFilePath = new Property(7, String.class, "downloadFilePath", false, "DOWNLOAD_FILE_PATH");
    }


    /**
     * Passes the configuration to AbstractDao without a session.
     */
    public ResourceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the DaoSession to AbstractDao.
     */
    public ResourceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SOURCE_ID is TEXT PRIMARY KEY NOT NULL. If sourceId is null, parameter 1 is left unbound
        // and NULL is written, so SQLite rejects the row; a second insert with the same sourceId
        // fails on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"resourceinfo\" (" +
                "\"SOURCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sourceId
                "\"NAME\" TEXT," + // 1: name
                "\"ZIP_URL\" TEXT," + // 2: zipUrl
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"LOCAL_PATH\" TEXT," + // 5: localPath
                "\"EXTEND\" TEXT," + // 6: extend
                "\"DOWNLOAD_FILE_PATH\" TEXT);"); // 7: downloadFilePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS turns dropping an absent table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resourceinfo\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity through greenDAO's Database abstraction; parameter n holds ordinal n - 1,
     * and this must match the SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceInfo entity) {
        // Clearing first makes a skipped null field bind as NULL rather than the previous entity's
        // value on a reused statement.
        stmt.clearBindings();
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(1, sourceId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(3, zipUrl);
        }
        // Primitive fields are bound unconditionally, so CREATE_TIME and TYPE always get a value.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getType());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(7, extend);
        }
 
        String downloadFilePath = entity.getDownloadFilePath();
        if (downloadFilePath != null) {
            stmt.bindString(8, downloadFilePath);
        }
    }

    /**
     * Mirror of the Database overload for a raw SQLiteStatement; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceInfo entity) {
        stmt.clearBindings();
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(1, sourceId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(3, zipUrl);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getType());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(7, extend);
        }
 
        String downloadFilePath = entity.getDownloadFilePath();
        if (downloadFilePath != null) {
            stmt.bindString(8, downloadFilePath);
        }
    }

    /**
     * Reads only the SOURCE_ID column at offset + 0; NULL yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResourceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row whose columns start at offset; for example, offset 3
        // reads sourceId from column 3 and downloadFilePath from column 10. Argument order must
        // match the constructor.
        ResourceInfo entity = new ResourceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sourceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zipUrl
            cursor.getLong(offset + 3), // createTime
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extend
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // downloadFilePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourceInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null checks as the method above.
        entity.setSourceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZipUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtend(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ResourceInfo entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied sourceId, which the insert
        // leaves unchanged.
        return entity.getSourceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ResourceInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getSourceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ResourceInfo entity) {
        // Expects a non-null entity; it is true whenever sourceId is set, which an insert
        // requires.
        return entity.getSourceId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update these entities through this DAO.
        return true;
    }
    
}
