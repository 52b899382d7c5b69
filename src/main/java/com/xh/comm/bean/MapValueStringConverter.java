/*
 * Lets greenDAO store a Map<Integer, String> entity property as one JSON object column, using Gson
 * in both directions.
 */
package com.xh.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapValueStringConverter implements PropertyConverter<Map<Integer, String>, String> {


    private final Gson mGson = new Gson();

    @Override
    public Map<Integer, String> convertToEntityProperty(String databaseValue) {
        // Keys are stored as JSON strings, so {2=ok} becomes {"2":"ok"}. The TypeToken turns the
        // keys back into Integer on read.
        Type type = new TypeToken<Map<Integer, String>>() {
        }.getType();
        return mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(Map<Integer, String> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
