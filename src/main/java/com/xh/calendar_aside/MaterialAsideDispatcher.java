/*
 * Plays material-task asides based on elapsed time alone. On every time tick it takes the first
 * aside in list order whose offset has been reached, or that has no offset, and removes it from
 * the shared list. It then posts the same play-status message that the cloud-bean dispatcher
 * sends. At most one aside fires per tick, so several due asides play on successive ticks.
 */
package com.xh.calendar_aside;

import android.text.TextUtils;

import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.calendar_sed.bean.AsidePlayStatusBean;
import com.xh.calendar_sed.bean.AsideRuleBean;
import com.xh.calendar_sed.bean.ClassroomAsideDetailBean;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

public class MaterialAsideDispatcher extends TaskAsideDispatcher {

    private static final String TAG = "MaterialAsideDispatcher";
    @Override
    public void onTimeUpdate(long time) {
        super.onTimeUpdate(time);
        updateInner();
    }

    private void updateInner() {
        List<ClassroomAsideDetailBean> beans = getAsideDetailBeans();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        ClassroomAsideDetailBean closestDTO = null;
        for (ClassroomAsideDetailBean currentDTO : beans) {
            if (currentDTO == null) {
                continue;
            }
            if (!TextUtils.equals(currentDTO.getTaskId(), taskId)) {
                continue;
            }
            AsideRuleBean rule = currentDTO.getAsideRule();
            if (rule == null) {
                continue;
            }
            int offset = rule.getOffset();  // 未设置流逝时直接播放
            // Integer division drops the milliseconds, so an offset of 5500 is due once the time
            // reaches 5.
            boolean offsetReach = offset == -1 || getTime() >= offset / 1000;
            if (offsetReach) {
                closestDTO = currentDTO;
                // Stops at the first due aside, unlike the cloud-bean dispatcher, which ranks all
                // candidates.
                break;
            }
        }
        if (closestDTO != null) {
            HLog.d(TAG, "classroomAsideDetailBean:" + closestDTO.toString());
            // Removed after the loop has broken out, so it will not fire again on later ticks.
            beans.remove(closestDTO);
            AsidePlayStatusBean statusBean = new AsidePlayStatusBean();
            statusBean.setAsideId(closestDTO.getAsideId());
            statusBean.setAsideName(closestDTO.getAsideName());
            statusBean.setAsideTime(closestDTO.getAsideTime());
            statusBean.setAsideUrl(closestDTO.getAsideUrl());
            statusBean.setTaskType(closestDTO.getTaskType());
            SocketMessage msg = new SocketMessage();
            msg.setType(160003);
            msg.setData(GsonUtil.toJsonStr(statusBean));
            MessageHandleForServerHelper.getInstance().doHandleMsg(msg);
        }
    }
}
