/*
 * Carries everything one synchronous send needs and passes it between Android components as a
 * Parcelable: task, classroom and student ids, the chosen picture and style, the teacher-side area
 * size and scale, two lists of reply strokes and a nested image-ratio object. Callers fill it
 * through a constructor or the setters. writeToParcel flattens it, and the Parcel constructor,
 * reached through CREATOR, rebuilds it. Those two must walk the fields in the same order, because
 * a Parcel carries no field names. The nested SynSimpleImageRatioBean travels inside through its
 * own Parcelable code.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SynchronousBean implements Parcelable {
    private int synType;// 同步发送类型
    private String path;//选择的图片路径
    private String desktopId;
    private String classroomId;// 教室id
    private String taskId;// 任务id
    private String wordsGroupId;// 组别id
    private String sourceId;// 资源id
    private int userId;
    private String stuName;
    private int stuId;//学生id
    private int stuTotalCount;// 学生总个数
    private int choiceStyle;//已选择的图片样式
    private boolean isComment;
    private boolean isFromCollect;// 是否来源于收藏本
    private String favoId;// 收藏本id
    private boolean isSortByPercent;// 是否按照答题比例排序
    private String roomId;// 教室号
    private int simpleScore;// 客观题已选的评分
    private int teaAreaWidth;// 教师看到学生作答区域的大小，发送的宽
    private int teaAreaHeight;// 发送的高
    private float teaScaleSize;// 缩放的大小
    private int taskType;//试题的类型 task.type
    /**
     * Either stroke list may be null, and the Parcel round trip keeps a null list as null rather
     * than turning it into an empty one.
     */
    private List<String> sendReplyStrokesList;
    private List<String> unSendReplyStrokesList;
    /**
     * The nested object must itself be Parcelable, since it is written with writeParcelable using
     * the flags given to writeToParcel.
     */
    private SynSimpleImageRatioBean mImageRatioBean;
    private boolean recoveryMode;//恢复模式

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }

    public List<String> getUnSendReplyStrokesList() {
        return unSendReplyStrokesList;
    }

    public void setSendReplyStrokesList(List<String> canNotWipeStrokesList) {
        this.unSendReplyStrokesList = canNotWipeStrokesList;
    }

    public List<String> getSendReplyStrokesList() {
        return sendReplyStrokesList;
    }

    public void setUnSendReplyStrokesList(List<String> canWipeStrokesList) {
        this.sendReplyStrokesList = canWipeStrokesList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Leaves every int and float at 0, every boolean false and every reference null until setters
     * run.
     */
    public SynchronousBean() {
    }

    /**
     * Sets only the send type and picture path; all other fields keep their defaults.
     */
    public SynchronousBean(int synType, String path) {
        this.synType = synType;
        this.path = path;
    }

    /**
     * Sets only the student name, student id and task id; everything else keeps its default.
     */
    public SynchronousBean(String stuName, int stuId, String taskId) {
        this.stuName = stuName;
        this.stuId = stuId;
        this.taskId = taskId;
    }

    /**
     * Fills twelve fields. taskType, roomId, the teacher area size and scale, both stroke lists,
     * the ratio object, path, sourceId, wordsGroupId, simpleScore, isComment and recoveryMode keep
     * their defaults until their setters are called.
     */
    public SynchronousBean(int synType, String taskId, String desktopId, int userId, int stuId, String stuName, int choiceStyle,
                           String mClassroomId, int stuTotalCount, boolean isFromCollect, String favoId, boolean isSortByPercent) {
        this.synType = synType;
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.userId = userId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.choiceStyle = choiceStyle;
        this.classroomId = mClassroomId;
        this.stuTotalCount = stuTotalCount;
        this.isFromCollect = isFromCollect;
        this.favoId = favoId;
        this.isSortByPercent = isSortByPercent;
    }

    public float getTeaScaleSize() {
        return teaScaleSize;
    }

    public void setTeaScaleSize(float teaScaleSize) {
        this.teaScaleSize = teaScaleSize;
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

    public boolean isFromCollect() {
        return isFromCollect;
    }

    public void setFromCollect(boolean fromCollect) {
        isFromCollect = fromCollect;
    }

    public String getFavoId() {
        // Returns an empty string instead of null, so callers need no null check. The raw field,
        // which may still be null, is what goes into the Parcel and into toString.
        return favoId == null ? "" : favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public boolean isRecoveryMode() {
        return recoveryMode;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        this.recoveryMode = recoveryMode;
    }

    public int getStuTotalCount() {
        return stuTotalCount;
    }

    public void setStuTotalCount(int stuTotalCount) {
        this.stuTotalCount = stuTotalCount;
    }

    public int getSynType() {
        return synType;
    }

    public void setSynType(int synType) {
        this.synType = synType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getChoiceStyle() {
        return choiceStyle;
    }

    public void setChoiceStyle(int choiceStyle) {
        this.choiceStyle = choiceStyle;
    }

    public boolean isSortByPercent() {
        return isSortByPercent;
    }

    public void setSortByPercent(boolean sortByPercent) {
        isSortByPercent = sortByPercent;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public SynSimpleImageRatioBean getImageRatioBean() {
        return mImageRatioBean;
    }

    public void setImageRatioBean(SynSimpleImageRatioBean imageRatioBean) {
        mImageRatioBean = imageRatioBean;
    }

    public int getSimpleScore() {
        return simpleScore;
    }

    public void setSimpleScore(int simpleScore) {
        this.simpleScore = simpleScore;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads the same fields in
        // the same sequence, so adding, removing or reordering a field needs the same change
        // there, or every later value is read into the wrong field. All 26 fields are written, so
        // a full round trip restores every field.
        dest.writeInt(this.taskType);
        // Booleans go out as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.recoveryMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.synType);
        dest.writeString(this.taskId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
        dest.writeInt(this.userId);
        dest.writeInt(this.stuId);
        dest.writeString(this.stuName);
        dest.writeInt(this.choiceStyle);
        dest.writeInt(this.stuTotalCount);
        dest.writeByte(this.isFromCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.favoId);
        dest.writeByte(this.isSortByPercent ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomId);
        dest.writeInt(this.teaAreaWidth);
        dest.writeInt(this.teaAreaHeight);
        dest.writeFloat(this.teaScaleSize);
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null.
        dest.writeStringList(this.sendReplyStrokesList);
        dest.writeStringList(this.unSendReplyStrokesList);
        // Writes the nested object's class name and then its own data. A null reference is written
        // as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(this.mImageRatioBean, flags);
        dest.writeString(this.path);
        dest.writeString(this.sourceId);
        dest.writeString(this.wordsGroupId);
        dest.writeInt(this.simpleScore);
        dest.writeByte(this.isComment ? (byte) 1 : (byte) 0);
    }

    protected SynchronousBean(Parcel in) {
        // Called from CREATOR and must read exactly what writeToParcel wrote. For example,
        // taskType is the first int and recoveryMode the first byte, so swapping them on one side
        // would misread both values and everything after them.
        this.taskType = in.readInt();
        this.recoveryMode = in.readByte() != 0;
        this.synType = in.readInt();
        this.taskId = in.readString();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
        this.userId = in.readInt();
        this.stuId = in.readInt();
        this.stuName = in.readString();
        this.choiceStyle = in.readInt();
        this.stuTotalCount = in.readInt();
        this.isFromCollect = in.readByte() != 0;
        this.favoId = in.readString();
        this.isSortByPercent = in.readByte() != 0;
        this.roomId = in.readString();
        this.teaAreaWidth = in.readInt();
        this.teaAreaHeight = in.readInt();
        this.teaScaleSize = in.readFloat();
        this.sendReplyStrokesList = in.createStringArrayList();
        this.unSendReplyStrokesList = in.createStringArrayList();
        // The class loader of SynSimpleImageRatioBean is passed so the nested class can be
        // resolved from the class name stored in the Parcel.
        this.mImageRatioBean = in.readParcelable(SynSimpleImageRatioBean.class.getClassLoader());
        this.path = in.readString();
        this.sourceId = in.readString();
        this.wordsGroupId = in.readString();
        this.simpleScore = in.readInt();
        this.isComment = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates a typed array of nulls.
     */
    public static final Creator<SynchronousBean> CREATOR = new Creator<SynchronousBean>() {
        @Override
        public SynchronousBean createFromParcel(Parcel source) {
            return new SynchronousBean(source);
        }

        @Override
        public SynchronousBean[] newArray(int size) {
            return new SynchronousBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints all 26 fields for debugging. favoId is printed raw, so an unset id shows as null
        // here even though getFavoId returns an empty string.
        return "SynchronousBean{" + "taskId=" + taskId + ", stuId=" + stuId + ", recoveryMode=" + recoveryMode + ", synType=" + synType + ", taskType='" + taskType + '\'' + ", desktopId='" + desktopId + '\'' + ", classroomId='" + classroomId + '\'' + ", userId=" + userId + ", stuName='" + stuName + '\'' + ", choiceStyle=" + choiceStyle + ", stuTotalCount=" + stuTotalCount + ", isFromCollect=" + isFromCollect + ", favoId='" + favoId + '\'' + ", isSortByPercent=" + isSortByPercent + ", roomId='" + roomId + '\'' + ", teaAreaWidth=" + teaAreaWidth + ", teaAreaHeight=" + teaAreaHeight + ", teaScaleSize=" + teaScaleSize + ", sendReplyStrokesList=" + sendReplyStrokesList + ", unSendReplyStrokesList=" + unSendReplyStrokesList + ", mImageRatioBean=" + mImageRatioBean + ", path='" + path + '\'' + ", sourceId='" + sourceId + '\'' + ", wordsGroupId='" + wordsGroupId + '\'' + ", isComment=" + isComment + ", simpleScore=" + simpleScore + '}';
    }
}
