/*
 * Holds classroom session state in one shared instance reached through getInstance, with two kinds
 * of storage behind its accessors. Plain fields keep per-session values such as the classroom id,
 * desktop ids, task data, preset-class data and video lock timing. User, school, permission, scale
 * and sync values are instead written through XHSPUtil under fixed string keys, some built from
 * the user id or a classroom id. clearAllConfig returns many of the per-session fields and a few
 * stored flags to their starting values in one call. Predicates such as isOldClassRoom,
 * isOldVersion and isFormalLive derive modes from these values, so they depend on the matching
 * setters having run first.
 */
package com.xh.business_module.classroomconfig;

import android.text.TextUtils;

import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassRoomConfig {

    /**
     * The single shared instance; getInstance is the only place it is assigned, and only while it
     * is still null, so once created it is never replaced.
     */
    private static ClassRoomConfig classRoomConfig;

    private String folderId;
    private String taskId;
    private String taskName;
    private boolean isSchoolMode;
    private long startTime;
    private int currentTaskType;
    private boolean isToday;

    private long enterClassRoomTime;

    private int versionCode;

    private int prepareToolTaskSize;

    private int teaAreaHeight;

    private int teaAreaWidth;

    private int teaHeight;

    private int teaWidth;

    private String classroomName;

    /**
     * Set to null by clearAllConfig, so callers reading it after a reset must handle null rather
     * than an empty list.
     */
    private ArrayList<ClassDetailRelationResponseBean> extraStudents;

    private ArrayList<ClassDetailRelationResponseBean> tempExtraStudents;

    private int dotStyle;//点阵模式, 0：旧，1：新

    public static final int NEW_VERSION_CODE = 550; //课堂版本号小于此值皆为旧版课堂

    public static final int NEW_DOT_STYLE = 1;

    public static final int OLD_DOT_STYLE = 0;

    private String versionName;

    private String currentPptPageUrl = "";

    private boolean isSmartClass; //智慧课堂/自主课堂

    public boolean isPlayAct = false;//是否正在互动课堂

    public boolean isSynState; //是否正在同步课件教案

    /**
     * The method is itself synchronized, so every call takes the class lock before the first null
     * check; the inner block then checks null again before creating the one instance that all
     * callers share.
     */
    public static synchronized ClassRoomConfig getInstance() {
        if (classRoomConfig == null) {
            synchronized (ClassRoomConfig.class) {
                if (classRoomConfig == null) {
                    classRoomConfig = new ClassRoomConfig();
                }
            }
        }

        return classRoomConfig;
    }

    public int getCurrentTaskType() {
        return currentTaskType;
    }

    public void setCurrentTaskType(int currentTaskType) {
        this.currentTaskType = currentTaskType;
    }

    public boolean isPlayAct() {
        return isPlayAct;
    }

    /**
     * Kept apart from isPlayAct; only setInPlaying changes this flag.
     */
    private boolean isInPlaying;

    public void setPlayAct(boolean playAct) {
    }


    public boolean isInPlaying() {
        return isInPlaying;
    }

    public void setInPlaying(boolean inPlaying) {
        isInPlaying = inPlaying;
    }

    private boolean isCalling;//是否正在通话

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean calling) {
        // The log reads the field before it is reassigned, so it records the state being replaced
        // rather than the new one.
        HLog.d("ClassRoomConfig", "通话状态 isCalling： " + isCalling);
        this.isCalling = calling;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPrepareToolTaskSize() {
        return prepareToolTaskSize;
    }

    public void setPrepareToolTaskSize(int prepareToolTaskSize) {
        this.prepareToolTaskSize = prepareToolTaskSize;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public int getDotStyle() {
        return dotStyle;
    }

    public void setDotStyle(int dotStyle) {
        this.dotStyle = dotStyle;
    }

    /**
     * Only the stored classroom versionCode decides the result; the local app version is read just
     * for the log. For example 549 gives true and 550 gives false, and an unset versionCode of 0
     * counts as old.
     */
    public boolean isOldClassRoom() {
        int localVersionCode = XHAppUtil.getVersionCode();//当前应用的版本号
        HLog.d("cb", "课堂详情versionCode是:" + this.versionCode + "当前版本code:" + localVersionCode);
        return this.versionCode < NEW_VERSION_CODE;
    }

    /**
     * Reads the public version field, not versionCode; after clearAllConfig sets version to 0 this
     * returns true until version is set to 510 or more.
     */
    public boolean isOldVersion() {
        return version < 510;
    }

    public boolean isSmartClass() {
        return isSmartClass;
    }

    public void setSmartClass(boolean smartClass) {
        isSmartClass = smartClass;
    }

    private HashMap<String, String> subTaskIdRelationMap;//资源id和教案id的关联Map

    public HashMap<String, String> getSubTaskIdRelationMap() {
        return subTaskIdRelationMap;
    }

    public void setSubTaskIdRelationMap(HashMap<String, String> subTaskIdRelationMap) {
        this.subTaskIdRelationMap = subTaskIdRelationMap;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public boolean isSchoolMode() {
        return isSchoolMode;
    }

    public void setSchoolMode(boolean schoolMode) {
        isSchoolMode = schoolMode;
    }

    /**
     * In-memory address that clearAllConfig resets to an empty string; it is separate from the
     * value that setBoxIpAddress stores under box_ws_ip.
     */
    private String schoolModeBoxIpAddress = "";

    public String getSchoolModeBoxIpAddress() {
        return schoolModeBoxIpAddress;
    }

    public void setSchoolModeBoxIpAddress(String schoolModeBoxIpAddress) {
        this.schoolModeBoxIpAddress = schoolModeBoxIpAddress;
    }

    public ArrayList<ClassDetailRelationResponseBean> getTempExtraStudents() {
        return tempExtraStudents;
    }

    public void setTempExtraStudents(ArrayList<ClassDetailRelationResponseBean> tempExtraStudents) {
        this.tempExtraStudents = tempExtraStudents;
    }

    public long getEnterClassRoomTime() {
        return enterClassRoomTime;
    }

    public void setEnterClassRoomTime(long enterClassRoomTime) {
        this.enterClassRoomTime = enterClassRoomTime;
    }

    public ArrayList<ClassDetailRelationResponseBean> getExtraStudents() {
        return extraStudents;
    }

    public void setExtraStudents(ArrayList<ClassDetailRelationResponseBean> extraStudents) {
        this.extraStudents = extraStudents;
    }

    /**
     * Goes through getSafeStr first, so a null or empty address is stored as an empty string.
     */
    public void setBoxIpAddress(String boxIpAddress) {
        XHSPUtil.put("box_ws_ip", getSafeStr(boxIpAddress));
    }

    public String getBoxIpAddress() {
        return XHSPUtil.getString("box_ws_ip");
    }

    /**
     * Also part of the storage key that get/setClassTimeLong build, so a change here changes which
     * class length is read.
     */
    public void setUserId(int userId) {
        XHSPUtil.put("teacher_userId", userId);
    }

    public int getUserId() {
        return XHSPUtil.getInt("teacher_userId");
    }

    private String classRoomId = "";

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getClassRoomId() {
        return classRoomId;
    }


    /**
     * 保存老师进入课堂的 教室DeskTopId 默认设为预备课状态
     */
    private String teacherClassroomClassforbeginsDesktopId = "";
    /**
     * Current default desktop id; it changes only through the private setter, called from
     * setClassRoomViewpagerDefaultPosition and clearAllConfig.
     */
    private String deskTopId = "";
    private String prepareClassDesktopId = "";

    private void setCurrentDefaultClassRoomDeskTopId(String deskTopId) {
        this.deskTopId = deskTopId;
    }

    public String getCurrentDefaultClassRoomDeskTopId() {
        return deskTopId;
    }

    public void setBeginClassDesktopId(String beginClassDesktopId) {
        teacherClassroomClassforbeginsDesktopId = beginClassDesktopId;
    }

    private int classRoomViewpagerDefaultPosition = 0;

    /**
     * Position 0 copies the prepare-class desktop id into deskTopId and position 1 copies the
     * begin-class id; any other value stores the position but leaves deskTopId unchanged. The copy
     * is taken at call time, so a later change to either source id is not reflected until this
     * runs again.
     */
    public void setClassRoomViewpagerDefaultPosition(int classRoomViewpagerDefaultPosition) {
        HLog.e("cb", "setClassRoomViewPager:" + classRoomViewpagerDefaultPosition);
        if (classRoomViewpagerDefaultPosition == 0) {
            setCurrentDefaultClassRoomDeskTopId(getPrepareClassRoomDeskTopId());
        } else if (classRoomViewpagerDefaultPosition == 1) {
            setCurrentDefaultClassRoomDeskTopId(getBeginClassRoomDeskTopId());
        }
        this.classRoomViewpagerDefaultPosition = classRoomViewpagerDefaultPosition;
    }

    public int getClassRoomViewpagerDefaultPosition() {
        return classRoomViewpagerDefaultPosition;
    }


    public String getBeginClassRoomDeskTopId() {
        return teacherClassroomClassforbeginsDesktopId;
    }

    public void setPrepareClassDesktopId(String prepareClassDesktopId) {
        this.prepareClassDesktopId = prepareClassDesktopId;
    }

    public String getPrepareClassRoomDeskTopId() {
        return prepareClassDesktopId;
    }

    /**
     * 清除所有课堂相关配置
     */
    public void clearAllConfig() {
        // Desktop ids are cleared before setClassRoomViewpagerDefaultPosition(0) runs further
        // down, so that call copies an already empty prepare-class id into deskTopId.
        setClassRoomId("");
        setBeginClassDesktopId("");
        setCurrentDefaultClassRoomDeskTopId("");
        setPrepareClassDesktopId("");
        setTeacherOnline("");
        setPptSyncStatus(false);
        setCurrentPptPageUrl("");
        setSchoolModeBoxIpAddress("");
        setSchoolMode(false);
        // Both student lists become null here, not empty.
        setExtraStudents(null);
        setTempExtraStudents(null);
        setEnterClassRoomTime(0L);
        setClassroomName("");
        setClassInvalid(0);

        setIsPreSetClass(false);
        setPreSetClassRoomId("");
        setPreSetClassTimeLong(0);
        setBeforehandSignState(false);
        // Besides storing position 0, this re-copies the now empty prepare-class id into
        // deskTopId.
        setClassRoomViewpagerDefaultPosition(0);

        setActiveClassOver(false);
        setAttendClass(0);
        setIsToday(false);
        setStartTime(0);
        // Written directly because there is no setter; with version at 0, isOldVersion reports
        // true afterwards.
        version = 0;
        // This flag lives in XHSPUtil storage, so the reset also clears the stored value and makes
        // every formal-class predicate return false.
        setIsFormalClass(false);
        setFormalClassType(0);
        setHistoryClass(0);
        setCurrentTaskType(0);
    }


    /**
     * Unlike the setter, this treats any position other than 0 as the begin-class page, so a
     * position of 2 returns the begin-class id.
     */
    public String getDesktopIdByViewPagerPosition() {
        int position = getClassRoomViewpagerDefaultPosition();
        //根据viewPager进入的不同页，使用不同的DesktopId    0：预备课，1：上课
        return position == 0 ? getPrepareClassRoomDeskTopId() : getBeginClassRoomDeskTopId();
    }

    /**
     * The second log reads the value back through getSchoolId, showing what storage returns right
     * after the write.
     */
    public void setSchoolId(int schoolId) {
        ZhLog.logNoToSave("获取平台用户信息：*************" + schoolId);
        XHSPUtil.put("school_id", schoolId);
        ZhLog.logNoToSave("获取平台用户信息：*************" + getSchoolId());
    }

    public int getSchoolId() {
        return XHSPUtil.getInt("school_id");
    }

    public void setNickName(String nickName) {
        XHSPUtil.put("nick_name", getSafeStr(nickName));
    }

    public String getNickName() {
        return XHSPUtil.getString("nick_name");
    }

    public void setServiceMacId(String serviceMacId) {
        XHSPUtil.put("serviceMacId", getSafeStr(serviceMacId));
    }

    public String getServiceMacId() {
        return XHSPUtil.getString("serviceMacId");
    }

    private String teachernlinePersonIds = "";

    /**
     * Kept as the raw string passed in; clearAllConfig sets it to an empty string.
     */
    public void setTeacherOnline(String onlineStr) {
        teachernlinePersonIds = onlineStr;
    }

    public String getTeacherOnline() {
        return teachernlinePersonIds;
    }

    public int getChatUserId() {
        return XHSPUtil.getInt("teacher_current_chatmsg_userid");
    }

    public void setChatUserId(int userId) {
        XHSPUtil.put("teacher_current_chatmsg_userid", userId);
    }

    private boolean teacherPptSyncStatus = false;

    public void setPptSyncStatus(boolean syncStatus) {
        teacherPptSyncStatus = syncStatus;
    }

    public void setRecordSoundStatus(boolean syncStatus) {
        XHSPUtil.put("teacher_record_sound_sync_status", syncStatus);
    }

    public boolean getRecordSoundStatus() {
        return XHSPUtil.getBoolean("teacher_record_sound_sync_status");
    }

    public boolean getPptSyncStatus() {
        return teacherPptSyncStatus;
    }

    /**
     * Stored under teacher_ppt_sync_status, which is separate from the in-memory flag behind
     * get/setPptSyncStatus.
     */
    public void setPdfSyncStatus(boolean syncStatus) {
        XHSPUtil.put("teacher_ppt_sync_status", syncStatus);
    }

    public boolean getPdfSyncStatus() {
        return XHSPUtil.getBoolean("teacher_ppt_sync_status");
    }


    public String getCurrentPptPageUrl() {
        return currentPptPageUrl;
    }

    public void setCurrentPptPageUrl(String currentPptPageUrl) {
        this.currentPptPageUrl = currentPptPageUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public boolean isAgoraVoice() {
        return true;
    }

    public void setAgoraVoice(boolean agoraVoice) {
        XHSPUtil.put("voice_test", agoraVoice);
    }

    public void setSelfScareSize(float scareSize) {
        XHSPUtil.put("selfScareSize", scareSize);
    }

    /**
     * A stored value of 0 is returned as 1.0f, so callers never get a zero scale factor from this
     * getter.
     */
    public float getSelfScareSize() {
        float selfscaresize = XHSPUtil.getFloat("selfScareSize");
        if (selfscaresize == 0) {
            selfscaresize = 1.0f;
        }

        return selfscaresize;
    }

    public void setScareSize(float scareSize) {
        XHSPUtil.put("TeaScareSize", scareSize);
        HLog.i("chf", "setScareSize " + scareSize);
    }

    /**
     * Same zero-to-1.0f fallback as getSelfScareSize, under a different key.
     */
    public float getScareSize() {
        float scaresize = XHSPUtil.getFloat("TeaScareSize");
        if (scaresize == 0) {
            scaresize = 1.0f;
        }
        return scaresize;
    }

    public void setFeedBackPermission(boolean hasFeedBackPermission) {
        XHSPUtil.put("teacher_feed_back_permission", hasFeedBackPermission);
    }

    public boolean getFeedBackPermission() {
        // Returns false when the key has never been written.
        return XHSPUtil.get("teacher_feed_back_permission", false);
    }

    public void setSchoolName(String schoolName) {
        XHSPUtil.put("teacher_school_name", getSafeStr(schoolName));
    }

    public String getSchoolName() {
        return XHSPUtil.get("teacher_school_name", "");
    }

    public void setTeacherStartTime() {
        XHSPUtil.put("teacher_start_page_time", System.currentTimeMillis());
    }

    public long getTeacherStartTime() {
        // When nothing was stored yet, the current time is returned, so the result is never a
        // missing value.
        return XHSPUtil.get("teacher_start_page_time", System.currentTimeMillis());
    }

    public void setClassTimeLong(int classTimeLong) {
        // The key appends the current user id, so with user id 12 the key is
        // teacher_create_time_long12; setUserId must run first for each teacher to get their own
        // value.
        XHSPUtil.put("teacher_create_time_long" + getUserId(), classTimeLong);
    }

    public int getClassTimeLong() {
        // Falls back to 45 when this user has no stored length.
        return XHSPUtil.get("teacher_create_time_long" + getUserId(), 45);
    }

    /**
     * Held in memory only and reset to 0 by clearAllConfig.
     */
    private int classRoomInvalid = 0;

    public void setClassInvalid(int invalid) {
        classRoomInvalid = invalid;
    }

    public int getClassInvalid() {
        return classRoomInvalid;
    }

    public boolean getActionEyeState(String classroomId) {
        // The classroom id itself is the storage key, and the state defaults to false when absent.
        return XHSPUtil.get(classroomId, false);
    }

    public void setActionEyeState(String classroomId, boolean eyeState) {
        XHSPUtil.put(classroomId, eyeState);
    }

    public void removeActionEyeState(String classroomId) {
        // Removes only when the key exists, so calling it for an unknown classroom does nothing.
        if (XHSPUtil.contains(classroomId)) {
            XHSPUtil.remove(classroomId);
        }
    }

    public void setTeaPlayerProgress(int progress) {
        XHSPUtil.put("tea_current_player_progress", progress);
    }

    public int getTeaPlayerProgress() {
        return XHSPUtil.get("tea_current_player_progress", 0);
    }

    public boolean getTeaLeavePermission() {
        // Defaults to true when no permission was ever stored.
        return XHSPUtil.get("TEA_leave_permission", true);
    }

    public void putTeaLeavePermission(boolean permission) {
        XHSPUtil.put("TEA_leave_permission", permission);
    }


    private String classPreSetClassId = "";
    private int classPreSetTimeLong = 0;
    private boolean classPreSetClass = false;

    public void setPreSetClassRoomId(String preSetClassRoomId) {
        classPreSetClassId = preSetClassRoomId;
    }

    public String getPreSetClassRoomId() {
        return classPreSetClassId;
    }

    public void setIsPreSetClass(boolean isPreSetClass) {
        classPreSetClass = isPreSetClass;
    }

    public boolean getIsPresetClass() {
        return classPreSetClass;
    }

    public void setPreSetClassTimeLong(int timeLong) {
        classPreSetTimeLong = timeLong;
    }

    public int getPreSetClassTimeLong() {
        return classPreSetTimeLong;
    }

    /**
     * Suffix appended to the classroom id, so classroom abc uses the key abcprepareToolKey.
     */
    private final String PREPARE_TOOL_key = "prepareToolKey";

    //实时保存当前滚动的工具
    public void putPrepareToolScroll(String classroomId, SynCommonDetailBean.SynScrollBean synScrollBean) {
        // The scroll bean is stored as a JSON string and rebuilt by getPrepareToolScroll.
        XHSPUtil.put(classroomId + PREPARE_TOOL_key, JsonUtil.toJsonString(synScrollBean));
    }

    //返回当前滚动的工具
    public SynCommonDetailBean.SynScrollBean getPrepareToolScroll(String classroomId) {
        String key = classroomId + PREPARE_TOOL_key;
        // Returns null when nothing was saved for this classroom; otherwise the stored JSON is
        // parsed back into a SynScrollBean.
        if (XHSPUtil.contains(key)) {
            String value = XHSPUtil.get(key, "");
            return JsonUtil.parseObject(value, SynCommonDetailBean.SynScrollBean.class);
        } else {
            return null;
        }
    }

    //移除当前滚动的工具
    public void removePrepareToolScroll(String classroomId) {
        String key = classroomId + PREPARE_TOOL_key;
        if (XHSPUtil.contains(key)) {
            XHSPUtil.remove(key);
        }
    }

    //是否可以返回上一个页面
    private boolean canBreak = true;

    public boolean isCanBreak() {
        return canBreak;
    }

    public void setCanBreak(boolean canBreak) {
        this.canBreak = canBreak;
    }

    //课堂是否是正式课
    public void setIsFormalClass(boolean isFormalClass) {
        // Kept in XHSPUtil storage, which isFormalClass and all formal-type predicates read back.
        XHSPUtil.put("class_formal_type", isFormalClass);
    }

    public boolean isFormalClass() {
        return XHSPUtil.get("class_formal_type", false);
    }

    /**
     * Turns null or empty input into an empty string, so the XHSPUtil writes that use it never
     * store null.
     */
    public String getSafeStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public boolean getBeforehandSignState() {
        return classBeforehandSignStatus;
    }

    /**
     * In-memory flag that clearAllConfig resets to false.
     */
    private boolean classBeforehandSignStatus = false;

    public void setBeforehandSignState(boolean state) {
        classBeforehandSignStatus = state;
    }

    private boolean isActiveClassOver;

    public void setActiveClassOver(boolean activeClassOver) {
        isActiveClassOver = activeClassOver;
    }

    public boolean isActiveClassOver() {
        return isActiveClassOver;
    }

    //课堂是否上过课
    private int attendClass;

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }

    public int getAttendClass() {
        return attendClass;
    }


    //视频相关
    /**
     * 短视频锁屏结束时间
     */
    public long endForCwpLockedTime = 0L;

    /**
     * 过期的时间
     */
    public long endForCwpLockedExpired = -1L;

    /**
     * 视频短视频时间限时的结束时间
     */
    public String endVideoLimitTime = "";

    /**
     * 视频限时时限
     */
    public long videoLimitTime;
    /**
     * 是否需要限时
     */
    public int hasTimeLimit = 0;

    /**
     * Cleared by resetVideo together with the other video fields.
     */
    public boolean isAutoLockVideo;


    /**
     * Restores the video lock fields to their declared starting values; videoLimitTime is not
     * included and keeps its value.
     */
    public void resetVideo() {
        endForCwpLockedTime = 0L;
        endForCwpLockedExpired = -1L;
        endVideoLimitTime = "";
        isAutoLockVideo = false;
        hasTimeLimit = 0;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Public and separate from versionCode; isOldVersion compares it with 510 and clearAllConfig
     * sets it to 0.
     */
    public int version;

    private int formalClassType; //0:正式直播课，1：正式班课，2：正式1对1，3：自动创建课堂

    public void setFormalClassType(int formalClassType) {
        this.formalClassType = formalClassType;
    }


    /**
     * Each formal predicate needs both the stored formal flag and the type code, so type 0 alone
     * gives false when the stored flag is false.
     */
    public boolean isFormalLive() {
        return isFormalClass() && formalClassType == 0;
    }

    /**
     * True for type 1, 2 or 3 when the formal flag is set; type 0, the formal live class, is the
     * only formal type left out.
     */
    public boolean isOutLineClass() {
        return isFormalToClass() || isAutoClass() || isFormalToOne();
    }

    public boolean isFormalToClass() {
        return isFormalClass() && formalClassType == 1;
    }

    //自动创建课堂
    public boolean isAutoClass() {
        return isFormalClass() && formalClassType == 3;
    }

    public boolean isFormalToOne() {
        return isFormalClass() && formalClassType == 2;
    }

    public int getLastCreateCourseType() {
        // Returns -1 when no course type has been stored.
        return XHSPUtil.get("last_create_course_type", -1);
    }

    public void setLastCreateCourseType(int type) {
        XHSPUtil.put("last_create_course_type", type);
    }

    private int historyClass;
    /**
     * Only a historyClass of exactly 1 makes isHistoryClass true; 0, which clearAllConfig sets,
     * and any other value give false.
     */
    private static final int HISTORY_CLASS_VALUE = 1;

    public boolean isHistoryClass() {
        return historyClass == HISTORY_CLASS_VALUE;
    }

    public void setHistoryClass(int historyClass) {
        this.historyClass = historyClass;
    }

    /**
     * Static access to the 550 threshold that isOldClassRoom compares against.
     */
    public static int getNewVersionCode() {
        return NEW_VERSION_CODE;
    }

}
