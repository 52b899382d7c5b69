/*
 * Holds the student side of the current classroom session in one shared instance obtained through
 * getInstance. Session data that must be read back later (classroom, desktop, teacher name, box
 * IP, sync-teacher ids, scale factors, sign states) is written through XHSPUtil under fixed string
 * keys. Short-lived flags (lock state, sign-out flags, formal-class type, desktop list) live only
 * in fields. Several getters check the client role on every call and, for an assistant, read from
 * ClassRoomConfig instead of the local keys. clearAllConfig returns most of this state to empty
 * values between classes.
 */
package com.xh.business_module.classroomconfig;

import android.text.TextUtils;

import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;

public class StudentClassRoomConfig {

    // 学生第一次上云朵的状态
    private int studentFirstCloudBeanStatus = -1;
    /**
     * 是否是新自动上课
     */
    public Boolean isNewAutoClass() {
        // Returns true whenever formalClassType is SELF_STUDY_CLASS, whether or not the formal
        // flag is set; isTypeSelf gives the same answer only when isFormalClass is also true. For
        // example, isFormClass false with type 5 gives true here and false from isTypeSelf.
        boolean isFormalToClass =  isFormalToClass();
        if (isFormalToClass) return false;
        return (formalClassType == FormalClassType.SELF_STUDY_CLASS);
    }
    /**
     * The single instance, created lazily by getInstance and then kept for the life of the
     * process.
     */
    private static StudentClassRoomConfig studentClassRoomConfig;
    /**
     * Kept only in memory, unlike the teacher name, which is written through XHSPUtil;
     * clearAllConfig sets it to 0.
     */
    private int teaUserId;
    private long enterClassRoomTime;
    /*学校模式 ，默认为学校模式*/
    private boolean isSchoolMode = true;

    /**
     * 本地boxIp 地址
     */
    private String schoolModeBoxIpAddress = "";

    /**
     * 正式课还是后台开课  默认后台开课
     */
    private boolean isFormClass;

    /*学生是否同步老师状态*/
    private boolean stuSyncStatus = false;
    // 是否带设备
    private boolean hasCamera = false;
    /**
     * 有没有笔记权限
     */
    private boolean hasNotePermission = true;
    /**
     * 拥有的桌面Id集合
     */
    private ArrayList<String> allDeskTopIds;

    private String taskId;

    public String schoolId;

    /**
     * Public and written directly; clearAllConfig sets it to 0, and isOldVersion compares it with
     * 510.
     */
    public int version;

    /**
     * 是否是智能板
     */
    private boolean isSmartClass;

    private String versionName;

    /**
     * 房间学生数量
     */
    private int upCount;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isSmartClass() {
        return isSmartClass;
    }

