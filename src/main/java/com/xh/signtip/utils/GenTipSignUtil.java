/*
 * Builds a TipSignBean from a JSON message by reading seven fields through JSONUtil into the
 * matching setters: classroom id and name, desktop id, notify type, remaining time, invalid flag
 * and task id. It keeps no state and leaves JSONException to the caller.
 */
package com.xh.signtip.utils;

import com.xh.signtip.bean.TipSignBean;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GenTipSignUtil {
    /**
     * 解析出打断对象
     */
    public static TipSignBean genTipSign(JSONObject dataJson) throws JSONException {
        TipSignBean tipSignBean = new TipSignBean();
        tipSignBean.setClassroomId(JSONUtil.getString(dataJson, "classroomId"));
        tipSignBean.setClassroomName(JSONUtil.getString(dataJson, "classroomName"));
        tipSignBean.setDesktopId(JSONUtil.getString(dataJson, "desktopId"));
        tipSignBean.setNotifyType(JSONUtil.getInt(dataJson, "notifyType"));
        // remainTime is read as a long, while notifyType and invalid are read as ints.
        tipSignBean.setRemainTime(JSONUtil.getLong(dataJson, "remainTime"));
        tipSignBean.setInvalid(JSONUtil.getInt(dataJson, "invalid"));
        tipSignBean.setTaskId(JSONUtil.getString(dataJson, "taskId"));
        return tipSignBean;
    }
}
