/*
 * Static player helpers. inferContentType maps a URI, or an explicit extension, to one of the C
 * stream type constants by suffix match. getUserAgent builds a user agent string from the
 * installed package's version name.
 */
package com.xh.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.xh.android.exoplayer2.C;

import java.util.Locale;

/**
 * Helpers of the player API.
 */
public final class Util {

    private Util() {
    }

    /**
     * The type of the media at {@code uri}, from {@code overrideExtension} when that is given, else
     * from the last path segment: {@code .mpd} is DASH, {@code .m3u8} HLS, {@code .ism}/
     * {@code .isml} (or a path ending in {@code .ism/Manifest}) SmoothStreaming, anything else
     * {@link C#TYPE_OTHER}.
     */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name;
        // A non-empty override wins over the path: "mpd" becomes ".mpd" and yields TYPE_DASH even
        // when the path ends in .m3u8.
        if (!TextUtils.isEmpty(overrideExtension)) {
            name = "." + overrideExtension;
        } else {
            name = uri.getPath();
        }
        // getPath is null for opaque URIs such as "mailto:x", so those fall back to TYPE_OTHER.
        if (name == null) {
            return C.TYPE_OTHER;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so
        // "/a/Live.ISM/Manifest" becomes "/a/live.ism/manifest" and matches the SmoothStreaming
        // case.
        name = name.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    /**
     * A user agent that names the app, its version and the platform, e.g.
     * {@code MyApp/1.0 (Linux;Android 10) XhExoPlayer}.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package still yields a string, with "?" in the version slot.
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") XhExoPlayer";
    }
}
