/*
 * Keeps one shared session for a task's markpoints: the markpoint list, an interaction count, and
 * two countdowns (interaction and pause) run by RemainTimerTask. Callers set the list with
 * setDotList, then call resetData. resetData either restores a saved CalendarSecondaryBean or
 * loads durations from the TaskDetail database, and both paths start a 3-second progress upload
 * loop through the helper listener. Playback progress passed to onProgressChanged fires each
 * unsent markpoint once when its whole second is reached. getCalendarSecondaryBean takes a
 * snapshot of the fields for saving, and clearData resets them.
 */
package com.xh.calendar_secondary.helper;

import android.os.Handler;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.synchronous.synplayer.bean.SynPlayerBean;
import com.xh.calendar_secondary.CalendarSecondaryUtils;
import com.xh.calendar_secondary.bean.CalendarSecondaryBean;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.signtip.task.RemainTimerTask;

import java.util.ArrayList;
import java.util.List;

public class CalendarSecondaryHelper {

    /**
     * Receives dot, restore, type and upload callbacks; once this is null, the upload loop stops
     * at its next tick.
     */
    private ICalendarSecondaryHelperListener iCalendarSecondaryHelperListener;

    /**
     * setDotList stores the caller's list by reference, so clearData's clear() also empties that
     * caller-owned list.
     */
    private List<MarkpointStuRes> markpointStuRes = new ArrayList<>();
    /**
     * Progress reports whose task id differs from this one are ignored by onProgressChanged.
     */
    private String mTaskId = "";
    //交互总数
    private int interactionCount;
    //主观题
    private int interactionMainCount;
    //交互总时长
    private long interactionTotalTime;
    //暂停总时长
    private long pauseTotalTime;

    private ICalendarSecondaryTimeListener iCalendarSecondaryTimeListener;

    /**
     * Rebuilt on every start; each tick writes the remaining value back into interactionTotalTime,
     * so a restart resumes from that point.
     */
    private RemainTimerTask interactionTimerTask;
    /**
     * Set by pauseTime to record which timers were running, so that reStartTime restarts only
     * those.
     */
    private boolean isInteractionTimerStart = false;
    private boolean isPauseTimerStart = false;
    private RemainTimerTask.OnTimerListener interactionTimerListener;

    private RemainTimerTask pauseTimerTask;
    private RemainTimerTask.OnTimerListener pauseTimerListener;

    /**
     * The handler and runnable drive the upload loop; a null handler makes uploadProgress create a
     * new one on the calling thread's Looper.
     */
    private Handler handler;
    private Runnable runnable;

    //记录当前状态
    private int curType;
    //结束状态
    private int status;
    private int offsetTime;
    /**
     * Last progress value; getUnitSecond divides it by 100 for whole-second comparisons.
     */
    private int curOffset;
    private String eventId;

    private TaskDetail taskDetail;
    private CalendarSecondaryBean calendarSecondaryBean;

    /**
     * Holder-class idiom: the JVM creates the single instance when the holder class is first
     * initialized on the first call.
     */
    public static CalendarSecondaryHelper getInstance() {
        return CalendarSecondaryHelper.CalendarSecondaryHelperHoder.calendarSecondaryHelper;
    }


    private static class CalendarSecondaryHelperHoder {
        private static CalendarSecondaryHelper calendarSecondaryHelper = new CalendarSecondaryHelper();
    }

    private CalendarSecondaryHelper() {
    }

    public void setDotList(String taskId, List<MarkpointStuRes> markpointStuResList) {
        this.mTaskId = taskId;
        this.markpointStuRes = markpointStuResList;
        // Dropping the handler makes the next uploadProgress build a new Handler.
        handler = null;
    }

