/*
 * Lets greenDAO store a Map<Integer, Integer> entity property as one JSON object column, using
 * Gson in both directions.
 */
package com.xh.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapValueIntegerConverter implements PropertyConverter<Map<Integer, Integer>, String> {


    private final Gson mGson = new Gson();

    @Override
    public Map<Integer, Integer> convertToEntityProperty(String databaseValue) {
        // Gson writes map keys as JSON strings, so {1=5} is stored as {"1":5}. The TypeToken lets
        // reading turn those keys back into Integer.
        Type type = new TypeToken<Map<Integer, Integer>>() {
        }.getType();
        return mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(Map<Integer, Integer> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
