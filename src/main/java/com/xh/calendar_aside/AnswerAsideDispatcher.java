/*
 * Chooses at most one pending aside for the current task and forwards it as a play-status socket
 * message through the server message helper. Checks run after each timer tick (after the base
 * class handles the tick) and whenever update supplies new answer flags. Candidates come from
 * getAsideDetailBeans(). A chosen entry is removed from that list before it is sent.
 */
package com.xh.calendar_aside;

import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.calendar_sed.bean.AsidePlayStatusBean;
import com.xh.calendar_sed.bean.AsideRuleBean;
import com.xh.calendar_sed.bean.ClassroomAsideDetailBean;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

public class AnswerAsideDispatcher extends TaskAsideDispatcher {

    private static final String TAG = "AnswerAsideDispatcher";

    /**
     * Answer and question state from the latest update call, read by updateInner; init resets both
     * to false.
     */
    private boolean isNoAnswer;
    private boolean noQuestion;

    @Override
    public void init(TaskDetail taskDetail, List<ClassroomAsideDetailBean> asideDetailBeans) {
        super.init(taskDetail, asideDetailBeans);
        // Resetting here keeps flags from an earlier task from filtering this task's asides.
        isNoAnswer = false;
        noQuestion = false;
    }

    @Override
    public void onTimeUpdate(long second) {
        // The base class handles the tick first, so the getTime() comparison in updateInner sees
        // the updated time.
        super.onTimeUpdate(second);
        updateInner();
    }

    public void update(boolean isNoAnswer, boolean noQuestion) {
        this.isNoAnswer = isNoAnswer;
        this.noQuestion = noQuestion;
        updateInner();
    }

    /**
     * Scans in list order and takes the first entry that matches taskId, has a rule, passes both
     * flag filters and satisfies its time offset. Entries without a rule are never chosen.
     */
    private void updateInner() {
        List<ClassroomAsideDetailBean> classroomAsideDetailBeans = getAsideDetailBeans();
        if (classroomAsideDetailBeans == null || classroomAsideDetailBeans.isEmpty()) {
            return;
        }
        ClassroomAsideDetailBean classroomAsideDetailBean = null;
        for (ClassroomAsideDetailBean detail : classroomAsideDetailBeans) {
            if (detail == null) {
                continue;
            }
            if (TextUtils.equals(detail.getTaskId(), taskId)) {
                AsideRuleBean asideRuleBean = detail.getAsideRule();
                if (asideRuleBean != null) {
                    // A rule with its noQuestion flag set is skipped while the noQuestion state is
                    // true.
                    if (asideRuleBean.isNoQuestion() && noQuestion) {
                        continue;
                    }
                    // A rule with its noAnswer flag set is skipped unless isNoAnswer is true.
                    if (asideRuleBean.isNoAnswer() && !isNoAnswer) {
                        continue;
                    }
                    int offset = asideRuleBean.getOffset();
                    // An offset of -1 means no time condition, so the entry matches at once.
                    // Otherwise the offset is integer-divided by 1000 before comparing: an offset
                    // of 4500 becomes 4, so the entry matches once getTime() is 4 or more.
                    if (offset != -1) {
                        if (getTime() >= offset / 1000) {
                            classroomAsideDetailBean = detail;
                            break;
                        }
                    } else {
                        classroomAsideDetailBean = detail;
                        break;
                    }
                }
            }
        }

        if (classroomAsideDetailBean != null) {
            HLog.d(TAG, "classroomAsideDetailBean:" + classroomAsideDetailBean.toString());
            // Removal happens after the loop has ended, so the list is not modified while it is
            // being iterated.
            classroomAsideDetailBeans.remove(classroomAsideDetailBean);
            AsidePlayStatusBean asidePlayStatusBean = new AsidePlayStatusBean();
            asidePlayStatusBean.setAsideId(classroomAsideDetailBean.getAsideId());
            asidePlayStatusBean.setAsideName(classroomAsideDetailBean.getAsideName());
            asidePlayStatusBean.setAsideTime(classroomAsideDetailBean.getAsideTime());
            asidePlayStatusBean.setAsideUrl(classroomAsideDetailBean.getAsideUrl());
            asidePlayStatusBean.setTaskType(classroomAsideDetailBean.getTaskType());

            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setType(160003);
            socketMessage.setData(GsonUtil.toJsonStr(asidePlayStatusBean));
            MessageHandleForServerHelper.getInstance().doHandleMsg(socketMessage);
        }
    }
}
