/*
 * Request body for confirming an answer collected from a student, with the task id in the base
 * request and the homework, student, answer type and either images or text here. Getters return ""
 * or an empty list where a field is null. toString prints the raw fields together with the
 * inherited task, user, desktop and classroom ids.
 */
package com.xh.simple.stu.request;

import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.tea.bean.req.BaseTeaReqBean;

import java.util.ArrayList;
import java.util.List;

public class ConfirmCollectStuAnswerReqBean extends BaseTeaReqBean {

    /**
     * homeworkId : 作业ID（课堂ID）
     */
    private String homeworkId;
    /**
     * stuId : 学生ID
     */
    private int stuId;
    /**
     * images : 学生答案
     */
    private List<CollectStuAnswer> images;
    /**
     * answerType : 答案类型 1图片 2文字
     */
    private int answerType;
    /**
     * content : 文字内容
     */
    private String content;

    /**
     * taskId goes to the base request, and the other values are stored as given. The images list
     * reference is kept, not copied.
     */
    public ConfirmCollectStuAnswerReqBean(String taskId,
                                          String homeworkId,
                                          int stuId,
                                          List<CollectStuAnswer> images,
                                          int answerType,
                                          String content) {
        super(taskId);
        this.homeworkId = homeworkId;
        this.stuId = stuId;
        this.images = images;
        this.answerType = answerType;
        this.content = content;
    }

    public String getHomeworkId() {
        // A null homework id reads as "", but the field itself stays null.
        return homeworkId == null ? "" : homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public List<CollectStuAnswer> getImages() {
        // When images is null, each call returns a new empty list, so anything added to it is not
        // kept in the bean.
        return images == null ? new ArrayList<>() : images;
    }

    public void setImages(List<CollectStuAnswer> images) {
        this.images = images;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints the fields directly, so a null shows as "null" rather than the getters' defaults.
        return "ConfirmCollectStuAnswerReqBean{" +
                "homeworkId='" + homeworkId + '\'' +
                ", stuId=" + stuId +
                ", images=" + images +
                ", answerType=" + answerType +
                ", content='" + content + '\'' +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }
}
