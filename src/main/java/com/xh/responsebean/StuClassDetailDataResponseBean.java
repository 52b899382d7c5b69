/*
 * Holds classroom detail values: timing values, mode and type codes, version info, lock state and
 * text, authority, desktops and an OpocStuDetail. Most members are plain getter and setter pairs
 * over fields, which stay at 0, false or null when not filled. Besides these accessors,
 * getAttendClass may rewrite the stored attendance code before returning it, and
 * isOpenAdvinceSignOut and hasAdvinceSignOut turn stored codes into yes or no answers. Because
 * getAttendClass writes the field, the order in which it, hasAdvinceSignOut and toString are
 * called can change what they report.
 */
package com.xh.responsebean;

import com.google.gson.annotations.SerializedName;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.menu.AuthModifyModel;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;

import java.util.ArrayList;

public class StuClassDetailDataResponseBean extends BaseResBean {
    private String teaIP;
    private long startTime;
    private long endTime;
    private int classroomMode;
    private String versionName;
    private String className;
    private String classroomName;
    private int classroomType;
    private int versionCode;
    private long remainTime;
    private long totalLength;
    private int timeLimit;
    private long recentClassroomLength;
    private AuthModifyModel.AuthBean authority;
    private int hasNewMsg;
    private int timeStatus;
    private int invalid;
    private int attendClass;
    private boolean setClassTime;
    private boolean assistant;
    private long realStartTime;
    private long realEndTime;
    private boolean wholeClassroomEnded;
    private int openAdvanceSignOut;
    /**
     * hasTimeLimit is an int code kept apart from timeLimit; nothing here ties the two together.
     */
    private int hasTimeLimit;
    private OpocStuDetail opocStuDetail;
    /**
     * This field is public as well as having a getter and setter, so other code can change it
     * directly without going through setActivateAdvanceSignOut.
     */
    public boolean activateAdvanceSignOut;
    private long endForCwpLockedTime;
    private long endForCwpLockedExpired;
    /**
     * Static constants are not instance state, and Gson skips static fields, so they are never
     * read from or written to a response.
     */
    public static final int STATUS_OPEN_ADVINCE_SIGN_OUT = 1;
    public static final int HAS_CWP_LIMIT = 1;
    private int lockState;

    private int classroomForm;
    private String lockContent;
    public static final int CLASS_TYPE_FORMAL = 2;

    //听课帮助说明
    @SerializedName("listeningNotes")
    private String listenHelp;

    public int getClassroomMode() {
        return classroomMode;
    }

