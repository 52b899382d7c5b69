/*
 * Fetches the platform's signed-in user through a ContentResolver: the first row of the user
 * table, completed with the environment and class ids stored in the cache table. getUser returns a
 * cached user first and otherwise queries. Only a user that was found is cached, so a missing user
 * is asked for again on every call. For calls made without a context, the application context from
 * the last non-null call that missed the cache is used.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.dto.CPVDCache;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.provider.utils.CPVDUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the user signed in on the platform through the platform's provider
 * ({@link CPVDConstants#URI_USER}, first row; environment and class ids from
 * {@link CPVDConstants#URI_CACHE}). The user is kept in memory under the key "user" until
 * {@link #clearCache} drops it.
 */
public class CPVDUserData {

    private static final String LOG_TAG = "CPVD[数据共享]";
    private static final String KEY_USER = "user";
    private static final int DEFAULT_ENVIRONMENT = 1;

    /**
     * ConcurrentHashMap lets threads read and clear the cache without locking. It rejects null
     * values, which is why only a found user is put.
     */
    private static final Map<String, Object> sCache = new ConcurrentHashMap<>();
    private static volatile Context sContext;

    /**
     * @param context any context; null reads through the context of an earlier call
     * @return the user, or null when no platform user is signed in (or the platform's provider
     * can't be reached)
     */
    public static CPVDUser getUser(Context context) {
        Object cached = sCache.get(KEY_USER);
        if (cached instanceof CPVDUser) {
            return (CPVDUser) cached;
        }
        if (context != null) {
            // The application context is kept instead of the one passed, so an activity given here
            // is not held after it ends.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        Context ctx = sContext;
        if (ctx == null) {
            return null;
        }
        CPVDUser user = readUser(ctx.getContentResolver());
        if (user != null) {
            sCache.put(KEY_USER, user);
        }
        return user;
    }

    /**
     * Drops what is kept under the key (e.g. "user"), so the next read asks the platform again.
     */
    public static void clearCache(String key) {
        if (key != null) {
            sCache.remove(key);
        }
    }

    private static CPVDUser readUser(ContentResolver resolver) {
        CPVDUser user = null;
        try (Cursor cursor = resolver.query(CPVDConstants.URI_USER, null, null, null, null)) {
            // A null cursor, as when the provider is not installed, or an empty table both leave
            // user null.
            if (cursor != null && cursor.moveToFirst()) {
                user = CPVDUserDao.dealCursorPub(cursor);
            }
        } catch (RuntimeException e) {
            // Runtime failures, such as a SecurityException from the provider, are logged and
            // treated as no user.
            if (CPVDUtil.isNeedLog()) Log.e(LOG_TAG, "read user: " + e);
            return null;
        }
        if (user == null) {
            if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "no platform user");
            return null;
        }
        String environment = readCache(resolver, CPVDConstants.CACHE_KEY_ENVIRONMENT);
        // Missing, empty or non-numeric values fall back to 1: "3" gives 3, "abc" gives 1.
        user.setEnvironment(TextUtils.isEmpty(environment) ? DEFAULT_ENVIRONMENT : parseInt(environment, DEFAULT_ENVIRONMENT));
        user.setClassIds(parseIds(readCache(resolver, CPVDConstants.CACHE_KEY_CLASS_IDS)));
        return user;
    }

    private static String readCache(ContentResolver resolver, String key) {
        // The key is bound as a selection argument, and only the first matching row is read.
        try (Cursor cursor = resolver.query(CPVDConstants.URI_CACHE, null,
                CPVDCacheDao.Properties.KEY + "=?", new String[]{key}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                CPVDCache cache = CPVDCacheDao.dealCursorPub(cursor);
                return cache.getValue();
            }
        } catch (RuntimeException e) {
            if (CPVDUtil.isNeedLog()) Log.e(LOG_TAG, "read cache " + key + ": " + e);
        }
        return null;
    }

    private static int[] parseIds(String text) {
        if (TextUtils.isEmpty(text)) {
            return new int[0];
        }
        // split drops trailing empty strings, the loop skips blank ones, and a non-number becomes
        // 0: "3, ,x,5," gives parts 3, blank, x and 5, and ids 3, 0 and 5.
        String[] parts = text.split(",");
        int[] ids = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            if (!part.trim().isEmpty()) {
                ids[n++] = parseInt(part.trim(), 0);
            }
        }
        // ids was sized for every part, so only its filled prefix of length n is copied into an
        // array of exact size.
        int[] result = new int[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
