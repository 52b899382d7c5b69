/*
 * Registers CPVDProvider under CPVDConstants.AUTHORITY, so the application's ContentResolver sends
 * the user and cache URIs to it. Before each test it empties both tables and the "user" cache,
 * because a user kept by CPVDUserData outlives the test. The test then inserts one user row and
 * two cache entries (environment and class ids) and reads them back through CPVDUserData.getUser.
 * Next it deletes the row, which shows the kept user is still returned. Clearing the cache then
 * makes the empty table visible again.
 */
package com.zalnerex.provider.core.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.CPVDProvider;
import com.zalnerex.provider.core.dto.CPVDUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The platform user is read through the platform's provider (registered here as the start
 * does): the user table's first row, environment and class ids from the cache table; kept until
 * clearCache("user"); no row, no user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CPVDUserDataTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        info.authority = CPVDConstants.AUTHORITY;
        // Without a provider under this authority the resolver calls below would find nothing to
        // talk to.
        Robolectric.buildContentProvider(CPVDProvider.class).create(info);
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // The tables are emptied first and the cache second, so nothing read from old rows can be
        // kept in the cache.
        resolver.delete(CPVDConstants.URI_USER, null, null);
        resolver.delete(CPVDConstants.URI_CACHE, null, null);
        CPVDUserData.clearCache("user");
    }

    @Test
    public void userComesFromTheProviderAndStaysUntilCleared() {
        // With no user row and nothing cached, getUser returns null.
        assertNull(CPVDUserData.getUser(context));

        ContentValues user = new ContentValues();
        user.put("user_id", 1001L);
        user.put("user_name", "小明");
        user.put("user_type", 2);
        user.put("school_id", 77);
        user.put("school_name", "实验小学");
        // The session column comes back as the access token (see getAccessToken below).
        user.put("session", "token-1");
        user.put("account_name", "xm001");
        resolver.insert(CPVDConstants.URI_USER, user);
        ContentValues env = new ContentValues();
        env.put("_key", CPVDConstants.CACHE_KEY_ENVIRONMENT);
        // Stored as the text "2" and read back as the int 2 by getEnvironment.
        env.put("_value", "2");
        resolver.insert(CPVDConstants.URI_CACHE, env);
        ContentValues classes = new ContentValues();
        classes.put("_key", CPVDConstants.CACHE_KEY_CLASS_IDS);
        // The comma-separated text "11,12" comes back as the int array {11, 12}.
        classes.put("_value", "11,12");
        resolver.insert(CPVDConstants.URI_CACHE, classes);

        // Cleared again so this read goes to the provider, not to whatever the first getUser call
        // may have kept.
        CPVDUserData.clearCache("user");
        CPVDUser read = CPVDUserData.getUser(context);
        assertEquals(1001L, read.getUserId());
        assertEquals(77, read.getSchoolId());
        assertEquals("小明", read.getUsername());
        assertEquals("xm001", read.getAccountName());
        assertEquals("token-1", read.getAccessToken());
        assertEquals(2, read.getEnvironment());
        assertArrayEquals(new int[]{11, 12}, read.getClassIds());

        // kept: a null context reads the same user while the cache holds it
        resolver.delete(CPVDConstants.URI_USER, null, null);
        // The row is already gone and no context is given, yet the kept user with id 1001 is still
        // returned.
        assertEquals(1001L, CPVDUserData.getUser(null).getUserId());
        CPVDUserData.clearCache("user");
        // Once the cache is cleared there is neither a row nor a kept user, so the result is null.
        assertNull(CPVDUserData.getUser(null));
    }
}
