/*
 * Maps NoteCache objects to rows of the note_cache table for the greenDAO AbstractDao base class,
 * which calls back into this class for every insert, update and load. Writes go through
 * bindValues, which fills a prepared statement in column order. Reads go through readEntity and
 * readKey, which take the same columns from a cursor starting at a given offset. The positions in
 * Properties, in the CREATE TABLE text, in the bind calls and in the cursor reads must all agree,
 * so a new column has to go in the same place in each.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.NoteCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "note_cache".
*/
public class NoteCacheDao extends AbstractDao<NoteCache, Long> {

    public static final String TABLENAME = "note_cache";

    /**
     * Properties of entity NoteCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the zero-based column position, and the bind index is one
         * higher: PageNo at position 2 is bound as parameter 3 and read from cursor column offset
         * + 2. The true flag marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property PageNo = new Property(2, int.class, "pageNo", false, "PAGE_NO");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property ServerPath = new Property(4, String.class, "serverPath", false, "SERVER_PATH");
        public final static Property UploadStatus = new Property(5, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property NoteFrom = new Property(6, String.class, "noteFrom", false, "NOTE_FROM");
        public final static Property Extend = new Property(7, String.class, "extend", false, "EXTEND");
    }

    public NoteCacheDao(DaoConfig config) {
        super(config);
    }
    
    public NoteCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has note_cache does
        // nothing; with false, SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns the next number
        // when NULL is inserted. PAGE_NO and UPLOAD_STATUS are NOT NULL because they hold Java
        // ints that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"note_cache\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"PAGE_NO\" INTEGER NOT NULL," + // 2: pageNo
                "\"LOCAL_PATH\" TEXT," + // 3: localPath
                "\"SERVER_PATH\" TEXT," + // 4: serverPath
                "\"UPLOAD_STATUS\" INTEGER NOT NULL," + // 5: uploadStatus
                "\"NOTE_FROM\" TEXT," + // 6: noteFrom
                "\"EXTEND\" TEXT);"); // 7: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"note_cache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteCache entity) {
        // Statements may be reused between rows, so old bindings are cleared first. Any parameter
        // left unbound after that reaches SQLite as NULL, which is how a null field is stored.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, letting SQLite choose the rowid on insert; a set
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getPageNo());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }

        String serverPath = entity.getServerPath();
        if (serverPath != null) {
            stmt.bindString(5, serverPath);
        }
        stmt.bindLong(6, entity.getUploadStatus());

        String noteFrom = entity.getNoteFrom();
        if (noteFrom != null) {
            stmt.bindString(7, noteFrom);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    /**
     * This overload does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Change the two together, or the two write paths would store different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getPageNo());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }

        String serverPath = entity.getServerPath();
        if (serverPath != null) {
            stmt.bindString(5, serverPath);
        }
        stmt.bindLong(6, entity.getUploadStatus());

        String noteFrom = entity.getNoteFrom();
        if (noteFrom != null) {
            stmt.bindString(7, noteFrom);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteCache readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. A NULL TEXT or key column becomes null,
        // while the NOT NULL int columns are read with getInt directly. With offset 3, for
        // example, taskId comes from cursor column 4 and uploadStatus from column 8.
        NoteCache entity = new NoteCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getInt(offset + 2), // pageNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serverPath
            cursor.getInt(offset + 5), // uploadStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // noteFrom
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageNo(cursor.getInt(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadStatus(cursor.getInt(offset + 5));
        entity.setNoteFrom(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtend(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoteCache entity, long rowId) {
        // rowId is the value SQLite assigned to _id. Storing it on the entity means a later update
        // or delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoteCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteCache entity) {
        // A null entity throws NullPointerException here, unlike getKey. A null id marks an entity
        // with no row yet, which the base class uses to choose between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this type.
        return true;
    }
    
}
