/*
 * Carries one synchronization message for a shared PDF or slide view, stored as plain fields with
 * getters and setters. The constants 0 to 9 name command values, and the field comment's 0 and 1
 * match SYNC and CLOSE_SYNC, while TYPE_CLOUD_BEAN and TYPE_CLOUD_BEAN_REVIEW are values for the
 * separate type field. Page, media and scroll details come in the nested PptPageChangeBean,
 * PptVideoOrAudioBean and PdfScrollBean. Of all the accessors, only getHandwritingList alters what
 * it returns: it substitutes an empty list for null.
 */
package com.xh.commbean;

import com.xh.comm.bean.channel.Ma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdfSyncBean {
    /**
     * Both constant sets are plain ints, and TYPE_CLOUD_BEAN shares the value 1 with CLOSE_SYNC,
     * so comparing type against the command constants, or command against these, still compiles
     * and can match.
     */
    public static final int TYPE_CLOUD_BEAN = 1;
    public static final int TYPE_CLOUD_BEAN_REVIEW = 10;

    /**
     * PptSyncBean declares the same names with the same values, so a command code means the same
     * number in both classes only while the two lists are changed together.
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

    private int pageNum;        //同步实际切换到的pdf的真实页
    /**
     * Any int is accepted and stored unchanged; nothing limits it to the 0 to 9 constants above.
     */
    private int command;        //命令类型  0:开启同步，1关闭同步
    private int taskStatus;
    /**
     * Defaults to 0.0 when never set, so a reader that scales by it gets zero rather than no
     * change.
     */
    private float teaScale;       //缩放比例
    private String taskId;
    private String subTaskId;
    private String desktopId;    //桌面Id
    private String sourceId;    //素材Id
    private String commandMsg;

    private boolean isAppendNote;    //是否被追加笔记

    private String handwriting;    //画笔信息
    private String syncStr;
    private String draftHw;        //草稿画笔信息

    private int originTotalNumber;

    private int teaAreaWidth;    //教师端实际显示区域宽
    private int teaAreaHeight;    //教师端实际显示区域高

    private boolean draftS; //选择台是否是在草稿状态

    /**
     * Starts false here, whereas PptSyncBean starts its isFullScreen at true.
     */
    private boolean isFullScreen; //是否是全屏

    private boolean recoveryMode; //是否是回溯模式

    /**
     * Held as whatever list was set, possibly null; read it through getHandwritingList to avoid
     * the null.
     */
    private List<Ma> handwritingList;

    private String roomId;
    private int type; //判断是否是云图课表

    private PptPageChangeBean pptOper;

    private PptVideoOrAudioBean pptVaOper;

    /**
     * Stored and returned by reference, and null until setSubTaskIdRelationMap is called.
     */
    private HashMap<String, String> subTaskIdRelationMap;

    /**
     * PdfScrollBean is Parcelable on its own, but this enclosing bean does not implement
     * Parcelable.
     */
    private PdfScrollBean pdfScrollBean;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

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

    public float getTeaScale() {
        return teaScale;
    }

    public void setTeaScale(float teaScale) {
        this.teaScale = teaScale;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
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

    public boolean isAppendNote() {
        return isAppendNote;
    }

    public void setAppendNote(boolean appendNote) {
        isAppendNote = appendNote;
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
     * When nothing was set, each call returns a new empty ArrayList that is not stored, so items
     * added to that list are lost; call setHandwritingList to keep a list.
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

    public PdfScrollBean getPdfScrollBean() {
        return pdfScrollBean;
    }

    public void setPdfScrollBean(PdfScrollBean pdfScrollBean) {
        this.pdfScrollBean = pdfScrollBean;
    }

    /**
     * Prints the handwritingList field directly, so it shows null where getHandwritingList would
     * give an empty list; taskStatus, subTaskId, type and subTaskIdRelationMap are left out.
     */
    @Override
    public String toString() {
        return "PdfSyncBean{" +
                "pageNum=" + pageNum +
                ", command=" + command +
                ", teaScale=" + teaScale +
                ", taskId='" + taskId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", commandMsg='" + commandMsg + '\'' +
                ", isAppendNote=" + isAppendNote +
                ", handwriting='" + handwriting + '\'' +
                ", syncStr='" + syncStr + '\'' +
                ", draftHw='" + draftHw + '\'' +
                ", originTotalNumber=" + originTotalNumber +
                ", teaAreaWidth=" + teaAreaWidth +
                ", teaAreaHeight=" + teaAreaHeight +
                ", draftS=" + draftS +
                ", isFullScreen=" + isFullScreen +
                ", recoveryMode=" + recoveryMode +
                ", handwritingList=" + handwritingList +
                ", roomId='" + roomId + '\'' +
                ", pptOper=" + pptOper +
                ", pptVaOper=" + pptVaOper +
                ", pdfScrollBean=" + pdfScrollBean +
                '}';
    }
}
