/*
 * Maps WordRecordEntity objects to rows of the word_record_entity SQLite table through greenDAO's
 * AbstractDao, keyed by the text in the content column rather than by a numeric row id. Properties
 * fixes the column order: 0 create time, 1 content, 2 extend. createTable, both bindValues
 * overloads (1-based parameters 1 to 3) and the cursor readers (offset + 0 to 2) all rely on that
 * order, so a column change must be made in all of them together. createTable builds the table and
 * dropTable removes it.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.WordRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "word_record_entity".
*/
public class WordRecordEntityDao extends AbstractDao<WordRecordEntity, String> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "word_record_entity";

    /**
     * Properties of entity WordRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and matches the cursor offsets in readEntity;
         * the true flag on Content marks it as the key property, matching its PRIMARY KEY column.
         */
        public final static Property CreateTime = new Property(0, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Content = new Property(1, String.class, "content", true, "CONTENT");
        public final static Property Extend = new Property(2, String.class, "extend", false, "EXTEND");
    }


    public WordRecordEntityDao(DaoConfig config) {
        super(config);
    }
    
    public WordRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "word_record_entity" (...), so calling it when the table exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT is the primary key and is unique, so two records with identical content cannot
        // be stored and inserting a duplicate content conflicts with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"word_record_entity\" (" + //
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 0: createTime
                "\"CONTENT\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: content
                "\"EXTEND\" TEXT);"); // 2: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "word_record_entity".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"word_record_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordRecordEntity entity) {
        // Bindings are cleared first so that a null content or extend, which is left unbound
        // below, goes in as SQL NULL instead of the value from an earlier entity on a reused
        // statement.
        stmt.clearBindings();
        // Parameter positions are 1-based: 1 is CREATE_TIME, 2 is CONTENT and 3 is EXTEND.
        stmt.bindLong(1, entity.getCreateTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement path,
     * so the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WordRecordEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the content column, the second in the row, so it is read at offset + 1 rather
        // than at offset.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public WordRecordEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when the columns are not first in the row.
        WordRecordEntity entity = new WordRecordEntity( //
            cursor.getLong(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // extend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WordRecordEntity entity, int offset) {
        // Refills an existing instance in place instead of creating a new one, reading the same
        // offsets as the constructor form.
        entity.setCreateTime(cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtend(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WordRecordEntity entity, long rowId) {
        // The key is the content string the entity already carries, so the SQLite rowId from the
        // insert is ignored.
        return entity.getContent();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WordRecordEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getContent();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WordRecordEntity entity) {
        // An entity counts as keyed only when its content is set; the entity itself must be
        // non-null here.
        return entity.getContent() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows matched by their content key.
        return true;
    }
    
}
