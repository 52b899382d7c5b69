/*
 * Holds one calendar's ordered list of schemes together with its report, and walks through that
 * list. init() must run first: it reads the report, drops type-13 sign tasks when the classroom is
 * in auto-class mode, and fixes maxSchemeSize. getNextScheme then advances progressIndex,
 * isLastOne tests it, and setSchemeStateBean uses it to classify the current scheme.
 * changeTaskStatus realigns the index to the reported progress and updates show flags on stored
 * task details.
 */
package com.xh.calendar_service.bean;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import frame.utils.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CalendarBean {

    /**
     * -1 means no scheme has been reached yet, so the first getNextScheme call returns index 0.
     */
    private int progressIndex = -1;

    private SchemeStateBean schemeStateBean;

    private List<Scheme> taskInfoDTOS;


    private CalendarProgressBean calendarProgressBean;

    private ServiceReportBean reportDTO;

    private boolean signed;

    /**
     * List size taken after init's filtering; it bounds both getNextScheme and isLastOne.
     */
    private int maxSchemeSize;

    /*默认值为空，当有结束签到任务时，将被它的ID重新复制*/
    private String endSignTaskId = "";

    /**
     * True only when auto-class is off and exactly two type-13 tasks are in the list. isLastOne
     * then treats the second-to-last scheme as the last.
     */
    private boolean haveEndTaskScheme;

    public CalendarBean() {

    }


    /**
     * Requires reportDTO to be set, since it is dereferenced without a check.
     */
    public void init() {
        if (null == taskInfoDTOS) {
            taskInfoDTOS = new ArrayList<>();
        }
        calendarProgressBean = reportDTO.getReportBean();
        signed = reportDTO.isSignIn();
        if (null == calendarProgressBean) {
            calendarProgressBean = new CalendarProgressBean();
        }
        // 这里的目的就是为了过滤课的时候，要将结束签到任务过滤掉。
        boolean autoClass = StudentClassRoomConfig.getInstance().isAutoClass();
        // count includes removed tasks, and endSignTaskId ends up as the last type-13 id in list
        // order. With types [13, 2, 26, 13] and auto-class off, count is 2, haveEndTaskScheme is
        // true and maxSchemeSize is 4. With auto-class on, the list becomes [2, 26] and count is
        // still 2, but haveEndTaskScheme is false.
        int count = 0;
        Iterator<Scheme> iterator = taskInfoDTOS.iterator();
        while (iterator.hasNext()) {
            Scheme task = iterator.next();
            if (task.getTaskType() == 13) {
                if (autoClass) {
                    iterator.remove();
                }
                count++;
                endSignTaskId = task.getTaskId();
            }
        }
        haveEndTaskScheme = (!autoClass && count == 2);

        maxSchemeSize = taskInfoDTOS.size();
    }


    /**
     * When isSend is false, progressIndex moves to the list entry that matches both the task id
     * and the index of the reported scheme; with no match it keeps its old value. The resulting
     * target id then decides the show flags on the task details queried for the current desk id.
     */
    public void changeTaskStatus(boolean isSend) {
        Scheme scheme = calendarProgressBean.getScheme();
        if (scheme != null) {
            String taskId = scheme.getTaskId();
            if (!isSend) {
                int size = taskInfoDTOS.size();
                for (int i = 0; i < size; i++) {
                    Scheme scheme1 = taskInfoDTOS.get(i);
                    if (TextUtil.equals(scheme1.getTaskId(), taskId) && scheme1.getIndex() == scheme.getIndex()) {
                        progressIndex = i;
                        break;
                    }
                }
            }
            // 护眼任务取前面最近一个非护眼任务的ID，没有则为空
            int i = progressIndex;
            if (scheme.getTaskType() == 26) {
                --i;
                if (i < 0) {
                    taskId = "";
                } else {
                    taskId = "";
                    for (int j = i; j >= 0; j--) {
                        Scheme scheme1 = taskInfoDTOS.get(j);
                        if (scheme1.getTaskType() != 26) {
                            taskId = scheme1.getTaskId();
                            break;
                        }
                    }
                }
            }
            StuRelationManager.StuRelation stuRelation = StuRelationManager.getStuRelation();
            String deskId = "";
            if (null != stuRelation) {
                deskId = stuRelation.getDesktopId();
            }
            boolean isHide = true;
            TaskDetailDaoHelper instance = TaskDetailDaoHelper.getInstance();
            ArrayList<TaskDetail> taskDetails = instance.queryAllTaskByDescCreateTimeByStudent(deskId, true);
            // An empty detail list or an empty target id, such as a type-26 scheme with no earlier
            // non-26 entry, leaves every show flag untouched.
            if (Utils.isListEmpty(taskDetails)) return;
            if (TextUtils.isEmpty(taskId)) return;
            int size = taskDetails.size();
            HLog.d("changeTaskStatus", "realTaskId:" + taskId);
            // Walks from the last detail to the first. Every non-type-13 detail up to and
            // including the match gets 1, and those after it get 0. For details [A, B, C] with
            // target B, the result is C 1, B 1, A 0; with no match, all get 1.
            for (int j = size - 1; j >= 0; j--) {
                TaskDetail bean = taskDetails.get(j);
                if (bean.getTaskType() != 13L) {
                    bean.setShowStatus(isHide ? 1 : 0);
                }
                HLog.d("changeTaskStatus", "taskId:" + bean.getTaskId() +
                        ",index=" + bean.getIndex());
                if (TextUtils.equals(bean.getTaskId(), taskId)) {
                    isHide = false;
                }
            }
        }
    }

    /**
     * Returns null without moving when at the last index. This also covers an empty list, since -1
     * equals 0 - 1.
     */
    public Scheme getNextScheme() {
        if (progressIndex == maxSchemeSize - 1) {
            return null;
        }
        progressIndex++;
        return taskInfoDTOS.get(progressIndex);
    }

    public boolean isLastOne() {
        if (haveEndTaskScheme) {
            return progressIndex == maxSchemeSize - 2;
        }
        return progressIndex == maxSchemeSize - 1;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    /**
     * Clamps a negative progressIndex to 0 as a side effect, and throws on an empty list because
     * index 0 is read. Task types not listed here keep DEFAULT_TYPE.
     */
    public void setSchemeStateBean() {
        schemeStateBean = new SchemeStateBean();
        schemeStateBean.setStatus(0);
        schemeStateBean.setLevel(1);
        int type = ISchemeStateType.DEFAULT_TYPE;
        if (progressIndex < 0) {
            progressIndex = 0;
        }
        int taskType = taskInfoDTOS.get(progressIndex).getTaskType();
        if (taskType == 13) {
            type = ISchemeStateType.SIGN_TYPE;
        } else if (taskType == 10 || taskType == 24) {
            type = ISchemeStateType.VIDEO_TYPE;
        } else if (taskType == 23) {
            type = ISchemeStateType.ASK_TYPE;
        } else if (taskType == 26) {
            type = ISchemeStateType.EYE_TYPE;
        } else if (taskType == 18) {
            type = ISchemeStateType.CLOUD_BEAN_TYPE;
        } else if (taskType == 2
                || taskType == 3
                || taskType == 8
                || taskType == 14
                || taskType == 11
                || taskType == 1
                || taskType == 4
        ) {
            type = ISchemeStateType.MATERIAL_TYPE;
        }
        schemeStateBean.setType(type);
    }

    public SchemeStateBean getSchemeStateBean() {
        return schemeStateBean;
    }

    public static SchemeStateBean getDefaultSchemeState() {
        SchemeStateBean schemeStateBean = new SchemeStateBean();
        schemeStateBean.setStatus(0);
        schemeStateBean.setLevel(1);
        int type = ISchemeStateType.DEFAULT_TYPE;
        schemeStateBean.setType(type);
        return schemeStateBean;
    }

    public List<Scheme> getTaskInfoDTOS() {
        return taskInfoDTOS;
    }

    public void setTaskInfoDTOS(List<Scheme> taskInfoDTOS) {
        this.taskInfoDTOS = taskInfoDTOS;
    }

    public CalendarProgressBean getCalendarProgressBean() {
        return calendarProgressBean;
    }

    public void setCalendarProgressBean(CalendarProgressBean calendarProgressBean) {
        this.calendarProgressBean = calendarProgressBean;
    }

    public ServiceReportBean getReportDTO() {
        return reportDTO;
    }

    public void setReportDTO(ServiceReportBean reportDTO) {
        this.reportDTO = reportDTO;
    }


    public boolean isSigned() {
        return signed;
    }

    /**
     * Scans from the end, so the last type-13 scheme is returned. Returns null when auto-class
     * init removed them all.
     */
    public Scheme getSignScheme() {
        if (!Utils.isListEmpty(taskInfoDTOS)) {
            for (int i = taskInfoDTOS.size() - 1; i >= 0; i--) {
                Scheme scheme = taskInfoDTOS.get(i);
                if (scheme.getTaskType() == 13) {
                    return scheme;
                }
            }
        }
        return null;
    }

    public int getMaxSchemeSize() {
        return maxSchemeSize;
    }

    public String getEndSignTaskId() {
        return endSignTaskId;
    }
}
