package com.xh.simple.tea.model;

import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;
import com.xh.tea.bean.req.TeacherGetTotalAnswerListReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;

/**
 * description：总体批改页面 Model层接口
 */
public interface ITotalCorrectModel {
    /**
     * 启动改/评页面
     *
     * @param reqBean 请求参数
     */
    void startTotalModify(StartModifyReqBean reqBean);

    /**
     * 查询一页学生作答列表
     *
     * @param bean 请求bean
     */
    void queryOnePageStudentAnswerList(TeacherGetTotalAnswerListReqBean bean);

    /**
     * 查询一页标注的学生作答列表
     *
     * @param bean 请求bean
     */
    void queryOnePageRemarkStudentAnswerList(RemarkAnswerReqBean bean);

    /**
     * 打开或关闭最终得分
     *
     * @param isOpen 是否打开最终得分 true为打开，false为关闭
     * @param reqBean 请求参数
     */
    void openOrCloseFinalScore(boolean isOpen, BaseTeaReqBean reqBean);

    /**
     * 给所有学生回复
     *
     * @param reqBean 请求参数
     */
    void sendAllReply(TeacherReplyReqBean reqBean);

    /**
     * 设置查看作答列表权限
     *
     * @param taskId     任务ID
     * @param permission 权限
     */
    void setLookAnswerListPermission(String taskId, int permission);

    /**
     * 学生点赞列表、学生点赞或点踩的详情
     * @param taskId 任务ID
     * @param type 端类型
     * @param workbookId 答卷id
     */
    void queryStudentLikeDetail(String taskId,int type,String workbookId);
}