    public int getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(int classroomType) {
        this.classroomType = classroomType;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /**
     * Two setTotalLength overloads exist, taking int and long, and both store into the long field,
     * so an int such as 90 is kept as 90L. A call with an int argument binds to this overload, and
     * a long argument binds to the other.
     */
    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setClassroomMode(int classroomMode) {
        this.classroomMode = classroomMode;
    }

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

    public String getTeaIP() {
        return teaIP;
    }

    public AuthModifyModel.AuthBean getAuthority() {
        return authority;
    }

    public void setAuthority(AuthModifyModel.AuthBean authority) {
        this.authority = authority;
    }

    public OpocStuDetail getOpocStuDetail() {
        return opocStuDetail;
    }

    public void setOpocStuDetail(OpocStuDetail opocStuDetail) {
        this.opocStuDetail = opocStuDetail;
    }

    public boolean isWholeClassroomEnded() {
        return wholeClassroomEnded;
    }

    public void setWholeClassroomEnded(boolean wholeClassroomEnded) {
        this.wholeClassroomEnded = wholeClassroomEnded;
    }

    public int getHasTimeLimit() {
        return hasTimeLimit;
    }

    public void setHasTimeLimit(int hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public int getOpenAdvanceSignOut() {
        return openAdvanceSignOut;
    }

    public void setOpenAdvanceSignOut(int openAdvinceSignOut) {
        this.openAdvanceSignOut = openAdvinceSignOut;
    }

    /**
     * True only when openAdvanceSignOut equals 1, the same value as STATUS_OPEN_ADVINCE_SIGN_OUT;
     * an unset 0 or any other code gives false. Unlike hasAdvinceSignOut, it ignores
     * wholeClassroomEnded and attendClass.
     */
    public boolean isOpenAdvinceSignOut() {
        return openAdvanceSignOut == 1;
    }

    public boolean isActivateAdvanceSignOut() {
        return activateAdvanceSignOut;
    }

    public void setActivateAdvanceSignOut(boolean activateAdvanceSignOut) {
        this.activateAdvanceSignOut = activateAdvanceSignOut;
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

    public int getAttendClass() {
        // When the isBaiFenYunApp check holds, a code of 5 is replaced by 3 and written back to
        // the field, so the change persists for later getAttendClass calls, hasAdvinceSignOut and
        // toString. Example: a stored 5 in that app returns 3 and leaves 3 stored, while outside
        // it 5 is returned unchanged. Other codes are never altered.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && attendClass == 5) {
            attendClass = 3;
        }
        return attendClass;
    }

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    private long intervalTime;
    /**
     * desktops is returned and stored by reference, so getDesktops hands back the same list the
     * bean holds, or null if never set.
     */
    private ArrayList<ClassDetailSimpleDeskTopResponseBean> desktops;

    public int getHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(int hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public ArrayList<ClassDetailSimpleDeskTopResponseBean> getDesktops() {
        return desktops;
    }

    public void setDesktops(ArrayList<ClassDetailSimpleDeskTopResponseBean> desktops) {
        this.desktops = desktops;
    }

    public void setTeaIP(String teaIP) {
        this.teaIP = teaIP;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isSetClassTime() {
        return setClassTime;
    }

    public void setSetClassTime(boolean setClassTime) {
        this.setClassTime = setClassTime;
    }

    /**
     * Logs the three inputs through HLog.e with tag cb on every call. It then returns true only
     * when openAdvanceSignOut is 1, wholeClassroomEnded is false and attendClass is 3. It reads
     * the field rather than getAttendClass, so a stored 5 counts as 3 only if getAttendClass has
     * already rewritten it. Example: 1, false, 3 gives true; 1, true, 3 gives false; 1, false, 5
     * gives false before that rewrite.
     */
    public boolean hasAdvinceSignOut() {
        HLog.e("cb", "openAdvinceSignOut:" + openAdvanceSignOut
                + "___wholeClassroomEnded:" + wholeClassroomEnded
                + "___attendClass:" + attendClass);
        return openAdvanceSignOut == 1 && !wholeClassroomEnded && attendClass == 3;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getRecentClassroomLength() {
        return recentClassroomLength;
    }

    public void setRecentClassroomLength(long recentClassroomLength) {
        this.recentClassroomLength = recentClassroomLength;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public String getLockContent() {
        return lockContent;
    }

    public void setLockContent(String lockContent) {
        this.lockContent = lockContent;
    }

    /**
     * Gson fills listenHelp from the key listeningNotes, not from a key named listenHelp, because
     * of the SerializedName annotation; renaming the field leaves the wire key unchanged.
     */
    public String getListenHelp() {
        return listenHelp;
    }

    public void setListenHelp(String listenHelp) {
        this.listenHelp = listenHelp;
    }

    public int getClassroomForm() {
        return classroomForm;
    }

    public void setClassroomForm(int classroomForm) {
        this.classroomForm = classroomForm;
    }

    /**
     * Reads fields directly, so attendClass shows the raw stored code unless getAttendClass has
     * run before. opocStuDetail, assistant, lockState, lockContent, classroomForm and listenHelp
     * are left out of the output, while authority and desktops print through their own toString.
     */
    @Override
    public String toString() {
        return "StuClassDetailDataResponseBean{" +
                "teaIP='" + teaIP + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", classroomMode=" + classroomMode +
                ", versionName='" + versionName + '\'' +
                ", className='" + className + '\'' +
                ", classroomName='" + classroomName + '\'' +
                ", classroomType=" + classroomType +
                ", versionCode=" + versionCode +
                ", remainTime=" + remainTime +
                ", totalLength=" + totalLength +
                ", timeLimit=" + timeLimit +
                ", authority=" + authority +
                ", hasNewMsg=" + hasNewMsg +
                ", timeStatus=" + timeStatus +
                ", invalid=" + invalid +
                ", attendClass=" + attendClass +
                ", setClassTime=" + setClassTime +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", wholeClassroomEnded=" + wholeClassroomEnded +
                ", openAdvanceSignOut=" + openAdvanceSignOut +
                ", hasTimeLimit=" + hasTimeLimit +
                ", activateAdvanceSignOut=" + activateAdvanceSignOut +
                ", endForCwpLockedTime=" + endForCwpLockedTime +
                ", endForCwpLockedExpired=" + endForCwpLockedExpired +
                ", intervalTime=" + intervalTime +
                ", desktops=" + desktops +
                ", recentClassroomLength=" + recentClassroomLength +
                '}';
    }
}
