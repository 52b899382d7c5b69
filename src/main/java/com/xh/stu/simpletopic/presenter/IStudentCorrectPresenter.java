/*
 * Contract for the group correction screen. Its setup is read from an Intent, and it steps through
 * student answers one at a time, with a success or failure callback for each fetch. It sends
 * correction strokes and copies local reply strokes from a previous answer id onto the new one.
 */
package com.xh.stu.simpletopic.presenter;

import android.content.Intent;

import com.xh.stu.bean.result.CorrectingGetNextResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * 功能：小组纠正页面
 */
public interface IStudentCorrectPresenter extends IBasePresenter {

    void initIntent(Intent intent);

    void getNextStuAnswer(); // 上一个或者下一个学生答卷

    void correctingGetNextFailedCallBack(int errorCode, String errorMsg); // 按答卷顺序查询下一个学生失败

    void correctingGetNextSuccessCallBack(CorrectingGetNextResBean correctingGetNextResBean, List<TeacherReplyReqBean.ReplyListBean> replyListBeans); // 按答卷顺序查询下一个学生成功

    void sendSingleStudentReply(); // 发送专属纠正笔迹，学生答案笔迹

    void updateLocalAnswerReply(int beforeAnswerId, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> oldReplyIndexesBeanArrayList); //保存本地笔迹到新的本地笔迹

    void changeAnswerRemark(); // 改变答卷的批注状态
}
