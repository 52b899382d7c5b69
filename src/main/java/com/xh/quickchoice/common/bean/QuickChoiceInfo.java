/*
 * Holds the live state of a quick exercise: status, task id, timing values, exercise id, topic
 * counts, header state, the desktop-to-exercise-id map and flags for added topics and closing.
 * Apart from getStuQuickChoiceId, which chooses between the per-desktop map and the plain id,
 * every member is a plain property with no checks.
 */
package com.xh.quickchoice.common.bean;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

import java.util.HashMap;

public class QuickChoiceInfo {

    private int status;//短联状态
    private String taskId;
    private long consumeTime;//长生的时间
    private long startTime;//开始的时间

    private long currentTime;//当前的系统时间，用于插入新同学的时候，计算扣时

    /**
     * Used by getStuQuickChoiceId only when quickIdMapForDesk is null.
     */
    private String quickChoiceId;
    private int totalTopicNum;//总题目数
    private HashMap<String,String> quickIdMapForDesk;//不同Id 对应的设备的ID
    private int headState;//头部的状态
    private int startNum;//当前题目的ID
    private boolean isAddTopic;//是否是追题
    private boolean isActiveClose;//是否是主动下课进入的下课倒计时
    public int getHeadState() {
        return headState;
    }

    public void setHeadState(int headState) {
        this.headState = headState;
    }

    public boolean isActiveClose() {
        return isActiveClose;
    }

    public void setActiveClose(boolean activeClose) {
        isActiveClose = activeClose;
    }

    public String getQuickChoiceId() {
        return quickChoiceId;
    }

    public void setQuickChoiceId(String quickChoiceId) {
        this.quickChoiceId = quickChoiceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public int getTotalTopicNum() {
        return totalTopicNum;
    }

    public void setTotalTopicNum(int totalTopicNum) {
        this.totalTopicNum = totalTopicNum;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public boolean isAddTopic() {
        return isAddTopic;
    }

    public void setAddTopic(boolean addTopic) {
        isAddTopic = addTopic;
    }

    public HashMap<String, String> getQuickIdMapForDesk() {
        return quickIdMapForDesk;
    }

    public void setQuickIdMapForDesk(HashMap<String, String> quickIdMapForDesk) {
        this.quickIdMapForDesk = quickIdMapForDesk;
    }

    @Override
    public String toString() {
        // Prints every field, currentTime included, so a log line shows the full state.
        return "QuickChoiceInfo{" +
                "status=" + status +
                ", taskId='" + taskId + '\'' +
                ", consumeTime=" + consumeTime +
                ", startTime=" + startTime +
                ", quickChoiceId='" + quickChoiceId + '\'' +
                ", totalTopicNum=" + totalTopicNum +
                ", quickIdMapForDesk=" + quickIdMapForDesk +
                ", headState=" + headState +
                ", startNum=" + startNum +
                ", isAddTopic=" + isAddTopic +
                ", isActiveClose=" + isActiveClose +
                ", currentTime=" + currentTime +
                '}';
    }

    /**
     * The map takes priority. When it is non-null, the result is its entry for the current
     * classroom desktop, and quickChoiceId is ignored even if it is set. For example, with map
     * {"d1"->"q9"} and current desktop "d2", the result is null, not quickChoiceId. Only a null
     * map falls back to quickChoiceId, and an empty string comes back when that is also null or
     * empty.
     */
    public String getStuQuickChoiceId(){
        String quickChoiceId = "";
        if(quickIdMapForDesk != null){
            quickChoiceId = quickIdMapForDesk.get(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        } else if(!TextUtils.isEmpty(this.quickChoiceId)){
            quickChoiceId = this.quickChoiceId;
        }

        return quickChoiceId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
