/*
 * Holds the detail of one classroom as the server returns it: times, lock and sign-out state,
 * authority, student lists and assorted flags, each in a field with a plain getter and setter.
 * Field names double as JSON keys under Gson, except three keys renamed by @SerializedName
 * (lockStatus, listeningNotes, hasInvalidClassFlag). Most members only store values. getIsPreSet
 * and isOpenAdvinceSignOut derive booleans from int codes, and setAttendClass also pushes its
 * value into the shared ClassRoomConfig singleton. toString renders a subset of the fields for
 * logging.
 */
package com.xh.responsebean;

import com.google.gson.annotations.SerializedName;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.menu.AuthModifyModel;

import java.util.ArrayList;

/**
 * A JSON key that is missing leaves object fields such as authority, the lists and the strings
 * null, and leaves primitive fields at 0 or false, so a 0 read here may mean the key was absent.
 */
public class ClassDetailResponseDataBean {
    /**
     * The getter returns this same instance, so changes made through it show up in this bean.
     */
    private AuthModifyModel.AuthBean authority;

    public AuthModifyModel.AuthBean getAuthority() {
        return authority;
    }

    public void setAuthority(AuthModifyModel.AuthBean authority) {
        this.authority = authority;
    }

    /**
     * hasNewNotes and hasNewMsg are int codes, not booleans, and this class offers no boolean
     * helper for them.
     */
    private int hasNewNotes;
    private int hasNewMsg;

    public int getHasNewNotes() {
        return hasNewNotes;
    }

    public void setHasNewNotes(int hasNewNotes) {
        this.hasNewNotes = hasNewNotes;
    }

    public int getHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(int hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    //课堂开始时间
    private long startTime;
    //课堂结束时间
    private long endTime;
    //屏幕模式
    private int pointMode;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPointMode() {
        return pointMode;
    }

    public void setPointMode(int pointMode) {
        this.pointMode = pointMode;
    }


    //机房版本号
    private String versionName;
    //锁定教室时间
    private long endForCwpLockedTime;
    //锁定过期时间
    private long endForCwpLockedExpired;


    /**
     * versionName is a string and versionCode further down is an int; the two are set
     * independently and never checked against each other here.
     */
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getEndForCwpLockedTime() {
        return endForCwpLockedTime;
    }

    public void setEndForCwpLockedTime(long endForCwpLockedTime) {
        this.endForCwpLockedTime = endForCwpLockedTime;
    }

    public long getEndForCwpLockedExpired() {
        return endForCwpLockedExpired;
    }

    public void setEndForCwpLockedExpired(long endForCwpLockedExpired) {
        this.endForCwpLockedExpired = endForCwpLockedExpired;
    }

    /**
     * realStartTime and realEndTime are kept apart from startTime and endTime, and nothing in this
     * class derives one pair from the other.
     */
    private long realStartTime;
    private long realEndTime;

    public long getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    private boolean share;

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /**
     * Stored as sent and never recomputed from startTime, endTime or the clock, so the value stays
     * fixed after parsing.
     */
    private long remainTime;

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * A raw int code, with no constants or helper for it in this class.
     */
    private int timeStatus;

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    private long intervalTime;

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }


    //是否有时间限制
    private int hasTimeLimit;
    /**
     * Public constant with value 1, named for the hasTimeLimit flag above; the bean stores
     * hasTimeLimit as a raw int and never compares it with this constant itself.
     */
    public final static int HAS_CWP_LIMIT = 1;

    public int getHasTimeLimit() {
        return hasTimeLimit;
    }

    public void setHasTimeLimit(int hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }


    //是否存在一个进行中的解锁请求

    private boolean existSignOutInProgress;

    public boolean isExistSignOutInProgress() {
        return existSignOutInProgress;
    }

    public void setExistSignOutInProgress(boolean existSignOutInProgress) {
        this.existSignOutInProgress = existSignOutInProgress;
    }

    /**
     * A single TaskDetail, null when the reply has none.
     */
    private TaskDetail forceStatusTask;

    public TaskDetail getForceStatusTask() {
        return forceStatusTask;
    }

    public void setForceStatusTask(TaskDetail forceStatusTask) {
        this.forceStatusTask = forceStatusTask;
    }

