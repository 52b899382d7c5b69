package com.xh.tea.choice.choice.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * View contract for the choice chart fragment; the presenter pushes the student names for a tapped
 * chart bar through it.
 */
public interface IChoiceChartFragmentView extends IBaseView {

    /**
     * 学生信息展示
     * @param stuNameList  学生list
     * @param childIndex 索引
     */
    void setStudentInfo(List<String> stuNameList,int childIndex);

}
