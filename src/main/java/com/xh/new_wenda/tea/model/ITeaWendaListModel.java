/*
 * Declares the teacher-side list operations on question-and-answer tasks: paging a task's
 * questions, fetching one entry's detail, starting or ending a task, deleting entries in bulk and
 * fetching status counts. Every method returns void and none takes a callback parameter.
 */
package com.xh.new_wenda.tea.model;

import com.xh.new_wenda.common.bean.WendaListBean;

import java.util.List;

public interface ITeaWendaListModel {
    /**
     * 老师问答任务
     */
    void getTeaWendaList(String taskId, String questionId, int direction, int pageSize, int createTaskTime);

    /**
     * 老师获取某个答案的详情（包括我的回答）
     */
    void getWendaSingleInfo(String desktopId, WendaListBean wendaBean);

    /**
     * 老师开始结束布置问答任务
     */
    void setTeaWenDaStatus(int endStatus, int taskId, String startTime);

    /**
     * 批量删除问答
     */
    void deleteWendaList(List<WendaListBean> wendaList, String desktopId);

    /**
     * 获取老师问答问题状态统计
     * @param isShowDialog
     */
    void getWendaStatusOverview(String desktopId, String taskId, boolean isShowDialog);
}
