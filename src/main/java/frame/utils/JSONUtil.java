/*
 * Thin wrappers over org.json opt methods: each getter checks the object for null and otherwise
 * passes the key and default to the matching opt call.
 */
package frame.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values from org.json objects without exceptions: a missing key, a wrong type or a null
 * object gives the default (0, false, "" or null).
 */
public class JSONUtil {

    public static String getString(JSONObject object, String key) {
        // optString turns numbers and booleans into text, e.g. 5 gives "5".
        return object == null ? "" : object.optString(key, "");
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        // optInt coerces numeric strings and truncates doubles, e.g. "12" gives 12 and 3.9 gives
        // 3.
        return object == null ? defaultValue : object.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null ? 0L : object.optLong(key, 0L);
    }

    public static float getFloat(JSONObject object, String key) {
        // Read as a double and narrowed to float, so long decimals lose precision.
        return object == null ? 0f : (float) object.optDouble(key, 0d);
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return getBoolean(object, key, false);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        // optBoolean also accepts the strings "true" and "false" in any case.
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        // Null when the value is missing or not an object, as with the array getter below.
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * The array's items as strings; empty for a null array.
     */
    public static List<String> getStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString gives "" where an index holds no value, so the list always has the
                // array's length.
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