    private void setData() {
        // Restores only when resetData kept a TaskDetail and bean for this same task, which
        // happens only when the saved offset was non-zero; otherwise the session starts fresh.
        boolean isRenewData = taskDetail != null && TextUtils.equals(mTaskId, taskDetail.getTaskId()) && calendarSecondaryBean != null;
        if (isRenewData) {
            HLog.d("xhhyj", "二级行事例恢复：calendarSecondaryBean:  " + calendarSecondaryBean.toString());
            interactionCount = calendarSecondaryBean.getInteractionCount();
            curType = calendarSecondaryBean.getCurType();
            interactionTotalTime = calendarSecondaryBean.getInteractionTotalTime();
            pauseTotalTime = calendarSecondaryBean.getPauseTotalTime();
            // The main count is always recomputed from the current markpoint list, never taken
            // from the saved bean.
            interactionMainCount = CalendarSecondaryUtils.getInteractionCount(markpointStuRes);
            curOffset = calendarSecondaryBean.getCurOffset();
            status = calendarSecondaryBean.getStatus();
            offsetTime = calendarSecondaryBean.getOffsetTime();
            eventId = calendarSecondaryBean.getEventId();
            // Types 16 and 14 both resume as 14, and the markpoint at the saved offset is marked
            // sent so checkEvent will not fire it again.
            if (curType == 16 || curType == 14) {
                MarkpointStuRes markpoint = getResFromOffset(curOffset);
                if (markpoint != null)
                    markpoint.setSended(true);
                curType = 14;
            }
            // A saved event id is replayed through resetSecondCalendar, and the interaction
            // countdown restarts from the saved remaining time even when no helper listener is
            // set.
            if (!TextUtils.isEmpty(eventId)) {
                MarkpointStuRes markpointStuRes = getResFromEventId(eventId);
                if (markpointStuRes != null) {
                    if (iCalendarSecondaryHelperListener != null) {
                        iCalendarSecondaryHelperListener.resetSecondCalendar(calendarSecondaryBean.getmTaskId(), curType, markpointStuRes, status, offsetTime);
                        markpointStuRes.setSended(true);
                    }
                    startInteraction();
                }
            }
            if (iCalendarSecondaryHelperListener != null)
                iCalendarSecondaryHelperListener.setSecondType();
            // Type 13 resumes the pause countdown and tells the listener that playback is stopped.
            if (curType == 13) {
                startPause();
                if (iCalendarSecondaryHelperListener != null) {
                    this.iCalendarSecondaryHelperListener.setPlaying(false);
                }
            }
        } else {
            interactionCount = 0;
            curType = 0;
            TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
            if (taskDetail != null) {
                // Lengths are stored in minutes and kept in seconds here, e.g. 5 → 300. With no
                // TaskDetail row, both durations keep their current values (0 after clearData).
                interactionTotalTime = taskDetail.getInteractionLength() * 60;
                pauseTotalTime = taskDetail.getPauseLength() * 60;
                HLog.d("xhhyj", "互动时长:" + interactionTotalTime + ",暂停时长:" + pauseTotalTime);
            }
            interactionMainCount = CalendarSecondaryUtils.getInteractionCount(markpointStuRes);
            if (iCalendarSecondaryHelperListener != null)
                iCalendarSecondaryHelperListener.setSecondType();
        }
        // Both paths start the periodic upload.
        uploadProgress();
    }

    /**
     * When bean is non-null, taskDetail must be non-null, because it is dereferenced in the id
     * check.
     */
    public void resetData(TaskDetail taskDetail, CalendarSecondaryBean bean) {
        if (bean != null && TextUtils.equals(bean.getmTaskId(), taskDetail.getTaskId())) {
            curOffset = bean.getCurOffset();
            curType = bean.getCurType();
            // At offset 0 nothing is stored, so setData takes the fresh path.
            if (curOffset != 0) {
                this.taskDetail = taskDetail;
                this.calendarSecondaryBean = bean;
            }
            // Worked example: saved type 13 at offset 5000 gives isPlaying false, so mode 3 is
            // sent with offset 5000. Type 0, 14 or 16, or offset 0, sends mode 4.
            boolean isPlaying = curType == 16
                    || curOffset == 0 || curType == 0
                    || curType == 14;
            HLog.d("xhhyj", "恢复到curOffset:" + curOffset + ",是否播放：" + isPlaying);
            ContextMessage.sendMsg("code_send_syn_play_show_explain", GsonUtil.toJsonStr(new SynPlayerBean(false, !isPlaying ? 3 : 4, curOffset, "")));
        } else {
            // Without a matching bean, mode 4 is sent at offset 0.
            ContextMessage.sendMsg("code_send_syn_play_show_explain", GsonUtil.toJsonStr(new SynPlayerBean(false, 4, 0, "")));
        }
        setData();
    }

