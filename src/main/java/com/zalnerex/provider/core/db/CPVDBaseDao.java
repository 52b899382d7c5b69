/*
 * Base for the provider's per-table data access. Subclasses supply the table name, the create and
 * upgrade steps, the SQL for objects and the row-to-object mapping. This class runs the generic
 * query, insert, update and delete calls against that table on the shared SQLiteDatabase, and its
 * cursor helpers let subclasses read rows tolerantly.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Locale;

/**
 * One table of the shared provider: the provider's query/insert/update/delete on it, plus what
 * each table defines (name, create statement, row reading).
 */
abstract class CPVDBaseDao<T> {

    /**
     * The database is passed in and used by every table. This class never opens or closes it.
     */
    protected final SQLiteDatabase db;

    protected CPVDBaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract void createTable();

    public abstract void updateTable();

    protected abstract String getTableName();

    protected abstract String insertSql(T object);

    protected abstract String updateSql(T object);

    public abstract T dealCursor(Cursor cursor);

    public void dropTable() {
        // IF EXISTS makes dropping a table that was never created a no-op rather than an error.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return db.query(getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * @return the new row id, -1 on failure
     */
    public long insert(ContentValues values) {
        return db.insert(getTableName(), null, values);
    }

    /**
     * update and delete return the number of rows affected. A null selection applies to every row
     * in the table.
     */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return db.update(getTableName(), values, selection, selectionArgs);
    }

    public int delete(String selection, String[] selectionArgs) {
        return db.delete(getTableName(), selection, selectionArgs);
    }

    protected static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column missing from the cursor (index -1) or an SQL NULL gives null, 0 or 0L instead
        // of an exception, so a projection without that column still maps.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }
}
