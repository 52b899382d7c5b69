/*
 * Carries a slide-sync message with the same command constants as PdfSyncBean and most of its
 * fields. It lacks page number, teacher scale, type and scroll state, and adds an islock flag.
 * Every field is plain get/set storage, except that getHandwritingList substitutes an empty list
 * for null. isFullScreen starts true and islock starts false, so a bean that was only constructed
 * already reports full screen and unlocked.
 */
package com.xh.commbean;

import com.xh.comm.bean.channel.Ma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PptSyncBean {
    /**
     * Same names and values as PdfSyncBean's command codes; when a code is added or renumbered,
     * both classes must change together for the numbers to keep one meaning.
     */
    public static final int SYNC = 0;
    public static final int CLOSE_SYNC = 1;
    public static final int SYNC_FULLSCREEN = 2;
    public static final int SYNC_CLOSE_FULLSCREEN = 3;
    public static final int SYNC_PAGE_CHANGE = 4;//同步切换页码
    public static final int SYNC_HANDWRITING_CONTENT = 5;//同步手写内容;
    public static final int SYNC_HANDWRITING_ALL_CONTENT = 6;//同步手写全部内容;
    public static final int SYNC_ONLY_HANDWRITING = 7;//只显示手写内容;
    public static final int DRAFT_OPER = 8;
    public static final int AUDIO_OR_VIDEO = 9;

    /**
     * No check is made, so a value outside 0 to 9 is kept as given.
     */
    private int command;        //命令类型  0:开启同步，1关闭同步
    private int taskStatus;
    private String taskId;
    private String subTaskId;
    private String desktopId;    //桌面Id
    private String sourceId;    //素材Id
    private String commandMsg;
    private String handwriting;    //画笔信息
    private String syncStr;
    private String draftHw;        //草稿画笔信息
    private int originTotalNumber;
    private int teaAreaWidth;    //教师端实际显示区域宽
    private int teaAreaHeight;    //教师端实际显示区域高
    private boolean draftS; //选择台是否是在草稿状态
    /**
     * Starts true, the opposite of PdfSyncBean, so code that copies between the two beans without
     * setting this flag changes the full-screen state.
     */
    private boolean isFullScreen=true; //是否是全屏
    private boolean recoveryMode; //是否是回溯模式
    private List<Ma> handwritingList;
    private String roomId;

    /**
     * The accessors for islock are declared ahead of the field they use; the flag starts false and
     * has no effect inside this class.
     */
    public boolean isIslock() {
        return islock;
    }

    public void setIslock(boolean islock) {
        this.islock = islock;
    }

    private boolean islock=false;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * pptOper and pptVaOper below stay null until set, so readers must check before using them.
     */
    private PptPageChangeBean pptOper;

    private PptVideoOrAudioBean pptVaOper;

    /**
     * Returned by reference with no copy, and null until set.
     */
    private HashMap<String, String> subTaskIdRelationMap;

    public HashMap<String, String> getSubTaskIdRelationMap() {
        return subTaskIdRelationMap;
    }

    public void setSubTaskIdRelationMap(HashMap<String, String> subTaskIdRelationMap) {
        this.subTaskIdRelationMap = subTaskIdRelationMap;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getSyncStr() {
        return syncStr;
    }

    public void setSyncStr(String syncStr) {
        this.syncStr = syncStr;
    }

    public String getDraftHw() {
        return draftHw;
    }

    public void setDraftHw(String draftHw) {
        this.draftHw = draftHw;
    }

    public boolean isDraftS() {
        return draftS;
    }

    public void setDraftS(boolean draftS) {
        this.draftS = draftS;
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    /**
     * When nothing was set, each call returns a new, unstored empty ArrayList, so additions to it
     * are discarded; use setHandwritingList to keep a list.
     */
    public List<Ma> getHandwritingList() {
        if(handwritingList==null)return new ArrayList<>();
        return handwritingList;
    }

    public void setHandwritingList(List<Ma> handwritingList) {
        this.handwritingList = handwritingList;
    }

    public boolean isRecoveryMode() {
        return recoveryMode;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        this.recoveryMode = recoveryMode;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public String getHandwriting() {
        return handwriting;
    }

    public void setHandwriting(String handwriting) {
        this.handwriting = handwriting;
    }

    public PptPageChangeBean getPptOper() {
        return pptOper;
    }

    public void setPptOper(PptPageChangeBean pptOper) {
        this.pptOper = pptOper;
    }

    public PptVideoOrAudioBean getPptVaOper() {
        return pptVaOper;
    }

    public void setPptVaOper(PptVideoOrAudioBean pptVaOper) {
        this.pptVaOper = pptVaOper;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

}
