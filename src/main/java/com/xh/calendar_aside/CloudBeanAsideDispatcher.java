/*
 * Decides when to play an aside during a cloud-bean task, using the class submission rate and the
 * elapsed time. Time ticks from the base class and submission counts passed to update() both run
 * the same check. Each check picks at most one aside whose rule is met and ranks candidates by
 * hand-in threshold. It removes that aside from the shared list so it plays only once, then posts
 * a play-status message to the server message handler. init must run first, because it fills the
 * list that is checked.
 */
package com.xh.calendar_aside;

import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.calendar_sed.bean.AsidePlayStatusBean;
import com.xh.calendar_sed.bean.AsideRuleBean;
import com.xh.calendar_sed.bean.ClassroomAsideDetailBean;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.GsonUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

public class CloudBeanAsideDispatcher extends TaskAsideDispatcher {

    private static String TAG = "CloudBeanAsideDispatcher";
    private int submitCount; //  提交的人数
    /**
     * Divisor used by update; init resets it to 1, so the rate equals 100 times the submit count.
     */
    private int totalCount = 1;  // 要完成提交的人数
    /**
     * Percentage compared against each rule's hand-in threshold; init resets it to 0.
     */
    private float submitRate = 0;  // 提交人数百分比

    @Override
    public void onTimeUpdate(long time) {
        super.onTimeUpdate(time);
        updateInner();
    }

    @Override
    public void init(TaskDetail taskDetail, List<ClassroomAsideDetailBean> asideDetailBeans) {
        super.init(taskDetail, asideDetailBeans);
        totalCount = 1;
        submitRate = 0;
    }


    /**
     * Recomputes the rate and re-runs the check right away, so a new submission can trigger an
     * aside between time ticks; with totalCount 1, submit 1 gives a rate of 100.
     */
    public void update(int submit) {
        submitCount = submit;
        submitRate = (float) (100 * submitCount) / totalCount;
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
            // When andOr is 1, every active condition must hold; otherwise any single one is
            // enough.
            boolean and = rule.getAndOr() == 1;
            int total = 0;
            int ready = 0;

            // A hand-in value of -1 marks the condition as unused; total counts only the active
            // conditions.
            if (rule.getHandIn() != -1) {
                total++;
                int type = rule.getHandInType();
                // Type 1 is ready once the rate reaches the threshold, and any other type is ready
                // while the rate is below it; with threshold 50 and rate 60, type 1 is ready and
                // type 0 is not.
                if ((submitRate >= rule.getHandIn()) == (type == 1)) {
                    ready++;
                }
            }

            int offset = rule.getOffset();  // 流逝
            if (offset != -1) {
                total++;
                // Offset is in milliseconds and time is compared in whole seconds, so an offset of
                // 5500 matches once the time reaches 5, even if a tick is missed.
                boolean t = getTime() >= offset / 1000;
                if (t) {
                    ready++;
                }
            }

            Log.e(TAG, "and:" + and + " conditions:" + total + " result:" + ready);
            // With AND and no active conditions, ready and total are both 0, so the aside
            // qualifies at once; with OR it never qualifies.
            if ((and && ready == total) || (!and && ready != 0)) {
                // Qualifying asides are merged one at a time, so the result depends on
                // compareAside's preference and on list order.
                closestDTO = compareAside(closestDTO, currentDTO, submitRate);
            }
        }

        if (closestDTO != null) {
            HLog.d(TAG, "submitRate:" + submitRate + "time:" + getTime());
            HLog.d(TAG, "classroomAsideDetailBean:" + closestDTO.toString());
            // Removal happens after the loop has ended, so the list is not changed while it is
            // being iterated; the removed aside cannot be chosen on later ticks.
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

    /**
     * Prefers an aside that has a hand-in threshold over one without. When both have thresholds,
     * it keeps the one nearer the current rate. When neither has one, it keeps the one found
     * first.
     */
    private ClassroomAsideDetailBean compareAside(ClassroomAsideDetailBean closestDTO, ClassroomAsideDetailBean currentDTO, float rate) {
        if (closestDTO == null) {
            return currentDTO;
        }
        if (closestDTO.getAsideRule().getHandIn() == -1 && currentDTO.getAsideRule().getHandIn() == -1) {
            return closestDTO;
        } else if (closestDTO.getAsideRule().getHandIn() != -1 && currentDTO.getAsideRule().getHandIn() != -1) {
            return getClosestRateAside(closestDTO, currentDTO, rate);
        } else {
            if (closestDTO.getAsideRule().getHandIn() == -1) {
                return currentDTO;
            } else {
                return closestDTO;
            }
        }
    }

    /**
     * With a rate of 60 and thresholds 50 and 80, the distances are 10 and 20, so the 50 aside is
     * kept; on a tie the earlier one wins.
     */
    private ClassroomAsideDetailBean getClosestRateAside(ClassroomAsideDetailBean closestDTO, ClassroomAsideDetailBean currentDTO, float handInRate) {
        float closestClassRate = Math.abs(closestDTO.getAsideRule().getHandIn() - handInRate);
        float currentClassRate = Math.abs(currentDTO.getAsideRule().getHandIn() - handInRate);
        if (closestClassRate > currentClassRate) {
            return currentDTO;
        } else {
            return closestDTO;
        }
    }
}
