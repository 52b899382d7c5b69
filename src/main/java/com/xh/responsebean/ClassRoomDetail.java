/*
 * One bean serves both row kinds of a list adapter, and getItemType tells classrooms from folders
 * using the single type field. Being Serializable, it can travel whole in an Intent or Bundle,
 * while the transient adapter position stays behind. Small helpers turn the raw status ints into
 * the booleans a list row needs.
 */
package com.xh.responsebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.db.TaskDetail;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the student's class lists: a classroom (type 1) or a folder of classrooms (type 2).
 * classroomWhere 2 = school mode; classroomConsumeStatus 2 = in class now; studyStatus 1 learning,
 * 2 finished, 3 not finished; timeStatus see IClassroomTimeStatus; lockStatus 1 = locked.
 */
public class ClassRoomDetail implements MultiItemEntity, Serializable {
    /**
     * Read only through getItemType; it has no plain getter or setter.
     */
    private int type;
    private String classroomId;
    private String classroomName;
    private String className;
    private int classroomType;
    private int classroomForm;
    private int classroomWhere;
    private int classroomConsumeStatus;
    private String creator;
    private int creatorId;
    private long startTime;
    private long endTime;
    /**
     * Held as it is given; the bean never reads the device clock itself.
     */
    private long currentSystemTime;
    /**
     * Has a getter but no setter, so it keeps the value it was filled with.
     */
    private int timeStatus;
    private int status;
    private int studyStatus;
    private int lockStatus;
    private int isPublic;
    /**
     * A boolean named isPreSet, read through getIsPreSet rather than an is-getter.
     */
    private boolean isPreSet;
    private int isNeedUpdate;
    private int invalid;
    /**
     * stuNum and taskNum have setters, so these counts can be updated on the bean after it is
     * filled.
     */
    private int stuNum;
    private int taskNum;
    private String serverClassId;
    private int serverType;
    private boolean schemaInit;
    private String versionName;
    private int teaWidth;
    private int teaHeight;
    private int pointMode;
    private String folderId;
    private String folderName;
    /**
     * classroomNum and todayClassroomNum can be set on the client as well as read.
     */
    private int classroomNum;
    private int todayClassroomNum;
    private int ainotLearned;
    private int aitodayCount;
    /**
     * Declared as ArrayList rather than List, so the field's declared type is itself Serializable.
     */
    private ArrayList<TaskDetail> virtualTaskList;
    private boolean assistant;
    /**
     * Transient, so it is lost when the bean is serialized and reads 0 afterwards; it has a setter
     * but no getter.
     */
    private transient int adapterPosition;

    /**
     * Explicit no-argument constructor; the fields start at null, 0 or false until filled.
     */
    public ClassRoomDetail() {
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getClassName() {
        return className;
    }

    public int getClassroomType() {
        return classroomType;
    }

    public int getClassroomForm() {
        return classroomForm;
    }

    public int getClassroomWhere() {
        return classroomWhere;
    }

    public void setClassroomWhere(int classroomWhere) {
        this.classroomWhere = classroomWhere;
    }

    public int getClassroomConsumeStatus() {
        return classroomConsumeStatus;
    }

    public void setClassroomConsumeStatus(int classroomConsumeStatus) {
        this.classroomConsumeStatus = classroomConsumeStatus;
    }

    public String getCreator() {
        return creator;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCurrentSystemTime() {
        return currentSystemTime;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public int getInvalid() {
        return invalid;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public String getServerClassId() {
        return serverClassId;
    }

    public void setServerClassId(String serverClassId) {
        this.serverClassId = serverClassId;
    }

    public int getServerType() {
        return serverType;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public int getPointMode() {
        return pointMode;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getClassroomNum() {
        return classroomNum;
    }

    public void setClassroomNum(int classroomNum) {
        this.classroomNum = classroomNum;
    }

    public int getTodayClassroomNum() {
        return todayClassroomNum;
    }

    public void setTodayClassroomNum(int todayClassroomNum) {
        this.todayClassroomNum = todayClassroomNum;
    }

    public int getAinotLearned() {
        return ainotLearned;
    }

    public int getAitodayCount() {
        return aitodayCount;
    }

    public ArrayList<TaskDetail> getVirtualTaskList() {
        return virtualTaskList;
    }

    /**
     * 1 = classroom, 2 = folder.
     */
    @Override
    public int getItemType() {
        // Only 2 gives a folder; 1, a missing type (0) and any unknown value all give 1.
        return type == 2 ? 2 : 1;
    }

    public boolean getIsPreSet() {
        return isPreSet;
    }

    public boolean getSchemaInit() {
        return schemaInit;
    }

    public boolean isLock() {
        // Only 1 counts as locked; 0 and any other value read as unlocked.
        return lockStatus == 1;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    /**
     * A learning state is shown once the student has started (1 learning, 2 finished, 3 not finished).
     */
    public boolean showStudyStatus() {
        // Inclusive range 1 to 3: studyStatus 0 gives false, 2 gives true and 4 gives false.
        return studyStatus >= 1 && studyStatus <= 3;
    }

    /**
     * Self-study classes only show the states the student still has to act on (learning, not finished).
     */
    public boolean showStudyStatusAutoStudyClass() {
        // Leaves out 2 (finished): studyStatus 1 or 3 gives true, while 2 gives false.
        return studyStatus == 1 || studyStatus == 3;
    }
}
