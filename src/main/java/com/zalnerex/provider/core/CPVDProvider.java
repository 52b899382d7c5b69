/*
 * A ContentProvider that passes every query, insert, update and delete straight to the shared
 * CPVDOpenHelper singleton, which picks a table from the URI. Only insert notifies observers,
 * using the URI with the new row ID appended; update and delete return row counts without
 * notifying anyone. Logging happens only when CPVDUtil.isNeedLog() allows it.
 */
package com.zalnerex.provider.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalnerex.provider.core.db.CPVDOpenHelper;
import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDProvider extends ContentProvider {
    private static final String LOG_TAG = "CPVD[数据共享]";
    /**
     * Set in onCreate. The other methods use it without a null check, so they rely on onCreate
     * having run first.
     */
    private CPVDOpenHelper dbOpenHelper;

    @Override
    public boolean onCreate() {
        if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "CPVDProvider onCreate");
        dbOpenHelper = CPVDOpenHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "query uri : " + uri);
        // groupBy and having are always passed as null. A URI that matches no table makes the
        // helper return null, which goes straight back to the caller.
        return dbOpenHelper.query(uri, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        if (null != getContext()) {
            if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "insert uri : " + uri);
            // If the URI matches no table the helper returns 0, so newUri ends in /0 and observers
            // are still notified of it.
            long id = dbOpenHelper.insert(uri, values);
            Uri newUri = ContentUris.withAppendedId(uri, id);
            if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "newUri : " + newUri);
            // With null as the observer argument, no registered observer is excluded from the
            // change notification.
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        } else {
            if (CPVDUtil.isNeedLog()) Log.e(LOG_TAG, "getContext is null >>> " + uri);
            return null;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "delete uri : " + uri);
        return dbOpenHelper.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "update uri : " + uri);
        return dbOpenHelper.update(uri, values, selection, selectionArgs);
    }
}
