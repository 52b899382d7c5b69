/*
 * Stores CollectStuAnswer objects in the collect_stu_answer table and loads them back. Properties,
 * the CREATE statement, both bindValues overloads and both readEntity overloads all follow the
 * same column order. Each row can point at a CollectAnswerBean row through COLLECT_ANSWER_BEAN_ID,
 * and _queryCollectAnswerBean_Images2 lists every row that carries a given value there. That query
 * is built once and cached in a field shared by all callers. Each call gets a per-thread copy
 * before its parameter is set. Keys are the Long _id, filled in from the row id after an insert.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "collect_stu_answer".
*/
public class CollectStuAnswerDao extends AbstractDao<CollectStuAnswer, Long> {

    public static final String TABLENAME = "collect_stu_answer";

    /**
     * Properties of entity CollectStuAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: the cursor reads it at offset plus this
         * number, and bindValues uses this number plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the _id of a CollectAnswerBean row. It is a Long rather than a long so that a row
         * can have no parent, which is stored as NULL.
         */
        public final static Property CollectAnswerBeanId = new Property(1, Long.class, "collectAnswerBeanId", false, "COLLECT_ANSWER_BEAN_ID");
        public final static Property ImgHandwriting = new Property(2, String.class, "imgHandwriting", false, "IMG_HANDWRITING");
        /**
         * The property and the column are both named index. Because the CREATE statement quotes
         * every column name, this SQL keyword can serve as a column name.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property DraftHandwriting = new Property(5, String.class, "draftHandwriting", false, "DRAFT_HANDWRITING");
        public final static Property MaterialId = new Property(6, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property WkJson = new Property(8, String.class, "wkJson", false, "WK_JSON");
    }

    /**
     * Shared template for the relation query. It stays null until the first call to
     * _queryCollectAnswerBean_Images2 and is created under synchronized(this).
     */
    private Query<CollectStuAnswer> collectAnswerBean_Images2Query;

    public CollectStuAnswerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class. Unlike CollectAnswerBeanDao, this DAO keeps no
     * session field and has no attachEntity override.
     */
    public CollectStuAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, creating a table that already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COLLECT_ANSWER_BEAN_ID is a plain nullable INTEGER with no REFERENCES clause. Nothing in
        // this schema ties it to collect_answer_bean, so a row may name a parent id that no longer
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_stu_answer\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"COLLECT_ANSWER_BEAN_ID\" INTEGER," + // 1: collectAnswerBeanId
                "\"IMG_HANDWRITING\" TEXT," + // 2: imgHandwriting
                "\"INDEX\" INTEGER NOT NULL," + // 3: index
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"DRAFT_HANDWRITING\" TEXT," + // 5: draftHandwriting
                "\"MATERIAL_ID\" TEXT," + // 6: materialId
                "\"TEXT\" TEXT," + // 7: text
                "\"WK_JSON\" TEXT);"); // 8: wkJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_stu_answer\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectStuAnswer entity) {
        // The statement is reused and null fields are skipped below. Clearing first turns each
        // skipped index into NULL instead of leaving the previous entity's value there.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The parent id is bound only when present; a null parent leaves index 2 NULL because of
        // the clearBindings call.
        Long collectAnswerBeanId = entity.getCollectAnswerBeanId();
        if (collectAnswerBeanId != null) {
            stmt.bindLong(2, collectAnswerBeanId);
        }

        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(3, imgHandwriting);
        }
        // index is a primitive int, so it is always bound, matching its NOT NULL column.
        stmt.bindLong(4, entity.getIndex());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(6, draftHandwriting);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(7, materialId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(9, wkJson);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. Both bodies
     * must use the same indexes in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectStuAnswer entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long collectAnswerBeanId = entity.getCollectAnswerBeanId();
        if (collectAnswerBeanId != null) {
            stmt.bindLong(2, collectAnswerBeanId);
        }

        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(3, imgHandwriting);
        }
        stmt.bindLong(4, entity.getIndex());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(6, draftHandwriting);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(7, materialId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(9, wkJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, so the key sits at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CollectStuAnswer readEntity(Cursor cursor, int offset) {
        // The all-arguments constructor takes values in column order: id, parent id, then the
        // seven data columns. Only index, which is NOT NULL, is read without an isNull check.
        CollectStuAnswer entity = new CollectStuAnswer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // collectAnswerBeanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgHandwriting
            cursor.getInt(offset + 3), // index
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // draftHandwriting
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // materialId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // wkJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectStuAnswer entity, int offset) {
        // Reloads every field of an existing instance in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectAnswerBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImgHandwriting(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDraftHandwriting(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaterialId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWkJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CollectStuAnswer entity, long rowId) {
        // Copies the row id SQLite reports into the entity. Example: a row inserted with id null
        // that receives rowId 15 now reports getId 15, so hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CollectStuAnswer entity) {
        // Returns null for a null entity. hasKey, by contrast, calls getId directly and needs a
        // non-null argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectStuAnswer entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "images2" to-many relationship of CollectAnswerBean. */
    public List<CollectStuAnswer> _queryCollectAnswerBean_Images2(Long collectAnswerBeanId) {
        // The lock covers only the lazy build, so two first callers cannot both build the template
        // and overwrite each other. After that, calls just read the field.
        synchronized (this) {
            if (collectAnswerBean_Images2Query == null) {
                QueryBuilder<CollectStuAnswer> queryBuilder = queryBuilder();
                // eq(null) only reserves the placeholder for the parent id; each call supplies the
                // real value through setParameter.
                queryBuilder.where(Properties.CollectAnswerBeanId.eq(null));
                collectAnswerBean_Images2Query = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread. Setting the parameter
        // here therefore does not change the value used by a call on another thread.
        Query<CollectStuAnswer> query = collectAnswerBean_Images2Query.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause. Example: passing 7 selects
        // every row whose COLLECT_ANSWER_BEAN_ID is 7; no ordering is set on this query.
        query.setParameter(0, collectAnswerBeanId);
        // Loads all matching rows into a list at once; a parent id with no rows gives an empty
        // list.
        return query.list();
    }

}
