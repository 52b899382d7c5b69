/*
 * Lets greenDAO store a list of AuthoritiesBean objects as one JSON text column. Gson writes each
 * bean's fields out and rebuilds the beans when reading.
 */
package com.xh.comm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.menu.AuthModifyModel;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListValueConvert implements PropertyConverter<List<AuthModifyModel.AuthBean.AuthoritiesBean>, String> {
    private final Gson mGson = new Gson();

    @Override
    public List<AuthModifyModel.AuthBean.AuthoritiesBean> convertToEntityProperty(String databaseValue) {
        // The TypeToken carries the element type, so Gson creates AuthoritiesBean instances
        // instead of generic maps.
        Type listType = new TypeToken<List<AuthModifyModel.AuthBean.AuthoritiesBean>>() {
        }.getType();
        return mGson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<AuthModifyModel.AuthBean.AuthoritiesBean> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
