/*
 * Converts a note's image list to and from JSON so that image placement can be stored or sent as
 * text. noteImgToJsonArray writes each image's URL, translation, size, position and edit flag
 * under fixed keys, and parseNoteImgArray reads those same keys back, so the two key sets must
 * stay in step. The parser also stamps each image with the owning note's user, classroom, index
 * and unique tag, which the JSON itself does not carry.
 */
package com.xh.notestu.data.utils;

import android.text.TextUtils;

import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseImgUtil {
    /**
     * Returns null, not an empty array, when the note or its image list is null, so callers must
     * handle null; an empty image list yields an empty array.
     */
    public static JSONArray noteImgToJsonArray(NoteBean noteBean) {
        if (noteBean == null) {
            return null;
        }

        List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
        if (noteImgBeanList == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();

        for (NoteImgBean noteImgBean : noteImgBeanList) {
            JSONObject imgObj = new JSONObject();
            // A failed put is only logged, and the object is still appended to the array, possibly
            // without the keys after the failing one.
            try {
                imgObj.put("imgUrl", noteImgBean.getImgUrl());
                imgObj.put("transX", noteImgBean.getTransX());
                imgObj.put("transY", noteImgBean.getTransY());
                imgObj.put("width", noteImgBean.getWidth());
                imgObj.put("height", noteImgBean.getHeight());
                imgObj.put("position", noteImgBean.getPosition());
                imgObj.put("canEdit", noteImgBean.isCanEdit());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(imgObj);
        }
        return jsonArray;
    }

    /**
     * Replaces the note's image list with one built from jsonArrayStr; a null note or an empty
     * string leaves the note untouched.
     */
    public static void parseNoteImgArray(NoteBean noteBean, long userId, String classroomId, String jsonArrayStr) {
        if (noteBean == null || TextUtils.isEmpty(jsonArrayStr)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            int length = jsonArray.length();
            List<NoteImgBean> noteImgBeanList = new ArrayList<>();

            for (int i = 0; i < length; i++) {
                NoteImgBean noteImgBean = new NoteImgBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Identity fields come from the caller and the owning note, not from the JSON, so
                // an array of two objects gives two beans that both carry noteBean's index and
                // uniqueTag.
                noteImgBean.setUserId(userId);
                noteImgBean.setIndex(noteBean.getIndex());
                noteImgBean.setUniqueTag(noteBean.getUniqueTag());
                noteImgBean.setClassroomId(classroomId);

                noteImgBean.setImgUrl(JSONUtil.getString(jsonObject, "imgUrl"));
                noteImgBean.setTransX(JSONUtil.getInt(jsonObject, "transX"));
                noteImgBean.setTransY(JSONUtil.getInt(jsonObject, "transY"));
                noteImgBean.setWidth(JSONUtil.getInt(jsonObject, "width"));
                noteImgBean.setHeight(JSONUtil.getInt(jsonObject, "height"));
                noteImgBean.setPosition(JSONUtil.getInt(jsonObject, "position"));
                // The third argument, true, is passed as the default for canEdit.
                noteImgBean.setCanEdit(JSONUtil.getBoolean(jsonObject, "canEdit", true));

                noteImgBeanList.add(noteImgBean);
            }
            // Reached only after every element has parsed; if any element throws, the exception
            // skips this line and the note keeps its previous list.
            noteBean.setNoteImgBeanList(noteImgBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
