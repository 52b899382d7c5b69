/*
 * Coordinates a calendar's second-level events (lesson pause and play, interactions, link events,
 * rests) between the shared CalendarSecondaryHelper and a single ICalendarSecondaryEventDispense
 * receiver. The helper drives this class through the listener: initiateDot and setCurType set
 * dispenseStatus, and eventDispense turns that status and curMarkpointRes into helper state
 * changes and onStart, onClose or startPlayer calls on the receiver. upLoadProgress builds a
 * report whose text compares the helper's pause and interaction time totals with the snapshots
 * kept in pauseTime and eventOpenTime. startPlayer registers the listener and must run before
 * these callbacks arrive; stopPlayer detaches it. All state lives in one lazily created instance.
 */
package com.xh.calendar_secondary.manager;

import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.calendar_secondary.CalendarSecondaryUtils;
import com.xh.calendar_secondary.bean.CalendarSecondaryBean;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.calendar_secondary.helper.CalendarSecondaryHelper;
import com.xh.calendar_secondary.helper.TypeConvertHelper;
import com.xh.calendar_secondary.ui.ExcuteBtnLayout;
import com.xh.calendar_service.CalendarServiceManager;
import com.xh.calendar_service.bean.ServiceReportBean;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;

import java.util.List;

public class CalendarSecondaryManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private volatile static CalendarSecondaryManager instance;
    /**
     * Every forward to the receiver null-checks it, and startInteraction does nothing at all while
     * it is null.
     */
    private ICalendarSecondaryEventDispense iCalendarSecondaryEventDispense;
    /**
     * The open and close decisions in eventDispense and the ids in each report refer to this
     * marker; initiateDot and resetSecondCalendar replace it.
     */
    private MarkpointStuRes curMarkpointRes;

    //当前分发一级行事例类型
    private int dispenseStatus;
    //当前二级行事例类型
    private int curOpenEventType = 0;
    //当前暂停时间
    private long pauseTime = 0;
    //当前行事例打开全程时间
    private long eventOpenTime = 0;

    /**
     * Passed unchanged to every receiver callback and set together with curMarkpointRes.
     */
    private String mTaskId;

    /**
     * Callbacks that the helper invokes once setHelperListener has registered this object.
     */
    private CalendarSecondaryHelper.ICalendarSecondaryHelperListener listener = new CalendarSecondaryHelper.ICalendarSecondaryHelperListener() {
        @Override
        public void initiateDot(String taskId, MarkpointStuRes markpointStuRes) {
            CalendarSecondaryManager.this.curMarkpointRes = markpointStuRes;
            mTaskId = taskId;
            // Status 0 (SECOND_SCHEME_RESUME_STATUS) makes eventDispense open the new marker's
            // event.
            dispenseStatus = SECOND_SCHEME_RESUME_STATUS;
            eventDispense();
        }

        @Override
        public void upLoadProgress(boolean sedChange) {
            // Stays null unless sedChange is true, so an upload without a type change carries only
            // the scheme JSON.
            ServiceReportBean monitorReportBean = null;
            String sedSchemeJsonStr = getSedSchemeJsonStr();
            if (sedChange) {
                // Building the bean can move the pauseTime and eventOpenTime snapshots forward, so
                // each elapsed gap is reported once.
                monitorReportBean = getServiceReportBean();
                HLog.d("xhhyj","二级行事例上报：monitorReportBean:" + monitorReportBean.toString()+",---sedSchemeJsonStr:"+sedSchemeJsonStr);
            }
            CalendarServiceManager.getInstance().upLoadProgress(monitorReportBean, sedSchemeJsonStr);
        }

        @Override
        public void resetSecondCalendar(String taskId,int playType, MarkpointStuRes markpointStuRes,int reportType,int resetPosiitonSec) {
            CalendarSecondaryManager.this.curMarkpointRes = markpointStuRes;
            CalendarSecondaryManager.this.dispenseStatus = playType;
            // playType serves as both the dispatch status and the open event type.
            CalendarSecondaryManager.this.curOpenEventType = playType;
            CalendarSecondaryManager.this.mTaskId= taskId;

            // Sets the phase to 2 and retakes both time snapshots, so the next report measures
            // only from this reset.
            resetStatus();
            // With a null marker the fields above still change, but the receiver is not told.
            if (iCalendarSecondaryEventDispense != null&&markpointStuRes!=null){
                iCalendarSecondaryEventDispense.resetSecondCalendar(taskId,playType, markpointStuRes,reportType,resetPosiitonSec);
            }
        }

        @Override
        public void setSecondType() {
            if (iCalendarSecondaryEventDispense != null){
                iCalendarSecondaryEventDispense.resetSecondType();
            }
        }

        @Override
        public void setPlaying(boolean isPlaying) {
            if (iCalendarSecondaryEventDispense != null){
                iCalendarSecondaryEventDispense.setPlayStatus(isPlaying);
            }
        }

    };

    /**
     * The lock is taken only while instance is still null; the second check stops two threads from
     * each creating one.
     */
    public static CalendarSecondaryManager getInstance(){
        if (instance == null){
            synchronized (CalendarSecondaryManager.class){
                if (instance == null){
                    instance = new CalendarSecondaryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Phase read by getEventDescribe: 1 reports the event as opened, 2 as in interaction, 3 as
     * closed; 0 lets type 14 report playback.
     */
    private int interactionType = 0;

    private CalendarSecondaryManager() {
    }

    public void resetData(TaskDetail mTaskDetail, CalendarSecondaryBean calendarSecondaryBean) {
        CalendarSecondaryHelper.getInstance().resetData(mTaskDetail, calendarSecondaryBean);
    }

    public void setDotList(String taskId,List<MarkpointStuRes> markpointStuResList) {
        CalendarSecondaryHelper.getInstance().setDotList(taskId,markpointStuResList);
    }

    public void onProgressChanged(String taskId,int offset) {
        CalendarSecondaryHelper.getInstance().onProgressChanged(taskId,offset);
    }

    /**
     * Uses the helper's setCurType directly, so unlike this class's setCurType it records the type
     * without running eventDispense.
     */
    public void doReportSecondScheme(int planId, int type, int playStatus) {
        setStatus(type,playStatus);
        CalendarSecondaryHelper.getInstance().setCurType(planId);
    }

    public void setStatus(int type,int playStatus) {
        CalendarSecondaryHelper.getInstance().setStatus(type,playStatus);
    }

    /**
     * Example with a converted marker type of 5: status 0 opens type 5, a later status 5 closes
     * it, and status 12 closes a link; 13 and 14 only pause or resume the lesson.
     */
    private void eventDispense() {
        //当前事件状态：13 微课暂停，14 微课播放
        if (dispenseStatus == 13 || dispenseStatus == 14) {
            CalendarSecondaryHelper.getInstance().setCurType(dispenseStatus);
            if (dispenseStatus == 14) {
                CalendarSecondaryHelper.getInstance().stopPause();
                HLog.d("xhhyj", "事件发起type:" + dispenseStatus);
                if (iCalendarSecondaryEventDispense != null) {
                    iCalendarSecondaryEventDispense.startPlayer(true);
                }
            } else if (dispenseStatus == 13) {
                CalendarSecondaryHelper.getInstance().startPause();
                HLog.d("xhhyj", "事件发起type:" + dispenseStatus);
                if (iCalendarSecondaryEventDispense != null) {
                    iCalendarSecondaryEventDispense.startPlayer(false);
                }
            }
        } else {
            if (curMarkpointRes != null) {
                //新类型
                int curType = TypeConvertHelper.getNewEventType(curMarkpointRes.getEventType());
                //开
                if (dispenseStatus == SECOND_SCHEME_RESUME_STATUS) {
                    startInteraction(curMarkpointRes.getEventId(), curType);
                //非链接 关
                } else if (dispenseStatus == curType && curType != 12) {
                    CalendarSecondaryHelper.getInstance().stopInteraction();
                    // True when the attachment list is non-empty; only its first entry is opened.
                    boolean hasLink = false;
                    if (curMarkpointRes.getCwpMarkAttacthmentResList() != null && curMarkpointRes.getCwpMarkAttacthmentResList().size() > 0) {
                        hasLink = true;
                    }
                    if (iCalendarSecondaryEventDispense != null) {
                        // The last argument is true only when no link interaction follows this
                        // close.
                        iCalendarSecondaryEventDispense.onClose(mTaskId,curType, curMarkpointRes, !hasLink);
                        curOpenEventType = 0;
                    }
                    if (hasLink) {
                        // A link opens as type 12 under the attachment's own event id.
                        startInteraction(curMarkpointRes.getCwpMarkAttacthmentResList().get(0).getEventId(), 12);
                    } else {
                        if (curMarkpointRes.isHasRest()) {
                            // A rest opens with an empty event id, so startInteraction skips the
                            // helper's interactionAdd and startInteraction.
                            startInteraction( "", 16);
                        }
                    }
                //链接 关
                } else if (dispenseStatus == 12) {
                    CalendarSecondaryHelper.getInstance().stopInteraction();
                    if (iCalendarSecondaryEventDispense != null) {
                        iCalendarSecondaryEventDispense.onClose(mTaskId,12, curMarkpointRes, true);
                        curOpenEventType = 0;
                    }
                    if (curMarkpointRes.isHasRest()) {
                        startInteraction( "", 16);
                    }
                }
            }
        }
    }

    /**
     * The description is built first and may update the snapshots; both ids are empty strings when
     * there is no marker.
     */
    private ServiceReportBean getServiceReportBean() {
        String eventDescribe = getEventDescribe();
        LLog.d("xhhyj", "getEventDescribe():" + eventDescribe + ",curType:" + CalendarSecondaryHelper.getInstance().getCurType());
        // The reported type is the marker's raw event type, not the converted one.
        return new ServiceReportBean(curMarkpointRes == null ? "" : curMarkpointRes.getEventId(),
                curMarkpointRes == null ? "" : curMarkpointRes.getEventType() + "", eventDescribe);
    }

    private String getSedSchemeJsonStr() {
        return GsonUtil.toJsonStr(CalendarSecondaryHelper.getInstance().getCalendarSecondaryBean());
    }

    public static final int SECOND_SCHEME_PAUSE_STATUS = 1;
    public static final int SECOND_SCHEME_RESUME_STATUS = 0;
    public static final int SECOND_SCHEME_SUBMIT_STATUS = 2;

    /**
     * Checks run in order: 13 first, then 14 only in phase 0, then phases 1 to 3. Example:
     * pauseTime 120 and a current pause total of 90 give cur 30 and getGapTime(30000); the int
     * cast applies to cur before the multiply.
     */
    private String getEventDescribe() {
        String typeName = "";
        int curType = getCurType();
        if (curType == 13) {
            typeName = "微课暂停";
            pauseTime = CalendarSecondaryHelper.getInstance().getPauseTotalTime();
        } else if (curType == 14 && interactionType == 0) {
            // Positive only when the pause total has dropped since the last snapshot; zero or
            // negative gives the plain playback text.
            long cur = pauseTime - CalendarSecondaryHelper.getInstance().getPauseTotalTime();
            if (cur <= 0) {
                typeName = "微课播放";
            } else {
                typeName = "微课播放(暂停耗时：" + TimeUtil.getGapTime((int) cur * 1000) + ")";
            }
            // Refreshing the snapshot means the next playback report counts only pause time used
            // after this one.
            pauseTime = CalendarSecondaryHelper.getInstance().getPauseTotalTime();
        } else if (interactionType == 1) {
            typeName = CalendarSecondaryUtils.getNameFromType(curType) + "打开";
            eventOpenTime = CalendarSecondaryHelper.getInstance().getInteractionTotalTime();
        } else if (interactionType == 2) {
            typeName = "互动中";
        } else if (interactionType == 3) {
            // Resets the phase to 0, so a later type 14 report takes the playback branch.
            interactionType = 0;
            // A status of 14 is named under type 16 here.
            typeName = CalendarSecondaryUtils.getNameFromType(dispenseStatus == 14 ? 16 : dispenseStatus) + "关闭";
            long cur = eventOpenTime - CalendarSecondaryHelper.getInstance().getInteractionTotalTime();
            if (cur > 0) {
                typeName += "(互动耗时：" + TimeUtil.getGapTime((int) cur * 1000) + ")";
            }
            eventOpenTime = CalendarSecondaryHelper.getInstance().getInteractionTotalTime();
        } else {
            // Fallback text joins type and phase, e.g. type 5 in phase 0 gives "5 0".
            typeName = curType + " " + interactionType;
        }
        return typeName;
    }

    private void resetStatus() {
        interactionType = 2;
        pauseTime = CalendarSecondaryHelper.getInstance().getPauseTotalTime();
        eventOpenTime = CalendarSecondaryHelper.getInstance().getInteractionTotalTime();
    }

    /**
     * Refuses with a toast when the helper's interaction total is 0 or less, before any state
     * changes.
     */
    private void startInteraction(String eventId, int curType) {
        if (iCalendarSecondaryEventDispense != null) {
            if (CalendarSecondaryHelper.getInstance().getInteractionTotalTime() <= 0) {
                ToastUtils.showLong("互动时长已用完，此互动无法参与");
                HLog.d("xhhyj", "互动时长已用完 eventId:" + eventId + ",eventType:" + curType);
                return;
            }
            HLog.d("xhhyj", "开启互动mTaskId:" + mTaskId + ",eventId:" + eventId + ",eventType:" + curType);
            // Empty ids, as used for rests, skip the helper's interaction bookkeeping but still
            // open the event below.
            if (!TextUtils.isEmpty(eventId)) {
                CalendarSecondaryHelper.getInstance().interactionAdd(eventId);
                CalendarSecondaryHelper.getInstance().startInteraction();
            }
            // The phase is 1 during the helper calls and onStart, so a report built during them
            // describes an opening; it becomes 2 afterwards.
            interactionType = 1;
            CalendarSecondaryHelper.getInstance().setEventId(eventId);
            // Status is reset to (0, 0) before the new type is recorded.
            getInstance().setStatus(0,0);
            CalendarSecondaryHelper.getInstance().setCurType(curType);
            iCalendarSecondaryEventDispense.onStart(mTaskId,curType, curMarkpointRes);
            interactionType = 2;
            curOpenEventType = curType;
        }
    }


    /**
     * Posted to the main thread; curOpenEventType and curMarkpointRes are read when the runnable
     * runs, not when it is posted.
     */
    public void closeCurInteraction() {
        if (iCalendarSecondaryEventDispense != null) {
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    iCalendarSecondaryEventDispense.onClose(mTaskId,curOpenEventType, curMarkpointRes, true);
                }
            });
        }
    }


    public void setHelperListener() {
        CalendarSecondaryHelper.getInstance().setiCalendarSecondaryHelperListener(listener);
    }

    public void removeHelperListener() {
        CalendarSecondaryHelper.getInstance().setiCalendarSecondaryHelperListener(null);
    }

    /**
     * Unlike doReportSecondScheme this dispatches: 13 and 14 control playback, other values open
     * or close against curMarkpointRes.
     */
    public void setCurType(int planId) {
        dispenseStatus = planId;
        eventDispense();
    }

    public int getCurType() {
        return CalendarSecondaryHelper.getInstance().getCurType();
    }

    public int getStatus() {
        return CalendarSecondaryHelper.getInstance().getStatus();
    }

    public void pauseTime() {
        CalendarSecondaryHelper.getInstance().pauseTime();
    }

    public void reStartTime() {
        CalendarSecondaryHelper.getInstance().reStartTime();
    }

    /**
     * The listener is registered before the dot list is handed over, so any callback made while
     * the helper processes the list reaches this manager.
     */
    public void startPlayer(String taskId,List<MarkpointStuRes> dotList) {
        setHelperListener();
        setDotList(taskId,dotList);
    }

    public void setTimeListener(CalendarSecondaryHelper.ICalendarSecondaryTimeListener iCalendarSecondaryTimeListener) {
        CalendarSecondaryHelper.getInstance().setiCalendarSecondaryTimeListener(iCalendarSecondaryTimeListener);
    }

    public boolean isPauseFinish() {
        return CalendarSecondaryHelper.getInstance().isPauseFinish();
    }

    /**
     * Phase 3 holds only during the helper calls between these lines; the type then returns to 14
     * with an empty event id, and the phase ends at 0.
     */
    public void onEventClose() {
        getInstance().setStatus(0,0);
        interactionType = 3;
        CalendarSecondaryHelper.getInstance().setEventId("");
        CalendarSecondaryHelper.getInstance().setCurType(14);
        interactionType = 0;
    }

    public void startUploadProgress(boolean isOpen) {
        CalendarSecondaryHelper.getInstance().startUploadProgress(isOpen);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }


    /**
     * taskId is unused; only the listener is detached, while the receiver and this class's fields
     * are kept.
     */
    public void stopPlayer(String taskId) {
        removeHelperListener();
    }

    public ICalendarSecondaryEventDispense getiCalendarSecondaryEventDispense() {
        return iCalendarSecondaryEventDispense;
    }

    public void setiCalendarSecondaryEventDispense(ICalendarSecondaryEventDispense iCalendarSecondaryEventDispense) {
        this.iCalendarSecondaryEventDispense = iCalendarSecondaryEventDispense;
    }

    /**
     * Gets onStart for each opened event, onClose with doPlayer true when no link follows, and
     * startPlayer(true) for status 14 or false for 13.
     */
    public interface ICalendarSecondaryEventDispense {
        void onStart(String taskId,int playType, MarkpointStuRes markpointStuRes);

        void onClose(String taskId,int playType, MarkpointStuRes markpointStuRes, boolean doPlayer);

        void resetSecondCalendar(String taskId,int playType, MarkpointStuRes markpointStuRes, int reportType,int resetPosiitonSec);

        void resetSecondType();

        void setPlayStatus(boolean isPlaying);

        void startPlayer(boolean b);
    }

    /**
     * Passes straight to static ExcuteBtnLayout calls; no state in this class changes.
     */
    public void showScheme(boolean isShow, String msg, int secondType) {
        ExcuteBtnLayout.handleMsg(isShow, msg, secondType);
    }

    public void timeDown(int millisUntilFinished) {
        ExcuteBtnLayout.timeDown(millisUntilFinished);
    }

    /**
     * Clears only the helper's data; the marker, snapshots and phase held here are left as they
     * are.
     */
    public void clearHelperData() {
        CalendarSecondaryHelper.getInstance().clearData();
    }

}
