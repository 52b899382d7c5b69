/*
 * Maps MenuDetail objects to and from rows of the SQLite table "menu" for greenDAO's AbstractDao,
 * which drives inserts, updates, loads and deletes through the hooks below. Each field has a fixed
 * ordinal in Properties. That ordinal sets its column position in createTable, its bind slot
 * (ordinal plus one, since SQLite parameters start at 1) and its cursor column (offset plus
 * ordinal). Writes go through bindValues, reads through readEntity or readKey, and the key is the
 * primitive toolType stored in "_id".
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MenuDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "menu".
*/
public class MenuDetailDao extends AbstractDao<MenuDetail, Long> {

    /**
     * Must equal the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "menu";

    /**
     * Properties of entity MenuDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long mapped to "_id", so every MenuDetail always carries a key
         * value. Ordinals 0 to 7 must stay in the same order as the columns in createTable.
         */
        public final static Property ToolType = new Property(0, long.class, "toolType", true, "_id");
        public final static Property Imgsrc = new Property(1, String.class, "imgsrc", false, "IMGSRC");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsTitle = new Property(3, int.class, "isTitle", false, "IS_TITLE");
        public final static Property ToolId = new Property(4, String.class, "toolId", false, "TOOL_ID");
        public final static Property Tasksrc = new Property(5, String.class, "tasksrc", false, "TASKSRC");
        public final static Property ToolIndex = new Property(6, int.class, "toolIndex", false, "TOOL_INDEX");
        public final static Property Extend = new Property(7, String.class, "extend", false, "EXTEND");
    }

    public MenuDetailDao(DaoConfig config) {
        super(config);
    }
    
    public MenuDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing "menu" table is left as it is, so a column added here
        // does not reach an older database on its own.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"menu\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: toolType
                "\"IMGSRC\" TEXT," + // 1: imgsrc
                "\"NAME\" TEXT," + // 2: name
                "\"IS_TITLE\" INTEGER NOT NULL," + // 3: isTitle
                "\"TOOL_ID\" TEXT," + // 4: toolId
                "\"TASKSRC\" TEXT," + // 5: tasksrc
                "\"TOOL_INDEX\" INTEGER NOT NULL," + // 6: toolIndex
                "\"EXTEND\" TEXT);"); // 7: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"menu\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuDetail entity) {
        // Clearing first matters because null strings are skipped below. An unbound slot is then
        // written as NULL, not as a value left from an earlier use of the statement.
        stmt.clearBindings();
        // The key is always bound, so an insert stores the caller's toolType as "_id" rather than
        // letting SQLite choose one.
        stmt.bindLong(1, entity.getToolType());

        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(2, imgsrc);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // isTitle and toolIndex are primitives and are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(4, entity.getIsTitle());

        String toolId = entity.getToolId();
        if (toolId != null) {
            stmt.bindString(5, toolId);
        }

        String tasksrc = entity.getTasksrc();
        if (tasksrc != null) {
            stmt.bindString(6, tasksrc);
        }
        stmt.bindLong(7, entity.getToolIndex());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuDetail entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the raw Android statement
        // type; the two must be changed together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getToolType());

        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(2, imgsrc);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIsTitle());

        String toolId = entity.getToolId();
        if (toolId != null) {
            stmt.bindString(5, toolId);
        }

        String tasksrc = entity.getTasksrc();
        if (tasksrc != null) {
            stmt.bindString(6, tasksrc);
        }
        stmt.bindLong(7, entity.getToolIndex());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because "_id" is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MenuDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row. For example, with offset 3, toolType is read from
        // column 3 and extend from column 10; text columns that are NULL become null fields.
        MenuDetail entity = new MenuDetail( //
            cursor.getLong(offset + 0), // toolType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgsrc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // isTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toolId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tasksrc
            cursor.getInt(offset + 6), // toolIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuDetail entity, int offset) {
        // Overwrites an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setToolType(cursor.getLong(offset + 0));
        entity.setImgsrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsTitle(cursor.getInt(offset + 3));
        entity.setToolId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTasksrc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToolIndex(cursor.getInt(offset + 6));
        entity.setExtend(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuDetail entity, long rowId) {
        // "_id" is an INTEGER PRIMARY KEY, so it is the row id: an inserted toolType of 42 gives a
        // rowId of 42, and this write leaves the value unchanged.
        entity.setToolType(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuDetail entity) {
        if(entity != null) {
            // Never null for a non-null entity, since the primitive toolType is boxed here.
            return entity.getToolType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuDetail entity) {
        // Always throws, so callers cannot ask this DAO whether a MenuDetail has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, matching the setter overload of readEntity and updateKeyAfterInsert, which
        // both change an entity in place.
        return true;
    }
    
}