    public void clearData() {
        interactionCount = 0;
        interactionMainCount = 0;
        interactionTotalTime = 0;
        pauseTotalTime = 0;
        // Clearing the listener lets the already-posted upload runnable see null and stop
        // rescheduling.
        iCalendarSecondaryHelperListener = null;
        curType = 0;
        status = 0;
        offsetTime = 0;
        curOffset = 0;
        eventId = "";
        taskDetail = null;
        calendarSecondaryBean = null;
        handler = null;
        runnable = null;
        // Clears in place rather than replacing the list, so the list passed to setDotList is
        // emptied too.
        if (markpointStuRes != null && markpointStuRes.size() > 0)
            markpointStuRes.clear();
        HLog.d("xhhyj", "退出同步，数据清理");
    }

    public void onProgressChanged(String taskId, int process) {
        if (TextUtils.equals(taskId, this.mTaskId))
            checkEvent(process);
    }

    /**
     * 到达未发起的打点位置时发起打点
     */
    private void checkEvent(int process) {
        curOffset = process;
        if (markpointStuRes != null && markpointStuRes.size() > 0) {
            for (int i = 0; i < markpointStuRes.size(); i++) {
                MarkpointStuRes markpointStuRes = this.markpointStuRes.get(i);
                // Compares whole seconds: progress 1234 and offset 1299 both give 12 and match,
                // while offset 1300 gives 13 and does not. At most one markpoint fires per call,
                // the first unsent match in list order.
                if (!markpointStuRes.isSended() && getUnitSecond(process) == getUnitSecond(markpointStuRes.getOffset())) {
                    HLog.d("xhhyj", "发起打点eventId:" + markpointStuRes.getEventId() + ",offset:" + markpointStuRes.getOffset() + ",Progress:" + process);
                    // Marked sent before the callback so that repeated progress within the same
                    // second cannot fire it twice.
                    markpointStuRes.setSended(true);
                    if (iCalendarSecondaryHelperListener != null)
                        iCalendarSecondaryHelperListener.initiateDot(mTaskId, markpointStuRes);
                    break;
                }
            }
        }
    }

    /**
     * 每3秒上报一次进度
     */

    private void uploadProgress() {
        // Each run reschedules itself 3000 ms later while a helper listener is set; with a null
        // listener it drops the handler and stops.
        if (handler == null) handler = new Handler();
        if (runnable == null) runnable = new Runnable() {
            @Override
            public void run() {
                if (iCalendarSecondaryHelperListener != null) {
                    iCalendarSecondaryHelperListener.upLoadProgress(false);
                    uploadProgress();
                } else {
                    handler = null;
                }
            }
        };
        handler.postDelayed(runnable, 3000L);
    }

    public void startUploadProgress(boolean isOpen) {
        if (isOpen) {
            HLog.d("xhhyj", "开启上报...");
            uploadProgress();
        } else {
            HLog.d("xhhyj", "关闭上报...");
            // Removes pending posts of the runnable; opening again posts a new one.
            if (runnable != null && handler != null)
                handler.removeCallbacks(runnable);
        }
    }


    /**
     * 根据eventId进行查询
     *
     * @return MarkpointStuRes
     */
    private MarkpointStuRes getResFromEventId(String eventId) {
        if (markpointStuRes != null && markpointStuRes.size() > 0) {
            for (int i = 0; i < markpointStuRes.size(); i++) {
                MarkpointStuRes markpointStuRes = this.markpointStuRes.get(i);
                if (TextUtils.equals(eventId, markpointStuRes.getEventId())) {
                    return markpointStuRes;
                }
            }
        }
        return null;
    }

