/*
 * Lets greenDAO store a List<Integer> entity property as one JSON text column, using Gson in both
 * directions. For example, [1, 2, 3] is saved as "[1,2,3]" and read back as an ArrayList.
 */
package com.xh.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IntegerConverter implements PropertyConverter<List<Integer>, String> {
    private final Gson mGson = new Gson();

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        // The TypeToken carries the Integer element type, so elements come back as Integer rather
        // than Gson's untyped number form.
        Type listType = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        return mGson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
