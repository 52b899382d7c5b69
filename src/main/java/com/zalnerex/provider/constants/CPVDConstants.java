/*
 * Collects the authority, table URIs and cache keys that the provider and its readers, such as
 * CPVDUserData, must agree on.
 */
package com.zalnerex.provider.constants;

import android.net.Uri;

/**
 * The platform's shared-data provider (CPVDProvider, DB shared_provider.db): its authority and
 * the URIs of its tables. The platform app registers the provider; a run without the platform
 * (the start and the tests) registers {@code com.zalnerex.provider.core.CPVDProvider} under
 * {@link #AUTHORITY} and inserts the user into {@link #URI_USER}.
 */
public class CPVDConstants {

    public static final String AUTHORITY = "com.zalnerex.provider.cpvd";

    public static final Uri URI_USER = Uri.parse("content://" + AUTHORITY + "/user");
    public static final Uri URI_MESSAGE = Uri.parse("content://" + AUTHORITY + "/message");
    public static final Uri URI_CACHE = Uri.parse("content://" + AUTHORITY + "/cache");

    /**
     * Cache-table keys of the signed-in user's values that the user table has no column for:
     * the server environment (1 release, 2 and 3 test servers) and the user's class ids
     * (comma-separated).
     */
    public static final String CACHE_KEY_ENVIRONMENT = "environment";
    /**
     * CPVDUserData reads this value, splits it on commas and skips blank entries.
     */
    public static final String CACHE_KEY_CLASS_IDS = "class_ids";
}
