/*
 * Converts between JSON and objects through one Gson instance kept in a static field and created
 * by whichever method runs first. Bad JSON gives a default-constructed object for a Class and null
 * for a Type, and serialising gives an empty string on any exception.
 */
package com.xh.common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {
    private static Gson gson = null;

    /**
     * On a syntax error it builds classOfT through its no-argument constructor; when that fails,
     * as for a class without one, the stack trace is printed and null is returned.
     */
    public static <T> T fromJson(Class<T> classOfT, String json) {
        if (gson == null) {
            gson = new Gson();
        }
        T result = null;
        try {
            result = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            try {
                result = classOfT.newInstance();
            } catch (InstantiationException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The same for a generic type (e.g. a TypeToken's); bad JSON gives null.
     */
    public static <T> T fromJson(Type typeOfT, String json) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 将object对象转成json字符串
     *
     * @param object
     * @return
     */
    public static synchronized String toJsonStr(Object object) {
        String gsonString = "";
        try {
            if (gson == null) {
                gson = new Gson();
                gsonString = gson.toJson(object);
            } else {
                gsonString = gson.toJson(object);
            }
        } catch (Exception e) {
            Log.e("cb", "异常是：" + e.getMessage());
            e.printStackTrace();
        }
        return gsonString;
    }
}
