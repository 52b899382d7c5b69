/*
 * Stores and reads values in one private preferences file, opened through
 * XhBaseApplication.mContext. put picks the editor method from the value's runtime type and get
 * picks the reader from the default's runtime type, so a value reads back correctly only with a
 * default of the type it was stored as. The typed getters are get with a zero default.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * The app's key-value settings (shared preferences file {@value #SP_NAME}). The typed getters
 * return 0, 0f, false or "" for a key that was never stored; {@link #get} returns the default
 * given and the stored value in the default's type.
 */
public class XHSPUtil {
    public static final String SP_NAME = "xhcore_sp";

    private static SharedPreferences sp() {
        // The preferences are looked up on every call. Writes made through apply() are visible to
        // the next read at once.
        return XhBaseApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            // A null value removes the key, so a later get returns the caller's default.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            // Doubles are stored as floats, since SharedPreferences has no double type. Precision
            // beyond a float is lost: 0.1 comes back as 0.10000000149011612.
            editor.putFloat(key, ((Double) value).floatValue());
        } else {
            // Any other type is stored as its toString() text and reads back as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        // Checking contains first lets an absent key return the default without reaching the
        // casts.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(sp.getFloat(key, ((Double) defaultValue).floatValue()));
            }
            // With a null or unlisted default, the raw stored object is returned unchecked, so a
            // type mismatch shows up as a ClassCastException where the caller uses the result.
            return (T) sp.getAll().get(key);
        } catch (ClassCastException e) {
            // stored under another type: the caller's default stands
            return defaultValue;
        }
    }

    public static String getString(String key) {
        return get(key, "");
    }

    public static int getInt(String key) {
        return get(key, 0);
    }

    public static long getLong(String key) {
        return get(key, 0L);
    }

    public static float getFloat(String key) {
        return get(key, 0f);
    }

    public static boolean getBoolean(String key) {
        return get(key, false);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