    public void setSmartClass(boolean smartClass) {
        isSmartClass = smartClass;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    @Deprecated
    public boolean isOldVersion() {
        // Strictly below 510 counts as old: version 509 gives true and 510 gives false. After
        // clearAllConfig sets version to 0, this returns true until a real version is stored.
        return version < 510;
    }

    // 是否是正式课
    private boolean isFormal;

    public boolean isFormal() {
        return isFormal;
    }

    public void setFormal(boolean formal) {
        isFormal = formal;
    }

    /**
     * 本地Ip
     *
     * @return string;
     */
    public String getSchoolModeBoxIpAddress() {
        return schoolModeBoxIpAddress;
    }

    public void setSchoolModeBoxIpAddress(String schoolModeBoxIpAddress) {
        this.schoolModeBoxIpAddress = schoolModeBoxIpAddress;
    }

    public static StudentClassRoomConfig getInstance() {
        // Every call takes the class lock, so the null check and creation cannot run on two
        // threads at once; the inner synchronized block re-enters the same lock.
        synchronized (StudentClassRoomConfig.class) {
            if (studentClassRoomConfig == null) {
                synchronized (StudentClassRoomConfig.class) {
                    if (studentClassRoomConfig == null) {
                        studentClassRoomConfig = new StudentClassRoomConfig();
                    }
                }
            }
            return studentClassRoomConfig;
        }
    }

    public long getEnterClassRoomTime() {
        return enterClassRoomTime;
    }

    public void setEnterClassRoomTime(long enterClassRoomTime) {
        this.enterClassRoomTime = enterClassRoomTime;
    }

    public boolean isSchoolMode() {
        return isSchoolMode;
    }

    public void setSchoolMode(boolean schoolMode) {
        isSchoolMode = schoolMode;
    }

    /**
     * 设置课堂ID
     */
    public void setClassRoomId(String classRoomId) {
        // Null or empty ids are stored as "", so reading the key back gives an empty string rather
        // than a null stored by this setter.
        XHSPUtil.put("stu_classroomId", getSafeStr(classRoomId));
    }

    /**
     * 设置课堂名称
     */
    public void setClassRoomName(String classRoomName) {
        XHSPUtil.put("stu_classroomName", getSafeStr(classRoomName));
    }

    public void setBoxIpAddress(String boxIpAddress) {
        XHSPUtil.put("box_ws_ip", getSafeStr(boxIpAddress));
    }

    public void setStudentForTeacherLocalAddress(String teacherLocalAddress) {
        XHSPUtil.put("student_for_teacher_local_address", getSafeStr(teacherLocalAddress));
    }

    public String getStudentForTeacherLocalAddress() {
        return XHSPUtil.getString("student_for_teacher_local_address");
    }

    public void setStuSchoolId(int schoolId) {
        XHSPUtil.put("stu_school_id", schoolId);
    }

    public int getStuSchoolId() {
        // The role is checked on each call, so the answer follows any role change. For an
        // assistant, setStuSchoolId still writes the local key, but this getter does not read that
        // key back.
        if (isAssistant()) {
            return ClassRoomConfig.getInstance().getSchoolId();
        } else {
            return XHSPUtil.getInt("stu_school_id");
        }
    }

    public void setTeacherId(int userId) {
        this.teaUserId = userId;
    }

    public String getTeacherName() {
        return XHSPUtil.getString("student_classroom_teacher_name");
    }

    public void setTeacherName(String teacherName) {
        XHSPUtil.put("student_classroom_teacher_name", getSafeStr(teacherName));
    }

    public int getTeacherId() {
        return teaUserId;
    }

    public String getBoxIpAddress() {
        if (isAssistant()) {
            return ClassRoomConfig.getInstance().getBoxIpAddress();
        } else {
            return XHSPUtil.getString("box_ws_ip");
        }
    }

    public String getClassRoomId() {
        return XHSPUtil.getString("stu_classroomId");
    }

    public String getClassName() {
        return XHSPUtil.getString("stu_classroomName");
    }

    public void setCurrentClassRoomDeskTopId(String deskTopId) {
        XHSPUtil.put("stu_deskTopId", getSafeStr(deskTopId));
    }

    public String getCurrentClassRoomDeskTopId() {
        return XHSPUtil.getString("stu_deskTopId");
    }

    public int getStudentId() {
        if (isAssistant()) {
            return ClassRoomConfig.getInstance().getUserId();
        } else {
            return XHSPUtil.getInt("student_userId");
        }
    }

    public void setStudentId(int studentId) {
        XHSPUtil.put("student_userId", studentId);
    }

    public int getChatUserId() {
        return XHSPUtil.getInt("student_current_userId");
    }

    public void setChatUserId(int userId) {
        XHSPUtil.put("student_current_userId", userId);
    }

    public void setNoviceVideoUrl(String url) {
        HLog.d("wwz", "听课说明url: " + url);
        XHSPUtil.put("novice_video_url", url);
    }

    public String getNoviceVideoUrl() {
        return XHSPUtil.getString("novice_video_url");
    }

    /**
     * Resets session state one setter at a time. Keys not listed here stay in place: student id,
     * nickname, school, scale sizes and the sync-teacher keys. clearSynConfig clears the
     * sync-teacher keys. The fields isFormal, formalClassType, taskId and
     * studentFirstCloudBeanStatus are also left unchanged.
     */
    public void clearAllConfig() {
        setClassRoomId("");
        setClassRoomName("");
        setCurrentClassRoomDeskTopId("");
        setTeacherId(0);
        setStudentForTeacherLocalAddress("");
        setChatUserId(0);
        setStuSyncStatus(false);
        setAllDeskTopIds(null);
        setSchoolModeBoxIpAddress("");
        // Sets school mode to false, while a freshly created instance starts with true.
        setSchoolMode(false);
        setEnterClassRoomTime(0);
        setBeforehandSignState(false);
        setSignOutTempStatus(false);
        setSignOutSuccess(false);
        setAgentVoiceDesktopId("");
        setAttendClass(0);
        // Code 0 maps to NONE. This also stores empty lock text and help text on the NONE
        // constant.
        setLockState(0, "", "");
        setIsFormalClass(false);
        setDealStartSign(false);
        // Assigned directly because there is no setter for version.
        version = 0;
        setUpCount(0);
    }

    /**
     * 设置同步老师的ID
     */
    public void setSynTeaId(int synTeaId) {
        XHSPUtil.put("syn_teacher_id", synTeaId);
    }

    /**
     * 设置同步老师的桌面ID
     */
    public void setSynTeaDesktopId(String synTeaDesktopId) {
        XHSPUtil.put("syn_teacher_desktop_id", getSafeStr(synTeaDesktopId));
    }

    /**
     * 学生自己设置平板的缩放值
     */
    public void setStuSelfScareSize(float scareSize) {
        XHSPUtil.put("StuScareSize", scareSize);
    }

    public float getStuSelfScareSize() {
        float scareSize = XHSPUtil.getFloat("StuScareSize");
        // A stored 0f is treated as unset and returned as 1f, so a caller that multiplies by the
        // result never gets a zero scale. For example, 0f gives 1f and 1.25f gives 1.25f;
        // getScareSize and getMaterialScareSize use the same rule.
        return scareSize == 0f ? 1f : scareSize;
    }

    public void setScareSize(float scareSize) {
        XHSPUtil.put("ScareSize", scareSize);
        HLog.i("chf","setScareSize " + scareSize);
    }

    public float getScareSize() {
        float scareSize = XHSPUtil.getFloat("ScareSize");
        return scareSize == 0f ? 1f : scareSize;
    }

    /**
     * 材料缩放值
     */
    public void setMaterialScaleSize(float materialScaleSize) {
        XHSPUtil.put("materialScaleSize", materialScaleSize);
    }

    public float getMaterialScareSize() {
        float scalerSize = XHSPUtil.getFloat("materialScaleSize");
        return scalerSize == 0f ? 1f : scalerSize;
    }

    /**
     * 设置同步老师的课堂ID
     */
    public void setSynTeaClassRoomId(String synTeaClassRoomId) {
        // Does the same null or empty to "" mapping as getSafeStr, but inline.
        XHSPUtil.put("syn_teacher_class_room_id", TextUtils.isEmpty(synTeaClassRoomId) ? "" : synTeaClassRoomId);
    }

    /**
     * 同步老师的ID
     */
    public int getSynTeaId() {
        return XHSPUtil.getInt("syn_teacher_id");
    }

    /**
     * 同步老师的桌面ID
     */
    public String getSynTeaDesktopId() {
        return XHSPUtil.getString("syn_teacher_desktop_id");
    }

    /**
     * 同步老师的课堂ID
     */
    public String getSynTeaClassRoomId() {
        return XHSPUtil.getString("syn_teacher_class_room_id");
    }

    /**
     * 清空所有同步数据
     */
    public void clearSynConfig() {
        // Writes zero or empty values to the three sync keys instead of removing them, so later
        // reads get 0 and "".
        XHSPUtil.put("syn_teacher_id", 0);
        XHSPUtil.put("syn_teacher_desktop_id", "");
        XHSPUtil.put("syn_teacher_class_room_id", "");
    }

    public void setNickName(String nickName) {
        XHSPUtil.put("nick_name", getSafeStr(nickName));
    }

    public String getNickName() {
        if (isAssistant()) {
            return ClassRoomConfig.getInstance().getNickName();
        } else {
            return XHSPUtil.getString("nick_name");
        }
    }

    public boolean isStuSyncStatus() {
        return stuSyncStatus;
    }

    public void setStuSyncStatus(boolean stuSyncStatus) {
        this.stuSyncStatus = stuSyncStatus;
    }

    public ArrayList<String> getAllDeskTopIds() {
        return allDeskTopIds;
    }

    public void setAllDeskTopIds(ArrayList<String> allDeskTopIds) {
        this.allDeskTopIds = allDeskTopIds;
    }

    public boolean isAgoraVoice() {
        return true;
    }

    public void setAgoraVoice(boolean agoraVoice) {
        XHSPUtil.put("voice_test", agoraVoice);
    }

    public void setSchoolName(String schoolName) {
        XHSPUtil.put("student_school_name", getSafeStr(schoolName));
    }

    public String getSchoolName() {
        if (isAssistant()) {
            return ClassRoomConfig.getInstance().getSchoolName();
        } else {
            return XHSPUtil.get("student_school_name", "");
        }
    }

    public void setLeaveHandPermission(String key, boolean hasPermission) {
        XHSPUtil.put(key, hasPermission);
    }

    /**
     * 获取账号的笔记权限
     *
     * @param key 关键字
     * @return true默认值表示有权限,false表示无权限
     */
    public boolean getLeaveHandPermission(String key) {
        // The key comes from the caller, so each permission is stored under its own caller-chosen
        // key. An absent key defaults to true, meaning permitted.
        return XHSPUtil.get(key, true);
    }

    /**
     * 存储老师签到讲台子
     */
    public void setStuClassName(String className) {
        XHSPUtil.put("stu_desk_name_key", getSafeStr(className));
    }

    /**
     * 获取老师签到讲台子
     */
    public String getStuClassName() {
        return XHSPUtil.get("stu_desk_name_key", "");
    }

    public String getSafeStr(String oldStr) {
        // Per TextUtils.isEmpty, both null and a zero-length string map to "", and any other
        // string is returned unchanged.
        if (TextUtils.isEmpty(oldStr)) {
            return "";
        } else {
            return oldStr;
        }
    }

    /**
     * cwp锁状态
     */
    public long endForCwpLockedTime = 0;
    /**
     * Uses -1 as its starting value rather than 0; resetVideo sets it back to -1.
     */
    public long endForCwpLockedExpired = -1;
    public String endVideoLimitTime = "";
    public long videoLimitTime = 0;
    private ClassLockState lockState = ClassLockState.NONE;
    public int hasTimeLimit;
    public boolean isAutoLockVideo;

    public void resetVideo() {
        // Leaves videoLimitTime and lockState unchanged; only the fields assigned here are reset.
        endForCwpLockedTime = 0;
        endForCwpLockedExpired = -1;
        endVideoLimitTime = "";
        isAutoLockVideo = false;
        hasTimeLimit = 0;
    }

    // 获取老师课前签到状态
    public boolean getBeforehandSignState() {
        return XHSPUtil.get("class_beforehand_sign_status", false);
    }

    // 设置老师课前签到状态
    public void setBeforehandSignState(boolean isBeforeHandSign) {
        XHSPUtil.put("class_beforehand_sign_status", isBeforeHandSign);
    }

    private boolean isSignOutIng;

    // 录播下课时，标记是否进入下课
    public void setSignOutTempStatus(boolean isSignOutIng) {
        this.isSignOutIng = isSignOutIng;
    }

    // 获取录播下课标记
    public boolean getSignOutTempStatus() {
        return isSignOutIng;
    }

    private boolean isSignOutSuccess;

    // 设置下课状态
    public void setSignOutSuccess(boolean isSignOutSuccess) {
        this.isSignOutSuccess = isSignOutSuccess;
    }

    // 获取下课状态
    public boolean getSignOutSuccess() {
        return isSignOutSuccess;
    }

    // 课堂是否已结束
    public boolean classIsOver() {
        // True if either this instance recorded a successful sign-out or UpClassStateHelper
        // reports the class has ended. Either source alone is enough.
        return getSignOutSuccess() || UpClassStateHelper.isEndUpClass();
    }

    private String agentVoiceDesktopId;

    // 存储agent的桌面id
    public void setAgentVoiceDesktopId(String subDesktopId) {
        this.agentVoiceDesktopId = subDesktopId;
    }

    // 获取agent的桌面id
    public String getAgentVoiceDesktopId() {
        return agentVoiceDesktopId;
    }

    private int attendClass;

    /**
     * 获取录播考勤信息
     */
    public int getAttendClass() {
        return attendClass;
    }

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }

