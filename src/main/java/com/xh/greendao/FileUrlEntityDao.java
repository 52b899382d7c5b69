/*
 * Maps a URL string to a local path string in the file_url_entity table, with the URL as primary
 * key. The schema in createTable, the Properties ordinals, the bind positions in bindValues and
 * the cursor offsets in readEntity all follow one order, URL first and local path second. Changing
 * one of them means changing all of them. Keys come from the entity and are never generated, so an
 * insert needs a non-null URL.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.FileUrlEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "file_url_entity".
*/
public class FileUrlEntityDao extends AbstractDao<FileUrlEntity, String> {

    public static final String TABLENAME = "file_url_entity";

    /**
     * Properties of entity FileUrlEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to the first created column and cursor offset 0; true marks
         * it as the primary key, so each URL maps to at most one stored row.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
    }

    public FileUrlEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FileUrlEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"file_url_entity\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL," + // 0: url
                "\"LOCAL_PATH\" TEXT);"); // 1: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"file_url_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileUrlEntity entity) {
        // After clearBindings, a null field that is skipped is written as SQL NULL; a null URL is
        // rejected by the NOT NULL primary key, while a null local path is stored as NULL.
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileUrlEntity entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind
        // the same positions, or the two write paths would store different data.
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, so a row's key can be taken without
        // building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FileUrlEntity readEntity(Cursor cursor, int offset) {
        FileUrlEntity entity = new FileUrlEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // localPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileUrlEntity entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FileUrlEntity entity, long rowId) {
        // The URL is already the key, so the SQLite row id is discarded and nothing on the entity
        // changes.
        return entity.getUrl();
    }
    
    @Override
    public String getKey(FileUrlEntity entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileUrlEntity entity) {
        // Dereferences the entity without a check, so a null argument throws NullPointerException,
        // unlike getKey above.
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