    /**
     * 根据offset进行查询
     */
    private MarkpointStuRes getResFromOffset(int offset) {
        if (markpointStuRes != null && markpointStuRes.size() > 0) {
            for (int i = 0; i < markpointStuRes.size(); i++) {
                MarkpointStuRes markpointStuRes = this.markpointStuRes.get(i);
                // Matches on the whole second like checkEvent and ignores the sent flag.
                if (getUnitSecond(offset) == getUnitSecond(markpointStuRes.getOffset())) {
                    return markpointStuRes;
                }
            }
        }
        return null;
    }

    /**
     * 换算秒数
     */

    public int getUnitSecond(int process) {
        // Integer division truncates, e.g. 199 → 1 and 200 → 2.
        return process / 100;
    }


    /**
     * 开始互动计时（自习课只回调互动数）
     */
    public void startInteraction() {
        // Self-study classes only report the counts and run no timer.
        boolean isSelf = StudentClassRoomConfig.getInstance().isTypeSelf();
        if (isSelf) {
            if (iCalendarSecondaryTimeListener != null)
                iCalendarSecondaryTimeListener.onInteractionCountCallback(interactionCount,interactionMainCount);
            return;
        }
        // The listener is created once and reused by every later timer.
        if (interactionTimerListener == null) {
            interactionTimerListener = new RemainTimerTask.OnTimerListener() {

                @Override
                public void onRemain(long remainValue) {
                    interactionTotalTime = remainValue;
                    // Negative remaining values are clamped to 0.
                    if (interactionTotalTime <= 0) interactionTotalTime = 0;

                    if (iCalendarSecondaryTimeListener != null) {
                        iCalendarSecondaryTimeListener.onInteractionTimeCallback(interactionTotalTime * 1000,interactionCount,interactionMainCount);
                        // The timer stops itself at zero only when a time listener is set.
                        if (interactionTotalTime <= 0) {
                            stopInteraction();
                        }
                    }
                }
            };
        }
        // Any running task is cleared first so only one interaction countdown ticks.
        if (interactionTimerTask != null) stopInteraction();
        this.interactionTimerTask = new RemainTimerTask(interactionTotalTime, interactionTimerListener);
    }

    public long getInteractionTotalTime() {
        return interactionTotalTime;
    }

    /**
     * 互动计时结束
     */
    public void stopInteraction() {
        if (interactionTimerTask != null) {
            interactionTimerTask.clearAll();
            interactionTimerTask = null;
        }
    }

    /**
     * 暂停所有的计时器
     */
    public void pauseTime() {
        // Stopping discards each task, but its remaining value has already been written back by
        // onRemain.
        if (interactionTimerTask != null) {
            isInteractionTimerStart = true;
            stopInteraction();
        } else {
            isInteractionTimerStart = false;
        }
        if (pauseTimerTask != null) {
            isPauseTimerStart = true;
            stopPause();
        } else {
            isPauseTimerStart = false;
        }
    }

    /**
     * 恢复所有计时器
     */
    public void reStartTime() {
        if (isInteractionTimerStart) {
            startInteraction();
        }
        if (isPauseTimerStart) {
            startPause();
        }
    }

    /**
     * 获取当前数据,保存
     */

    public CalendarSecondaryBean getCalendarSecondaryBean() {
        // The snapshot saved here is what resetData and setData read back on restore.
        return new CalendarSecondaryBean(mTaskId, interactionTotalTime, interactionCount, pauseTotalTime, curType, curOffset, status, eventId, offsetTime);
    }

    public int getCurOffset() {
        return curOffset;
    }