    public enum ClassLockState {
        /**
         * 默认未设置
         */
        NONE,
        /*提示倒计时*/
        LOCK_ENABLE,
        /*无法听课*/
        LOCK_NOT_ENABLE,
        /*定格在最后一帧*/
        LOCK_END;
        /**
         * Enum constants are single shared objects. Text set through these setters is therefore
         * stored on the constant itself and seen by every reference to that constant, until the
         * next setLockState overwrites it.
         */
        private String lockContent;
        private String listenHelp;

        public String getLockContent() {
            return lockContent;
        }

        public void setLockContent(String lockContent) {
            this.lockContent = lockContent;
        }

        public String getListenHelp() {
            return listenHelp;
        }

        public void setListenHelp(String listenHelp) {
            this.listenHelp = listenHelp;
        }
    }

    public void setLockState(int lockState, String lockContent, String listenHelp) {
        // Maps the numeric code onto the enum: 0 to NONE, 1 to LOCK_NOT_ENABLE, 2 to LOCK_ENABLE,
        // 3 to LOCK_END. Codes 1 and 2 are not in declaration order. Any other code, such as 4 or
        // -1, leaves both the current state and its texts unchanged.
        if (lockState == 0) {
            this.lockState = ClassLockState.NONE;
            this.lockState.setLockContent(lockContent);
            this.lockState.setListenHelp(listenHelp);
        } else if (lockState == 1) {
            this.lockState = ClassLockState.LOCK_NOT_ENABLE;
            this.lockState.setLockContent(lockContent);
            this.lockState.setListenHelp(listenHelp);
        } else if (lockState == 2) {
            this.lockState = ClassLockState.LOCK_ENABLE;
            this.lockState.setLockContent(lockContent);
            this.lockState.setListenHelp(listenHelp);
        } else if (lockState == 3) {
            this.lockState = ClassLockState.LOCK_END;
            this.lockState.setLockContent(lockContent);
            this.lockState.setListenHelp(listenHelp);
        }
    }

