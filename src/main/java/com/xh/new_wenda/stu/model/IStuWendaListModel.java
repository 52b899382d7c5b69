package com.xh.new_wenda.stu.model;

/***
 * 问答列表 model 层
 */
public interface IStuWendaListModel {
    /***
     * 获取问答列表接口
     * @param taskId          任务id
     * @param page            页码
     * @param size            每页条数
     * @param type            列表类型
     */
     void getStuWendaList(String taskId,int page,int size,int type);

    /***
     * 问答状态概览
     * @param taskId          任务id
     */
     void getWendaStatusOverview(String taskId);
    /***
     * 单拉问答
     * @param taskId          任务id
     * @param stuId          学生id
     * @param questionId          问答id
     */
    public void getWendaSingleInfo(String taskId,int stuId,String questionId);
}
