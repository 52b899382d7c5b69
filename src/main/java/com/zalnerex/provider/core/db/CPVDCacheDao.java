/*
 * Key-value table DAO. It builds the DDL and raw INSERT and UPDATE strings for CPVDCache rows and
 * maps cursor rows back into CPVDCache objects. Updates are matched by key, not by row ID, so
 * every row sharing a key gets the new value. db, format and the cursor getters used here come
 * from CPVDBaseDao.
 */
package com.zalnerex.provider.core.db;

import static com.zalnerex.provider.core.db.CPVDCacheDao.Properties.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDCache;

import java.util.Locale;

class CPVDCacheDao extends CPVDBaseDao<CPVDCache> {
    @Override
    public void createTable() {
        // Produces CREATE TABLE IF NOT EXISTS cahce(_id INTEGER PRIMARY KEY AUTOINCREMENT, _key
        // VARCHAR, _value VARCHAR). IF NOT EXISTS makes a repeated call harmless.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append(ID);
        builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(KEY);
        builder.append(" VARCHAR, ");
        builder.append(VALUE);
        builder.append(" VARCHAR");
        builder.append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void updateTable() {

    }

    @Override
    protected String insertSql(CPVDCache object) {
        // Example: key a'b and value 1 give INSERT INTO cahce(_key, _value) VALUES('a''b', '1').
        // The _id column is left for AUTOINCREMENT to fill.
        return format("INSERT INTO %s(%s) VALUES(%s);",
                getTableName(),
                format("%s, %s", KEY, VALUE),
                format("'%s', '%s'", sqlValue(object.getKey()), sqlValue(object.getValue()))
        );
    }

    @Override
    protected String updateSql(CPVDCache object) {
        // Example: key k and value v give UPDATE cahce SET _value='v' WHERE _key='k'.
        // Locale.getDefault() is passed, but only %s placeholders are used, so it does not change
        // the output.
        StringBuilder builder = new StringBuilder();
        builder.append(VALUE);
        builder.append("='");
        builder.append(sqlValue(object.getValue()));
        builder.append("'");

        StringBuilder condition = new StringBuilder();
        condition.append(KEY);
        condition.append("='");
        condition.append(sqlValue(object.getKey()));
        condition.append("'");
        return String.format(Locale.getDefault(), "UPDATE %s SET %s WHERE %s;", getTableName(), builder.toString(), condition.toString());
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String sqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public CPVDCacheDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public CPVDCache dealCursor(Cursor cursor) {
        return dealCursorPub(cursor);
    }

    /**
     * Static so a cursor over this table can be mapped without a DAO instance; dealCursor
     * delegates here.
     */
    public static CPVDCache dealCursorPub(Cursor cursor) {
        CPVDCache object = new CPVDCache();
        object.setId(getLong(cursor, ID));
        object.setKey(getString(cursor, KEY));
        object.setValue(getString(cursor, VALUE));
        return object;
    }

    public static class Properties {
        public static final String TABLE_NAME = "cahce";
        public static final String ID = "_id";
        public static final String KEY = "_key";
        public static final String VALUE = "_value";
    }
}