    public ClassLockState getLockState() {
        return lockState;
    }

    // 是否处理了startSign事件
    private boolean isDealStartSign;

    /**
     * Both accessors lock on this instance, so a value set on one thread is seen by a later read
     * on another.
     */
    public synchronized void setDealStartSign(boolean dealStartSign) {
        this.isDealStartSign = dealStartSign;
    }

    public synchronized boolean isDealStartSign() {
        return isDealStartSign;
    }

    // 正式课不同的类型
    private int formalClassType;

    public void setFormalClassType(int type) {
        formalClassType = type;
    }

    /**
     * 免调直播
     */
    public boolean isFormalLive() {
        // formalClassType starts at 0, which equals LIVE_CHOICE_TYPE. A formal class whose type
        // was never set therefore counts as live here.
        return isFormalClass() && (formalClassType == FormalClassType.LIVE_CHOICE_TYPE);
    }

    /**
     * 自动上课
     */
    public boolean isFormalToClass() {
        return isFormalClass() && (formalClassType == FormalClassType.AUTO_TO_CLASS);
    }

    public boolean isAutoClass(){
        // A formal class matches for type 3 or 5; a non-formal class never matches, whatever its
        // type.
        return isFormalClass() && (formalClassType == FormalClassType.LIVE_AUTO_TO_CLASS
                || formalClassType == FormalClassType.SELF_STUDY_CLASS);
    }

