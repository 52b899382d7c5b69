/*
 * Stores and looks up an MD5 string per file path in the file_md5 table, with the path string
 * itself as primary key. createTable and dropTable manage the schema, bindValues copies an
 * entity's two fields into insert or update statements, and readKey and the readEntity overloads
 * rebuild entities from cursor rows. All of them rely on one column order: the path at position 0
 * and the hash at position 1. Because the caller supplies the key, nothing is generated on insert.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.FileMD5;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "file_md5".
*/
public class FileMD5Dao extends AbstractDao<FileMD5, String> {

    public static final String TABLENAME = "file_md5";

    /**
     * Properties of entity FileMD5.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and cursor offset 0 in readEntity;
         * the true flag marks this property as the primary key.
         */
        public final static Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
        public final static Property FileMD5 = new Property(1, String.class, "fileMD5", false, "FILE_MD5");
    }

    public FileMD5Dao(DaoConfig config) {
        super(config);
    }
    
    public FileMD5Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"file_md5\" (" + //
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL," + // 0: filePath
                "\"FILE_MD5\" TEXT);"); // 1: fileMD5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"file_md5\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileMD5 entity) {
        // Clearing first means a field skipped for being null stays bound as SQL NULL instead of
        // keeping an earlier entity's value; a null path then breaks the NOT NULL primary key on
        // insert.
        stmt.clearBindings();

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }

        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileMD5 entity) {
        stmt.clearBindings();

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }

        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset shifts every column read, so the same code works when this table's columns
        // start further along a cursor's row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FileMD5 readEntity(Cursor cursor, int offset) {
        FileMD5 entity = new FileMD5( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // filePath
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // fileMD5
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileMD5 entity, int offset) {
        entity.setFilePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileMD5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FileMD5 entity, long rowId) {
        // The key is the caller-supplied path, so the row id that SQLite returns is ignored and
        // the path already on the entity is reported as the key.
        return entity.getFilePath();
    }
    
    @Override
    public String getKey(FileMD5 entity) {
        if(entity != null) {
            return entity.getFilePath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileMD5 entity) {
        // Unlike getKey, this dereferences the entity directly, so a null argument throws
        // NullPointerException.
        return entity.getFilePath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