    /**
     * 暂停 设置暂停时长
     */
    public void startPause() {
        // Self-study classes run no pause countdown.
        boolean isSelf = StudentClassRoomConfig.getInstance().isTypeSelf();
        if (isSelf) {
            HLog.d("xhhyj", "自习课不需要计时");
            return;
        }

        if (pauseTimerListener == null) {
            pauseTimerListener = new RemainTimerTask.OnTimerListener() {

                @Override
                public void onRemain(long remainValue) {
                    pauseTotalTime = remainValue;
                    if (pauseTotalTime <= 0) pauseTotalTime = 0;

                    if (iCalendarSecondaryTimeListener != null) {
                        iCalendarSecondaryTimeListener.onPauseTimeCallback(pauseTotalTime * 1000);
                        if (pauseTotalTime <= 0) {
                            stopPause();
                        }
                    }
                }
            };
        }
        if (pauseTimerTask != null) {
            stopPause();
        }
        // The countdown starts from the current remaining pause time, which is 0 if none was
        // loaded.
        this.pauseTimerTask = new RemainTimerTask(pauseTotalTime, pauseTimerListener);
    }

    public void stopPause() {
        if (pauseTimerTask != null) {
            pauseTimerTask.clearAll();
            pauseTimerTask = null;
        }
    }

    public void interactionAdd() {
        interactionCount++;
    }

    /**
     * In the new auto class mode, the count becomes the 1-based list position of the markpoint
     * with this id, e.g. the third markpoint gives 3. An unknown id leaves the count unchanged. In
     * other modes the count increments.
     */
    public void interactionAdd(String eventId) {
        if (StudentClassRoomConfig.getInstance().isNewAutoClass()) {
            if (markpointStuRes != null && markpointStuRes.size() > 0) {
                for (int i = 0; i < markpointStuRes.size(); i++) {
                    MarkpointStuRes markpointStuRes = this.markpointStuRes.get(i);
                    if (TextUtils.equals(eventId, markpointStuRes.getEventId())) {
                        interactionCount = i + 1;
                        break;
                    }
                }
            }
        } else {
            interactionCount++;
        }
    }

    public int getCurType() {
        return curType;
    }

    public void setCurType(int curType) {
        this.curType = curType;
        HLog.d("xhhyj", "设置当前type:" + curType);
        if (iCalendarSecondaryHelperListener != null) {
            // A type change triggers an immediate upload marked as self-sent, in addition to the
            // 3-second loop.
            iCalendarSecondaryHelperListener.upLoadProgress(true);
        }
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        HLog.d("wwz"," 行事例 setEventId： "+eventId);
        this.eventId = eventId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status, int offsetTime) {
        this.status = status;
        this.offsetTime = offsetTime;
    }

    public boolean isPauseFinish() {
        // Also true before any pause length has been loaded.
        return pauseTotalTime <= 0;
    }

    public long getPauseTotalTime() {
        return pauseTotalTime;
    }

    public ICalendarSecondaryHelperListener getiCalendarSecondaryHelperListener() {
        return iCalendarSecondaryHelperListener;
    }

    public void setiCalendarSecondaryHelperListener(ICalendarSecondaryHelperListener iCalendarSecondaryHelperListener) {
        this.iCalendarSecondaryHelperListener = iCalendarSecondaryHelperListener;
    }

    public ICalendarSecondaryTimeListener getiCalendarSecondaryTimeListener() {
        return iCalendarSecondaryTimeListener;
    }

    public void setiCalendarSecondaryTimeListener(ICalendarSecondaryTimeListener iCalendarSecondaryTimeListener) {
        this.iCalendarSecondaryTimeListener = iCalendarSecondaryTimeListener;
    }

    public interface ICalendarSecondaryTimeListener {
        /**
         * The listeners above pass the remaining value multiplied by 1000.
         */
        void onInteractionTimeCallback(long seconds,int interactionTotal,int interactionSubjective);

        void onPauseTimeCallback(long seconds);

        boolean onSchemeClickCallback(int count);

        void onInteractionCountCallback(int interactionTotal,int interactionSubjective);
    }

    public interface ICalendarSecondaryHelperListener {
        void initiateDot(String taskId, MarkpointStuRes markpointStuRes);

        void resetSecondCalendar(String taskId, int curType, MarkpointStuRes markpointStuRes, int status, int offsetTime);

        void setSecondType();

        void upLoadProgress(boolean isSelfSend);

        void setPlaying(boolean isPlaying);
    }
}
