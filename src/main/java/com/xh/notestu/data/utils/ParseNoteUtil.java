/*
 * Turns a note-list server response into NoteBean objects and offers helpers for matching notes
 * across lists. parseNoteList checks the response code and fills the caller's list with one bean
 * per entry. It hands each entry's image JSON to ParseImgUtil and returns the response-level
 * updateTime. genCompareNoteList builds lightweight copies holding only identity and timing
 * fields. getSameNoteBean matches notes by user id, classroom id and unique tag, all of which
 * those copies keep.
 */
package com.xh.notestu.data.utils;

import android.text.TextUtils;

import com.xh.notestu.data.bean.NoteBean;

import frame.utils.JSONUtil;
import frame.utils.UuidUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseNoteUtil {

    /**
     * 解析拉取的笔记列表，返回updateTime
     */
    public static long parseNoteList(String jsonData, List<NoteBean> noteBeanList) {
        // A non-200 code, a missing data object or a JSON error all return 0, so 0 means nothing
        // usable was parsed; beans appended before an error stay in noteBeanList.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int code = JSONUtil.getInt(jsonObject, "code");
            if (code != 200) {
                return 0;
            }

            JSONObject dataObject = JSONUtil.getJSONObject(jsonObject, "data");
            if (dataObject == null) {
                return 0;
            }

            JSONArray noteArray = JSONUtil.getJSONArray(dataObject, "page");

            // The response-level updateTime is what the caller gets back, separate from each
            // note's own syncTime stored below.
            long updateTime = JSONUtil.getLong(dataObject, "updateTime");

            int length = noteArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject noteObj = noteArray.getJSONObject(i);
                NoteBean noteBean = new NoteBean();
                noteBean.setNoteNetId(JSONUtil.getString(noteObj, "id"));
                long userId = JSONUtil.getLong(noteObj, "userId");
                String uniqueTag = JSONUtil.getString(noteObj, "uniqueTag");
                // A note without a uniqueTag gets a locally generated one, so every parsed note
                // carries a tag that getSameNoteBean can match on.
                if (TextUtils.isEmpty(uniqueTag)) {
                    uniqueTag = UuidUtil.genUUID();
                }
                noteBean.setUniqueTag(uniqueTag);
                noteBean.setUserId(userId);
                String classroomId = JSONUtil.getString(noteObj, "classroomId");
                noteBean.setClassroomId(classroomId);

                // The server's "point" field supplies the paint URL, "noteSort" the index and
                // "syncTime" the update time.
                noteBean.setPaintUrl(JSONUtil.getString(noteObj, "point"));
                noteBean.setIndex(JSONUtil.getInt(noteObj, "noteSort"));
                noteBean.setUpdateTime(JSONUtil.getLong(noteObj, "syncTime"));
                noteBean.setThumbUrl(JSONUtil.getString(noteObj, "thumbUrl"));

                String noteImgArray = JSONUtil.getString(noteObj, "imgJson");
                // ParseImgUtil copies the note's index and uniqueTag into each image, so this call
                // must come after setIndex and setUniqueTag.
                ParseImgUtil.parseNoteImgArray(noteBean, userId, classroomId, noteImgArray);
                noteBeanList.add(noteBean);
            }
            return updateTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 生成用来对比的列表
     */
    public static List<NoteBean> genCompareNoteList(List<NoteBean> srcList) {
        // A null input gives an empty list. Each copy keeps only index, user, classroom,
        // updateTime and uniqueTag, and its other fields stay at NoteBean's defaults.
        List<NoteBean> resultList = new ArrayList<>();
        if (srcList != null) {
            for (NoteBean noteBean : srcList) {
                NoteBean tempNoteBean = new NoteBean();
                tempNoteBean.setIndex(noteBean.getIndex());
                tempNoteBean.setUserId(noteBean.getUserId());
                tempNoteBean.setClassroomId(noteBean.getClassroomId());
                tempNoteBean.setUpdateTime(noteBean.getUpdateTime());
                tempNoteBean.setUniqueTag(noteBean.getUniqueTag());
                resultList.add(tempNoteBean);
            }
        }

        return resultList;
    }

    /**
     * 找到相同的笔记
     */
    public static NoteBean getSameNoteBean(NoteBean srcNote, List<NoteBean> noteList) {
        // Returns the first match or null. Index and updateTime are ignored, so a note that was
        // re-sorted or edited still matches. A null noteList or srcNote throws
        // NullPointerException.
        for (NoteBean noteBean : noteList) {
            if (noteBean.getUserId() == srcNote.getUserId()
                    && TextUtils.equals(noteBean.getClassroomId(), srcNote.getClassroomId())
                    && TextUtils.equals(noteBean.getUniqueTag(), srcNote.getUniqueTag())) {
                return noteBean;
            }
        }
        return null;
    }
}
