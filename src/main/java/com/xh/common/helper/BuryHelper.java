/*
 * Builds analytics records (bury points) for classroom events, serializes each one with GsonUtil
 * and passes the JSON to DataCollectionHelper.setBury under one of the string codes declared here.
 * Most builders take their identity fields from ClassRoomConfig when RoleJudgmentHelper reports a
 * teacher client, and from StudentClassRoomConfig otherwise. RTC events take two steps:
 * getCommonRtcEngineBean fills the shared fields, the caller adds event details, and
 * setRtcEngineBury sends the result. Only the classroom-duration record also calls
 * DataCollectionUtil.dumpBury afterwards.
 */
package com.xh.common.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.commbean.ClassRoomBury;
import com.xh.commbean.RtcStateBury;
import com.xh.commbean.SyncBreakOffBury;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkUtil;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuryHelper {
    /**
     * 同步断开点位
     */
    private static final String SYNC_BOUND_OFF = "10245";
    /**
     * 课程时长
     */
    private static final String CLASS_DURATION_TIME = "10172";

    /**
     * 用云课校流量下载课件
     */
    public static final String BURY_TYPE_RESOURCE_DOWN_YKT = "10281";
    /**
     *用练云课流量下载课件
     */
    public static final String BURY_TYPE_RESOURCE_DOWN_LYK = "10282";
    /**
     *用百分云流量下载课件
     */
    public static final String BURY_TYPE_RESOURCE_DOWN_BFY = "10283";


    /**
     * 网络（流量）质量不好
     */
    public static final String AUDIO_STATE_QUALITY = "10246";

    /**
     * 断开连接
     */
    public static final String CONNECTION_LOST = "10247";

    /**
     * 发生错误
     */
    public static final String ON_ERROR = "10248";

    /**
     * 离开网络
     */
    public static final String ON_LEAVE_CHANNEL = "10250";

    /**
     * 重新加入
     */
    public static final String ON_REJOIN_SUCCESS = "10251";

    /**
     * 设置课堂时长点位
     *
     * @param courseStartTime 课程开始时间
     */
    public static void setClassroomDurationBury(long courseStartTime, List<Map<Integer, Long>> beginOrEndTime) {
        // The begin and end timestamps span the whole course, while durationSeconds counts only
        // the summed online intervals. The two values can therefore differ when the client was
        // offline part of the time.
        ClassRoomBury sdkOutBury = new ClassRoomBury();
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            sdkOutBury.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        } else {
            sdkOutBury.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        }
        sdkOutBury.setBeginTimestamp(courseStartTime);
        long endTime = System.currentTimeMillis();
        sdkOutBury.setEndTimestamp(endTime);
        // Seconds of actual presence, summed from the recorded intervals by getDurationTime.
        long durationTime = getDurationTime(beginOrEndTime);
        sdkOutBury.setDurationSeconds(durationTime);
        String json = GsonUtil.toJsonStr(sdkOutBury);
        LLog.d("xhhyj", "设置课程时长：" + json);
        DataCollectionHelper.setBury(1, CLASS_DURATION_TIME, json);
        // Called right after setBury so that the duration record is flushed.
        DataCollectionUtil.dumpBury();
    }

    /**
     * Sums every valid interval in milliseconds and divides once at the end, truncating toward
     * zero. For example, [{0:1000, 1:61500}, {0:70000, 1:70000}] gives 60500 + 0 (the second
     * interval is not positive, so it is logged and skipped) = 60500 ms, which returns 60. A null
     * or empty list returns 0.
     */
    private static long getDurationTime(List<Map<Integer, Long>> beginOrEndTime) {
        long duration = 0;
        if (beginOrEndTime != null && beginOrEndTime.size() > 0) {
            for (Map<Integer, Long> time : beginOrEndTime) {
                // Each entry must hold exactly two keys. If key 0 or 1 is missing, get returns
                // null and the unboxing throws; the catch below handles that, and only that entry
                // is dropped.
                if (time != null && time.size() == 2) {
                    try {
                        // key 0 为开始时间，key 1 为结束时间
                        long startTime = time.get(0);
                        long endTime = time.get(1);
                        long temp = endTime - startTime;
                        if (temp > 0) {
                            duration += temp;
                        } else {
                            HLog.d("xhhyj", "课堂在线时间统计出错:start:" + startTime + ",end:" + endTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HLog.d("xhhyj", "获取统计时间错误:" + e.getMessage());
                    }
                } else {
                    HLog.d("xhhyj", "课堂在线时间存储错误");
                }
            }
        }
        return duration / 1000;
    }


    /**
     * 记录学生端同步断开点位
     *
     * @param action
     * @param object
     */
    public static void setStudentSyncBoundOffBury(String action, Object object, int type) {
        // A sync break-off is recorded only for this action when the payload is Boolean false. A
        // true value or a payload of any other type is ignored.
        if (action.equals("update_student_noconnection_status")) {
            if (object instanceof Boolean) {
                Boolean status = (Boolean) object;
                if (!status) {
                    setSyncBoundOffBury(type);
                }
            }
        }
    }

    /**
     * The type value is stored unchanged as synchronizeStatus. Every status field is written as
     * the string "1" or "0", and the timestamp is the current time in milliseconds as a string.
     */
    public static void setSyncBoundOffBury(int type) {
        SyncBreakOffBury bury = new SyncBreakOffBury();
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            bury.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
            bury.setChannelName(ClassRoomConfig.getInstance().getClassroomName());
            bury.setUserRole("主播");
            // For a teacher, channelStatus reflects the student box connection. For a student, it
            // reflects StudentWebSocketHelper.checkOnlineOnly().
            bury.setChannelStatus(TeacherWebSocketHelper.getInstance().getBoxConnectStatus() ? "1" : "0");//学生盒子是否连接
            bury.setUserId(String.valueOf(ClassRoomConfig.getInstance().getUserId()));
        } else {
            bury.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
            bury.setChannelName(StudentClassRoomConfig.getInstance().getClassName());
            bury.setUserRole("观众");
            bury.setChannelStatus(StudentWebSocketHelper.getInstance().checkOnlineOnly() ? "1" : "0");
            bury.setUserId(String.valueOf(StudentClassRoomConfig.getInstance().getStudentId()));
        }
        bury.setSynchronizeStatus(String.valueOf(type));
        boolean networkAvailable = NetWorkUtil.isNetworkAvailable();
        bury.setNetworkStatus(networkAvailable ? "1" : "0");
        bury.setTimestamp(String.valueOf(System.currentTimeMillis()));
        String json = GsonUtil.toJsonStr(bury);
        HLog.d("BuryHelper", json);
        DataCollectionHelper.setBury(1, SYNC_BOUND_OFF, json);
    }


    /**
     * rtc引擎回调点位
     */
    public static void setRtcEngineBury(String buryCode, RtcStateBury rtcStateBury) {
        // The bean is normally one built by getCommonRtcEngineBean, and buryCode is one of the RTC
        // constants above, such as CONNECTION_LOST or ON_ERROR.
        String json = GsonUtil.toJsonStr(rtcStateBury);
        HLog.d("BuryHelper", json);
        DataCollectionHelper.setBury(1, buryCode, json);
    }

    /**
     * 通用Rtc引擎bean
     *
     * @param channelName
     * @return
     */
    public static RtcStateBury getCommonRtcEngineBean(String channelName) {
        // Fills only the fields shared by all RTC events: classroom, class name, role, user and
        // the current time. The caller sets the event-specific fields before passing the bean to
        // setRtcEngineBury.
        RtcStateBury rtcStateBury = new RtcStateBury();
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            rtcStateBury.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
            rtcStateBury.setClassName(ClassRoomConfig.getInstance().getClassroomName());
            rtcStateBury.setUserRole("主播");
            rtcStateBury.setUserId(String.valueOf(ClassRoomConfig.getInstance().getUserId()));
        } else {
            rtcStateBury.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
            rtcStateBury.setClassName(StudentClassRoomConfig.getInstance().getClassName());
            rtcStateBury.setUserRole("观众");
            rtcStateBury.setUserId(String.valueOf(StudentClassRoomConfig.getInstance().getStudentId()));
        }
        rtcStateBury.setChannelName(channelName);
        rtcStateBury.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        return rtcStateBury;
    }

    /**
     * 资源下载点位（进行管理平台的流量分析）
     */
    public static void setResourceDownloadBury(String resourceId, int resourceType) {
        // Download traffic is recorded only for non-student clients; a student client returns
        // without writing anything.
        if (RoleJudgmentHelper.getInstance().isStudentClient() ) {
            return;
        }
        Map<String, Object> commonBury = new HashMap<>();
        commonBury.put("ResourceID", resourceId);
        commonBury.put("ResourceType", resourceType);
        String json = GsonUtil.toJsonStr(commonBury);
        HLog.d("BuryHelper", json);
        // The code defaults to BURY_TYPE_RESOURCE_DOWN_YKT. The app checks run in order, so if
        // isLianYunKeApp is true the LYK code wins even when isBaiFenYunApp is also true.
        String buryCode = BURY_TYPE_RESOURCE_DOWN_YKT;
        if (RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            //练云课
            buryCode = BURY_TYPE_RESOURCE_DOWN_LYK;
        } else if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            //百分云
            buryCode = BURY_TYPE_RESOURCE_DOWN_BFY;
        }
        DataCollectionHelper.setBury(1, buryCode, json);
    }

}
