/*
 * Maps MaterialInfoDetailEntity objects to the material_info_detail_entity table, whose seventeen
 * columns hold a generated long id, an ordering index, a materialId string and a set of text and
 * numeric fields. The schema in createTable, the Properties ordinals, the 1-based bind positions
 * in bindValues and the cursor offsets in readEntity all follow one column order, so adding or
 * moving a field means changing all four together. Inserting an entity without an id lets SQLite
 * choose one, and updateKeyAfterInsert writes it back onto the entity.
 * _queryMaterialInfoEntity_Image returns every row for one materialId sorted by urlIndex, reusing
 * one query that is built lazily and shared across threads.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MaterialInfoDetailEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "material_info_detail_entity".
*/
public class MaterialInfoDetailEntityDao extends AbstractDao<MaterialInfoDetailEntity, Long> {

    public static final String TABLENAME = "material_info_detail_entity";

    /**
     * Properties of entity MaterialInfoDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The nullable Long lets a new entity be inserted without a key; it maps to the "_id"
         * column that createTable declares INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as int, so there is no null case: it is bound on every write and read back
         * without a null check, matching its NOT NULL column. It is also the sort key of
         * _queryMaterialInfoEntity_Image.
         */
        public final static Property UrlIndex = new Property(1, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property MaterialId = new Property(2, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property DraftHandwriting = new Property(3, String.class, "draftHandwriting", false, "DRAFT_HANDWRITING");
        public final static Property DraftHandwritingLocal = new Property(4, String.class, "draftHandwritingLocal", false, "DRAFT_HANDWRITING_LOCAL");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImgHandwriting = new Property(6, String.class, "imgHandwriting", false, "IMG_HANDWRITING");
        public final static Property ImgHandwritingLocal = new Property(7, String.class, "imgHandwritingLocal", false, "IMG_HANDWRITING_LOCAL");
        public final static Property TempRemarkStokes = new Property(8, String.class, "tempRemarkStokes", false, "TEMP_REMARK_STOKES");
        public final static Property TempScratchPaperStokes = new Property(9, String.class, "tempScratchPaperStokes", false, "TEMP_SCRATCH_PAPER_STOKES");
        public final static Property WkJson = new Property(10, String.class, "wkJson", false, "WK_JSON");
        public final static Property MicroRecordResList = new Property(11, String.class, "microRecordResList", false, "MICRO_RECORD_RES_LIST");
        public final static Property AudioUrl = new Property(12, String.class, "audioUrl", false, "AUDIO_URL");
        /**
         * Like urlIndex, a primitive backed by a NOT NULL column, so both bindValues overloads and
         * both readEntity overloads handle it without null checks.
         */
        public final static Property TimeLength = new Property(13, long.class, "timeLength", false, "TIME_LENGTH");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property LocalAudioPath = new Property(15, String.class, "localAudioPath", false, "LOCAL_AUDIO_PATH");
        public final static Property Extend = new Property(16, String.class, "extend", false, "EXTEND");
    }

    /**
     * Compiled query cached by _queryMaterialInfoEntity_Image on its first call and reused
     * afterwards; it is created inside that method's synchronized block.
     */
    private Query<MaterialInfoDetailEntity> materialInfoEntity_ImageQuery;

    public MaterialInfoDetailEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialInfoDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so inserting with a NULL id
        // gets a fresh id. Only URL_INDEX and TIME_LENGTH are NOT NULL, and every text column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"material_info_detail_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"URL_INDEX\" INTEGER NOT NULL," + // 1: urlIndex
                "\"MATERIAL_ID\" TEXT," + // 2: materialId
                "\"DRAFT_HANDWRITING\" TEXT," + // 3: draftHandwriting
                "\"DRAFT_HANDWRITING_LOCAL\" TEXT," + // 4: draftHandwritingLocal
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"IMG_HANDWRITING\" TEXT," + // 6: imgHandwriting
                "\"IMG_HANDWRITING_LOCAL\" TEXT," + // 7: imgHandwritingLocal
                "\"TEMP_REMARK_STOKES\" TEXT," + // 8: tempRemarkStokes
                "\"TEMP_SCRATCH_PAPER_STOKES\" TEXT," + // 9: tempScratchPaperStokes
                "\"WK_JSON\" TEXT," + // 10: wkJson
                "\"MICRO_RECORD_RES_LIST\" TEXT," + // 11: microRecordResList
                "\"AUDIO_URL\" TEXT," + // 12: audioUrl
                "\"TIME_LENGTH\" INTEGER NOT NULL," + // 13: timeLength
                "\"TITLE\" TEXT," + // 14: title
                "\"LOCAL_AUDIO_PATH\" TEXT," + // 15: localAudioPath
                "\"EXTEND\" TEXT);"); // 16: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"material_info_detail_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfoDetailEntity entity) {
        // Bind positions are the property ordinal plus one because SQLite parameters are 1-based:
        // id (ordinal 0) goes to position 1, and extend (ordinal 16) to 17. Clearing first leaves
        // every skipped null field as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, position 1 stays NULL and the INTEGER PRIMARY KEY column takes a
            // generated value on insert.
            stmt.bindLong(1, id);
        }
        // Bound without a null check, in line with the int property type and the NOT NULL column.
        stmt.bindLong(2, entity.getUrlIndex());

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(3, materialId);
        }

        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(4, draftHandwriting);
        }

        String draftHandwritingLocal = entity.getDraftHandwritingLocal();
        if (draftHandwritingLocal != null) {
            stmt.bindString(5, draftHandwritingLocal);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(7, imgHandwriting);
        }

        String imgHandwritingLocal = entity.getImgHandwritingLocal();
        if (imgHandwritingLocal != null) {
            stmt.bindString(8, imgHandwritingLocal);
        }

        String tempRemarkStokes = entity.getTempRemarkStokes();
        if (tempRemarkStokes != null) {
            stmt.bindString(9, tempRemarkStokes);
        }

        String tempScratchPaperStokes = entity.getTempScratchPaperStokes();
        if (tempScratchPaperStokes != null) {
            stmt.bindString(10, tempScratchPaperStokes);
        }

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(11, wkJson);
        }

        String microRecordResList = entity.getMicroRecordResList();
        if (microRecordResList != null) {
            stmt.bindString(12, microRecordResList);
        }

        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(13, audioUrl);
        }
        // timeLength is handled the same way as urlIndex: always bound, since its column rejects
        // NULL.
        stmt.bindLong(14, entity.getTimeLength());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }

        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null) {
            stmt.bindString(16, localAudioPath);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(17, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfoDetailEntity entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must use
        // the same positions, or the two write paths would store different rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUrlIndex());

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(3, materialId);
        }

        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(4, draftHandwriting);
        }

        String draftHandwritingLocal = entity.getDraftHandwritingLocal();
        if (draftHandwritingLocal != null) {
            stmt.bindString(5, draftHandwritingLocal);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(7, imgHandwriting);
        }

        String imgHandwritingLocal = entity.getImgHandwritingLocal();
        if (imgHandwritingLocal != null) {
            stmt.bindString(8, imgHandwritingLocal);
        }

        String tempRemarkStokes = entity.getTempRemarkStokes();
        if (tempRemarkStokes != null) {
            stmt.bindString(9, tempRemarkStokes);
        }

        String tempScratchPaperStokes = entity.getTempScratchPaperStokes();
        if (tempScratchPaperStokes != null) {
            stmt.bindString(10, tempScratchPaperStokes);
        }

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(11, wkJson);
        }

        String microRecordResList = entity.getMicroRecordResList();
        if (microRecordResList != null) {
            stmt.bindString(12, microRecordResList);
        }

        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(13, audioUrl);
        }
        stmt.bindLong(14, entity.getTimeLength());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }

        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null) {
            stmt.bindString(16, localAudioPath);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(17, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset shifts the read, so the key can be taken from a cursor whose row starts this
        // table's columns later than index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialInfoDetailEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order. Columns 1 and 13 are read
        // with getInt and getLong directly, because the schema forbids NULL there.
        MaterialInfoDetailEntity entity = new MaterialInfoDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // urlIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materialId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // draftHandwriting
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // draftHandwritingLocal
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgHandwriting
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgHandwritingLocal
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tempRemarkStokes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tempScratchPaperStokes
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wkJson
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // microRecordResList
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // audioUrl
            cursor.getLong(offset + 13), // timeLength
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // localAudioPath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialInfoDetailEntity entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructing overload;
        // the two must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrlIndex(cursor.getInt(offset + 1));
        entity.setMaterialId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDraftHandwriting(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDraftHandwritingLocal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgHandwriting(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgHandwritingLocal(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTempRemarkStokes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTempScratchPaperStokes(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWkJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMicroRecordResList(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAudioUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimeLength(cursor.getLong(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalAudioPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtend(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialInfoDetailEntity entity, long rowId) {
        // SQLite returns the new rowid, which equals _id in this table. Storing it makes hasKey
        // true from then on. For example, if the largest existing _id is 7, a NULL-id insert
        // usually receives 8, and the entity's id becomes 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialInfoDetailEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialInfoDetailEntity entity) {
        // Dereferences the entity directly, so a null argument throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "image" to-many relationship of MaterialInfoEntity. */
    public List<MaterialInfoDetailEntity> _queryMaterialInfoEntity_Image(String materialId) {
        // Locking on the DAO lets only one thread build and assign the cached query; after that,
        // callers skip the build.
        synchronized (this) {
            if (materialInfoEntity_ImageQuery == null) {
                QueryBuilder<MaterialInfoDetailEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot in the WHERE clause. The real materialId
                // is supplied per call through setParameter(0, ...), which is why one built query
                // serves every materialId.
                queryBuilder.where(Properties.MaterialId.eq(null));
                // T is the alias that greenDAO gives the queried table. Rows stored with urlIndex
                // 2, 0 and 1 for the same materialId come back in the order 0, 1, 2.
                queryBuilder.orderRaw("T.\"URL_INDEX\" ASC");
                materialInfoEntity_ImageQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here cannot clash with another thread running the cached query for a different
        // materialId.
        Query<MaterialInfoDetailEntity> query = materialInfoEntity_ImageQuery.forCurrentThread();
        query.setParameter(0, materialId);
        // Returns every matching row, and an empty list when no row has this materialId.
        return query.list();
    }

}
