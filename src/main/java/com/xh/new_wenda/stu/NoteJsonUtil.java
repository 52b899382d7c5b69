/*
 * Turns a JSON array string into a NoteImageJsonBean by reading only the first object's imgUrl,
 * width, height, transX and transY. An empty array, or any parse or cast exception, yields null.
 */
package com.xh.new_wenda.stu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xh.new_wenda.stu.bean.NoteImageJsonBean;

/**
 * 问答模块的辅助类
 */
public class NoteJsonUtil {

    public static NoteImageJsonBean genQuesStuNote(String noteImageJson) {
        try {
            JSONArray jsonarray = JSONArray.parseArray(noteImageJson);

            if (jsonarray.size() > 0) {
                JSONObject jsonObj = (JSONObject) jsonarray.get(0);
                NoteImageJsonBean noteImageJsonBean = new NoteImageJsonBean();
                noteImageJsonBean.setImgUrl((String) jsonObj.get("imgUrl"));
                // The Integer casts need whole-number JSON values; any other type throws and ends
                // in the catch, so the method returns null.
                noteImageJsonBean.setWidth((Integer) jsonObj.get("width"));
                noteImageJsonBean.setHeight((Integer) jsonObj.get("height"));
                noteImageJsonBean.setTransX((Integer) jsonObj.get("transX"));
                noteImageJsonBean.setTransY((Integer) jsonObj.get("transY"));
                return noteImageJsonBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
