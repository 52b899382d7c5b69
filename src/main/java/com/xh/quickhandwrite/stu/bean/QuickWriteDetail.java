/*
 * Holds one student's quick-write message as it comes from server responses and teacher pushes:
 * the sender, the send time, the content and image links, and local flags for selection, mark and
 * call state. Equality and hashing use only the student id and name. Collections therefore treat
 * any two messages from the same student as one entry, even when their message ids or content
 * differ.
 */
package com.xh.quickhandwrite.stu.bean;

import android.text.TextUtils;

import java.util.Arrays;

public class QuickWriteDetail {
    /**
     * Selection and mark flags are plain mutable state. Nothing here resets them, so a reused
     * instance keeps whatever value was last set.
     */
    private boolean isSelected;
    private boolean marked;

    /**
     * Position value set by callers; it plays no part in equality.
     */
    private int index;
    private long sendTime;
    private long studentId;/*学生id*/
    private String thumbnailUrl;
    private String content;
    private String msgUrl;
    private String quickWriterMsgId;/*消息ID*/

    private String studentName;
    private boolean isCall;

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuickWriterMsgId() {
        return quickWriterMsgId;
    }

    public void setQuickWriterMsgId(String quickWriterMsgId) {
        this.quickWriterMsgId = quickWriterMsgId;
    }

    public boolean isCall() {
        return isCall;
    }

    public void setCall(boolean call) {
        isCall = call;
    }

    @Override
    public String toString() {
        return "QuickWriteDetail{" +
                "isSelected=" + isSelected +
                ", marked=" + marked +
                ", index=" + index +
                ", sendTime=" + sendTime +
                ", studentId=" + studentId +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", content='" + content + '\'' +
                ", msgUrl='" + msgUrl + '\'' +
                ", quickWriterMsgId='" + quickWriterMsgId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", isCall=" + isCall +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // QuickWriteDetail, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QuickWriteDetail that = (QuickWriteDetail) o;
        // TextUtils.equals treats two null names as equal, so two entries with id 7 and no name
        // match. Likewise, id 7 with name X and message A equals id 7 with name X and message B.
        return studentId == that.studentId &&
                TextUtils.equals(studentName, that.studentName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes. The
        // long id is boxed into the array, and a null name contributes 0.
        return Arrays.hashCode(new Object[] {studentName,studentId});
    }

}
