/*
 * Names a source classroom and the task ids to import from it. Both values are required by the
 * only constructor and can be replaced later through setters. The list is stored as the same
 * reference the caller passes, so later changes the caller makes to it show through
 * getSourceTaskIdList.
 */
package com.xh.requestbean;

import java.util.List;

public class ImportTaskRequestBean {
    private String sourceClassroomId;
    private List<String> sourceTaskIdList;
    public ImportTaskRequestBean(String sourceClassroomId, List<String> sourceTaskIdList){
        this.sourceClassroomId=sourceClassroomId;
        this.sourceTaskIdList=sourceTaskIdList;
    }
    public String getSourceClassroomId() {
        return sourceClassroomId;
    }

    public void setSourceClassroomId(String sourceClassroomId) {
        this.sourceClassroomId = sourceClassroomId;
    }

    public List<String> getSourceTaskIdList() {
        return sourceTaskIdList;
    }

    public void setSourceTaskIdList(List<String> sourceTaskIdList) {
        this.sourceTaskIdList = sourceTaskIdList;
    }
}
