/*
 * Setter-built request body for a choice task that extends the shared task request with taskId,
 * time, num, point, options and style. fromPrepareDeskTop is transient, which keeps it out of
 * serialized output while still letting callers branch on it locally.
 */
package com.xh.tea.choice.bean.requestbean;

import com.xh.business_module.bean.BaseTaskReqBean;

import java.util.List;

/**
 * 创建选择题答题卡任务（type 5）的请求内容，以 JSON 字符串放入创建任务请求。
 */
public class ChoiceCreateReqBean extends BaseTaskReqBean {

    /**
     * 关联的任务id
     */
    private String taskId;
    /**
     * 限时（分钟）
     */
    private int time;
    /**
     * 题目数量
     */
    private int num;
    /**
     * 每题积分
     */
    private int point;
    /**
     * 选项内容
     */
    private List<String> options;
    /**
     * 题目模式：1 四选项，2 判断题，3 自定选项
     */
    private int style;
    /**
     * 是否在备课桌面创建（只在本地使用，不随请求发送）
     */
    private transient boolean fromPrepareDeskTop;

    /**
     * Empty constructor: every value starts at 0, null or false until its setter runs, so a caller
     * that skips setOptions leaves options null.
     */
    public ChoiceCreateReqBean() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isFromPrepareDeskTop() {
        return fromPrepareDeskTop;
    }

    public void setFromPrepareDeskTop(boolean fromPrepareDeskTop) {
        this.fromPrepareDeskTop = fromPrepareDeskTop;
    }

    /**
     * Prints only the six fields declared here, not fromPrepareDeskTop and nothing from
     * BaseTaskReqBean.
     */
    @Override
    public String toString() {
        return "ChoiceCreateReqBean{" +
                "taskId='" + taskId + '\'' +
                ", time=" + time +
                ", num=" + num +
                ", point=" + point +
                ", options=" + options +
                ", style=" + style +
                '}';
    }
}
