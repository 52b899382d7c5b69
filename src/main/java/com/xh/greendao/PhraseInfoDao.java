/*
 * Maps PhraseInfo objects to the phrase_info table, keyed by the voiceId string rather than by a
 * row number. bindValues writes the three TEXT columns as statement parameters 1 to 3. readEntity
 * and readKey read them back from cursor columns offset to offset + 2, so their order must match
 * the CREATE TABLE text. Because the caller supplies the key, an insert never produces a new key
 * here.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.PhraseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "phrase_info".
*/
public class PhraseInfoDao extends AbstractDao<PhraseInfo, String> {

    public static final String TABLENAME = "phrase_info";

    /**
     * Properties of entity PhraseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is the VOICE_ID column rather than an _id column, which is why this
         * DAO's key type is String.
         */
        public final static Property VoiceId = new Property(0, String.class, "voiceId", true, "VOICE_ID");
        public final static Property VoiceUrl = new Property(1, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
    }

    public PhraseInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PhraseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VOICE_ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose voiceId is null. A
        // second plain insert with the same voiceId fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"phrase_info\" (" + //
                "\"VOICE_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: voiceId
                "\"VOICE_URL\" TEXT," + // 1: voiceUrl
                "\"LOCAL_PATH\" TEXT);"); // 2: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"phrase_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhraseInfo entity) {
        // Clearing first matters because a null voiceUrl or localPath is stored by leaving its
        // parameter unbound, which SQLite reads as NULL. Without it, a leftover value from a
        // previous row would be written.
        stmt.clearBindings();

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(1, voiceId);
        }

        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(2, voiceUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload for a raw SQLiteStatement, and the two must bind
     * the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhraseInfo entity) {
        stmt.clearBindings();

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(1, voiceId);
        }

        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(2, voiceUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PhraseInfo readEntity(Cursor cursor, int offset) {
        PhraseInfo entity = new PhraseInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // voiceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voiceUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // localPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhraseInfo entity, int offset) {
        entity.setVoiceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVoiceUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PhraseInfo entity, long rowId) {
        // The rowId SQLite reports is ignored. The key is the voiceId already set on the entity,
        // and it is returned unchanged.
        return entity.getVoiceId();
    }
    
    @Override
    public String getKey(PhraseInfo entity) {
        if(entity != null) {
            return entity.getVoiceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhraseInfo entity) {
        // A null entity throws NullPointerException here, whereas getKey returns null for it.
        return entity.getVoiceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