    /**

     * 学科
     */
    private int subject;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }


    /**

     * 是否公开课

     */
    private int isPublic;

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Both desktop ids are plain strings stored exactly as sent.
     */
    private String backupDesktopId;
    private String allDesktopId;

    public String getBackupDesktopId() {
        return backupDesktopId;
    }

    public void setBackupDesktopId(String backupDesktopId) {
        this.backupDesktopId = backupDesktopId;
    }

    public String getAllDesktopId() {
        return allDesktopId;
    }

    public void setAllDesktopId(String allDesktopId) {
        this.allDesktopId = allDesktopId;
    }

    private String classroomName;


    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    /**
     * extraStudents and relations share an element type but are separate lists. A missing key
     * gives null rather than an empty list, and the getters return the live list, so edits made by
     * a caller change this bean.
     */
    private ArrayList<ClassDetailRelationResponseBean> extraStudents;

    public ArrayList<ClassDetailRelationResponseBean> getExtraStudents() {
        return extraStudents;
    }

    public void setExtraStudents(ArrayList<ClassDetailRelationResponseBean> extraStudents) {
        this.extraStudents = extraStudents;
    }

    private boolean hasNewApply;

    public boolean isHasNewApply() {
        return hasNewApply;
    }

    public void setHasNewApply(boolean hasNewApply) {
        this.hasNewApply = hasNewApply;
    }

    /**
     * Follows the same null-on-missing and live-list rules as extraStudents.
     */
    private ArrayList<ClassDetailRelationResponseBean> relations;

    public ArrayList<ClassDetailRelationResponseBean> getRelations() {
        return relations;
    }

    public void setRelations(ArrayList<ClassDetailRelationResponseBean> relations) {
        this.relations = relations;
    }
    /**

     * 标示课堂是否失效，1表示失效
     */
    private int invalid;

    public final static int CLASS_NOT_INVALID = 1;

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }
    /**

     * 1=预制课
     */
    private int classroomType;

    public int getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(int classroomType) {
        this.classroomType = classroomType;
    }

    /**
     * Derived, not stored: true only when classroomType is 1, so 0 (key missing) or 2 gives false.
     * It has no field of its own, so it never appears in parsed or serialized JSON.
     */
    public boolean getIsPreSet() {
        return classroomType == 1;
    }

    /**
     * timeLength is an int and totalLength below is a long; nothing in this class converts between
     * them or ties one to the other.
     */
    private int timeLength;

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    /**

     * 课堂模式

     */
    private int classroomMode;

    public int getClassroomMode() {
        return classroomMode;
    }

    public void setClassroomMode(int classroomMode) {
        this.classroomMode = classroomMode;
    }

    /**

     * 演示延迟

     */

    private int delayTime;

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
    /**

     * 课堂总时长

     */
    private long totalLength;

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
    /**

     * 版本号

     */
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    private int attendClass;
    public int getAttendClass() {
        return attendClass;
    }

    //同时写入课堂配置
    public void setAttendClass(int attendClass) {
        // Gson fills attendClass by reflection without calling this setter, so ClassRoomConfig is
        // updated only when code calls setAttendClass itself.
        this.attendClass = attendClass;
        // After this call the singleton and this bean hold the same value; a later call on another
        // bean overwrites the shared config.
        ClassRoomConfig.getInstance().setAttendClass(attendClass);
    }
    //是否已开始上课
    private boolean setClassTime;
    public boolean isSetClassTime() {
        return setClassTime;
    }

    /**
     * The doubled Set follows bean naming for the boolean field setClassTime.
     */
    public void setSetClassTime(boolean setClassTime) {
        this.setClassTime = setClassTime;
    }

    //开课之前的任务数量
    private int beginTaskSize;
    /**
     * This setter's name differs from the field and from getBeginTaskSize. Gson reads the JSON key
     * beginTaskSize straight into the field, so the method name plays no part in parsing.
     */
    public void setBeginDeskTaskSize(int beginTaskSize){
        this.beginTaskSize = beginTaskSize;
    }
    public int getBeginTaskSize(){
        return beginTaskSize;
    }
    //正式课
    public final static int CLASS_TYPE_FORMAL = 2;
    /**
     * formal is a raw int; CLASS_TYPE_FORMAL above holds 2, and the bean never compares the two.
     */
    private int formal;
    public int getFormal() {
        return formal;
    }

    public void setFormal(int formal) {
        this.formal = formal;
    }

    /**
     * Private constant, read only by isOpenAdvinceSignOut.
     */
    private final static int STATUS_OPEN_ADVINCE_SIGN_OUT = 1;
    private int openAdvanceSignOut;

    public int getOpenAdvanceSignOut() {
        return openAdvanceSignOut;
    }

    /**
     * Stores the raw code; isOpenAdvinceSignOut gives the boolean view.
     */
    public void setOpenAdvanceSignOut(int openAdvinceSignOut) {
        this.openAdvanceSignOut = openAdvinceSignOut;
    }

    /**
     * True only when openAdvanceSignOut is 1; 0 from a missing key, 2 or any other code gives
     * false.
     */
    public boolean isOpenAdvinceSignOut() {
        return openAdvanceSignOut == STATUS_OPEN_ADVINCE_SIGN_OUT;
    }
    // 机房时间限制
    private int timeLimit;

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    /**
     * 已报名最近期课堂的课堂时长
     */
    private long recentClassroomLength;

    public long getRecentClassroomLength() {
        return recentClassroomLength;
    }

    public void setRecentClassroomLength(long recentClassroomLength) {
        this.recentClassroomLength = recentClassroomLength;
    }

    private boolean toBeContinued;

    public boolean isToBeContinued() {
        return toBeContinued;
    }

    public void setToBeContinued(boolean toBeContinued) {
        this.toBeContinued = toBeContinued;
    }

    private String folderId;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    private int applyNum;

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    private int classroomForm;

    public int getClassroomForm() {
        return classroomForm;
    }

    public void setClassroomForm(int classroomForm) {
        this.classroomForm = classroomForm;
    }

    /**
     * Gson reads the JSON key lockStatus into this field, so renaming the field leaves the key
     * unchanged, but removing the annotation would change it.
     */
    @SerializedName("lockStatus")
    private int lockState;
    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    private String lockContent;

    public String getLockContent() {
        return lockContent;
    }

    public void setLockContent(String lockContent) {
        this.lockContent = lockContent;
    }

    /**
     * The JSON key listeningNotes maps to listenHelp here, while LockResponseBean.LockDataBean
     * reads its listenHelp field from the key listenHelp.
     */
    @SerializedName("listeningNotes")
    private String listenHelp;

    public String getListenHelp() {
        return listenHelp;
    }

    public void setListenHelp(String listenHelp) {
        this.listenHelp = listenHelp;
    }

    /**
     * The JSON key hasInvalidClassFlag maps to this field. The field is public, so code can write
     * it directly without going through setHistoryClass.
     */
    @SerializedName(value = "hasInvalidClassFlag")

    public int historyClass;

    public int getHistoryClass() {
        return historyClass;
    }

    public void setHistoryClass(int historyClass) {
        this.historyClass = historyClass;
    }



    /**
     * Builds a one-line log string from a subset of the fields. String fields are wrapped in
     * single quotes, so a null shows as 'null', and nested beans and lists print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ClassDetailResponseDataBean{" +
                "hasNewApply=" + hasNewApply +
                ", hasNewMsg=" + hasNewMsg +
                ", invalid=" + invalid +
                ", authority=" + authority +
                ", beginTaskSize=" + beginTaskSize +
                ", backupDesktopId='" + backupDesktopId + '\'' +
                ", allDesktopId='" + allDesktopId + '\'' +
                ", isPublic=" + isPublic +
                ", hasNewNotes=" + hasNewNotes +
                ", subject=" + subject +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", remainTime="+remainTime+
                ", classroomType=" + classroomType +
                ", timeLength=" + timeLength +
                ", classroomMode=" + classroomMode +
                ", delayTime=" + delayTime +
                ", totalLength=" + totalLength +
                ", attendClass=" + attendClass +
                ", setClassTime=" + setClassTime +
                ", versionCode=" + versionCode +
                ", share=" + share +
                ", formal=" + formal +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", timeLimit=" + timeLimit +
                ", endForCwpLockedTime=" + endForCwpLockedTime +
                ", endForCwpLockedExpired=" + endForCwpLockedExpired +
                ", recentClassroomLength=" + recentClassroomLength +
                ", timeStatus=" + timeStatus +
                ", intervalTime=" + intervalTime +
                ", hasTimeLimit=" + hasTimeLimit +
                ", openAdvanceSignOut=" + openAdvanceSignOut +
                ", existSignOutInProgress=" + existSignOutInProgress +
                ", forceStatusTask=" + forceStatusTask +
                ", classroomName='" + classroomName + '\'' +
                ", relations=" + relations +
                ", extraStudents=" + extraStudents +
                ", toBeContinued=" + toBeContinued +
                '}';
    }
}
