/*
 * Maps MaterialInfoEntity objects to the material_info_entity table: a generated long id, a unique
 * materialId string, two required integers and two optional text fields. It keeps the same single
 * column order across the Properties ordinals, createTable, the 1-based bind positions and the
 * cursor offsets. It also holds the DaoSession it was built with and passes it to each entity it
 * attaches through __setDaoSession. Keys are assigned by SQLite on insert and written back onto
 * the entity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MaterialInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "material_info_entity".
*/
public class MaterialInfoEntityDao extends AbstractDao<MaterialInfoEntity, Long> {

    public static final String TABLENAME = "material_info_entity";

    /**
     * Properties of entity MaterialInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The same string is stored in the detail table's MATERIAL_ID column, and
         * MaterialInfoDetailEntityDao._queryMaterialInfoEntity_Image selects detail rows by this
         * value.
         */
        public final static Property MaterialId = new Property(1, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property IsFromPPT = new Property(4, int.class, "isFromPPT", false, "IS_FROM_PPT");
        public final static Property Extend = new Property(5, String.class, "extend", false, "EXTEND");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    public MaterialInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on MATERIAL_ID makes a second insert with the same non-null materialId fail with
        // a constraint error, while SQLite still accepts several rows whose materialId is NULL.
        // TYPE and IS_FROM_PPT must always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"material_info_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MATERIAL_ID\" TEXT UNIQUE," + // 1: materialId
                "\"TYPE\" INTEGER NOT NULL," + // 2: type
                "\"CONTENT\" TEXT," + // 3: content
                "\"IS_FROM_PPT\" INTEGER NOT NULL," + // 4: isFromPPT
                "\"EXTEND\" TEXT);"); // 5: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"material_info_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 as NULL, so the INTEGER PRIMARY KEY column gets a
            // generated value on insert.
            stmt.bindLong(1, id);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        // type and isFromPPT are bound without null checks, in line with their int properties and
        // NOT NULL columns; their positions 3 and 5 are their ordinals plus one.
        stmt.bindLong(3, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getIsFromPPT());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(6, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfoEntity entity) {
        // Must bind exactly the same positions as the DatabaseStatement overload above, since
        // either one may be used to write a row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        stmt.bindLong(3, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getIsFromPPT());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(6, extend);
        }
    }

    @Override
    protected final void attachEntity(MaterialInfoEntity entity) {
        // greenDAO calls this for entities the DAO attaches; the base hook runs first, and then
        // the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialInfoEntity readEntity(Cursor cursor, int offset) {
        // type and isFromPPT are read with getInt directly because their columns forbid NULL; the
        // other four columns map NULL to null.
        MaterialInfoEntity entity = new MaterialInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // isFromPPT
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFromPPT(cursor.getInt(offset + 4));
        entity.setExtend(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialInfoEntity entity, long rowId) {
        // The returned rowid is the new _id. Writing it onto the entity makes hasKey true
        // afterwards; for example, a first insert into an empty table usually yields id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialInfoEntity entity) {
        // Dereferences the entity without a check, so a null argument throws NullPointerException,
        // whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