    /**
     * 开课就上
     */
    public boolean isFormalToOne() {
        return isFormalClass() && (formalClassType == FormalClassType.TO_CLASS);
    }

    /**
     * 自主学习课
     */
    public boolean isTypeSelf() {
        return isFormalClass() && (formalClassType == FormalClassType.SELF_STUDY_CLASS);
    }

    /**
     * Type 4 (LIVE_AUTO_TO_HAS_PLAY_BACK) matches none of the predicates in this class.
     */
    public interface FormalClassType {
        // 免调直播
        int LIVE_CHOICE_TYPE = 0;
        // 老课件自动上课
        int AUTO_TO_CLASS = 1;
        //开课就上
        int TO_CLASS = 2;
        // 直播自动上
        int LIVE_AUTO_TO_CLASS = 3;
        // 直播自动上课，可进入录播
        int LIVE_AUTO_TO_HAS_PLAY_BACK = 4;
        //自主学习
        int SELF_STUDY_CLASS = 5;
    }

    /**
     * Independent of setFormal and isFormal, which use a separate field. The isFormal... type
     * predicates, isAutoClass and the early return in isNewAutoClass read only this flag.
     */
    public void setIsFormalClass(boolean isFormal) {
        this.isFormClass = isFormal;
    }

    // 是否是正式课
    public boolean isFormalClass() {
        return this.isFormClass;
    }

    /**
     * Starts at -1 and is not reset by clearAllConfig.
     */
    public void setStudentFirstCloudBeanStatus(int cloudBeanStatus) {
        this.studentFirstCloudBeanStatus = cloudBeanStatus;
    }
    public int getStudentFirstCloudBeanStatus() {
        return studentFirstCloudBeanStatus;
    }

    private boolean isAssistant() {
        // Asks RoleJudgmentHelper on every call rather than caching the role.
        return RoleJudgmentHelper.getInstance().isAssistant();
    }

}
