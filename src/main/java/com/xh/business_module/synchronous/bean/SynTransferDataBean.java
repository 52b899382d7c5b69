/*
 * Mutable state object: every field starts at its default and is filled through setters, so one
 * instance carries only the parts its sender sets. Lists are stored as the same objects passed in,
 * not copies. Changes the caller makes to those lists afterwards are therefore seen through the
 * getters.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.business_module.db.SelectionEntity;
import java.util.List;

/**
 * Synchronized choice-chart state the teacher sends: code what changed, index/offset/position where.
 */
public class SynTransferDataBean {
    /**
     * Starts at 0 like every int here, so an unset code cannot be told from a code that was really
     * set to 0.
     */
    private int code;
    private String taskId;
    private int index;
    private int offset;
    private int position;
    private int topicNum;
    /**
     * No empty list is created, so the getter returns null until setChoiceEntityList runs and
     * afterwards returns the exact list that was passed.
     */
    private List<SelectionEntity> choiceEntityList;
    private int choiceChartSelectionIndex;
    /**
     * Like choiceEntityList, this is null until set and is returned as the same object given to
     * setStuNameList.
     */
    private List<String> stuNameList;

    public SynTransferDataBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public List<SelectionEntity> getChoiceEntityList() {
        return choiceEntityList;
    }

    public void setChoiceEntityList(List<SelectionEntity> choiceEntityList) {
        this.choiceEntityList = choiceEntityList;
    }

    public int getChoiceChartSelectionIndex() {
        return choiceChartSelectionIndex;
    }

    public void setChoiceChartSelectionIndex(int choiceChartSelectionIndex) {
        this.choiceChartSelectionIndex = choiceChartSelectionIndex;
    }

    public List<String> getStuNameList() {
        return stuNameList;
    }

    public void setStuNameList(List<String> stuNameList) {
        this.stuNameList = stuNameList;
    }

}
