/*
 * Teacher-side view contract on top of ICloudBeanView: it covers scroll locking, the answer and
 * correction comment layouts, showing the document answer, student lists and the current student,
 * reading back the teacher's full strokes, and one success callback per grading or review outcome,
 * each given the affected CloudBeanAnswerBean.
 */
package com.xh.pdf.ui;

import com.xh.common.bean.StudentAnswerInfo;
import com.xh.pdf.http.bean.res.CloudBeanCommentBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;

import java.util.List;

public interface ITeaCloudBeanView extends ICloudBeanView{

    /**
     * 添加 PdfScrollLockView 用于固定区域锁定屏幕滚动
     */
    void addPdfScrollLockView();

    /**
     * 移除 PdfScrollLockView
     */
    void removePdfScrollLockView();

    /**
     * 隐藏计时图标
     */
    void hideCountTimeDrawableVisible();

    /**
     * 设置作答批注布局是否显示
     * @param visible 是否可见
     */
    void setAnswerCorrectLayoutVisible(boolean visible);

    /**
     * 设置修正批注布局是否显示
     * @param visible 是否可见
     */
    void setModifyCorrectLayoutVisible(boolean visible);

    /**
     * 更新批注状态的布局
     */
    void updateCommentStatus(boolean isContinueAnswer);

    /**
     * 不填写批注时 的 布局处理
     */
    void onCommentStop(CloudBeanAnswerBean answerInfo);

    /**
     * 改变答案的可见性
     */
    void changeDocumentAnswer(boolean isOpenAnswer);

    /**
     * 填写批注时 的 布局处理
     */
    void onCommentStart(CloudBeanAnswerBean answerInfo);

    void hideAnswerContinue();

    /**
     * 获取老师批注的完整笔迹
     */
    String getTeaHandWritingViewFullStrokes();

    void notifyTeaCorrectHandWritingChange();

    void increaseNewMsgCount();

    void setCommentItemClickEnable(boolean enable);

    /**
     * Takes no data, unlike showUncompletedStudentListDialog, which is given the list to show.
     */
    void showStudentListPop();

    /**
     * 弹出终止作答的学生列表
     */
    void showUncompletedStudentListDialog(List<StudentAnswerInfo> uncompletedStuList);

    /**
     * 获取老师当页面的作答学生
     */
    CloudBeanAnswerBean getCurrentStuInfo();

    /**
     * rate here is an int, while ICloudBeanView.updateRate takes a float.
     */
    void onGradeSuccess(CloudBeanAnswerBean info, int rate);

    void onStuMarkSuccess(CloudBeanAnswerBean info, boolean isTeaRead);

    void setCorrectCommentList(List<CloudBeanCommentBean> list);

    /**
     * 更新批注笔迹成功的回调处理
     */
    void onUpdateCorrectStrokeSuccess();

    void onCommentFail();

    /**
     * The four outcome callbacks share one shape: the student's answer info plus a content string.
     */
    void onPassAnswerSuccess(CloudBeanAnswerBean info, String content);

    void onContinueModifySuccess(CloudBeanAnswerBean info, String content);

    void onContinueAnswerSuccess(CloudBeanAnswerBean info, String content);

    void onPassModifySuccess(CloudBeanAnswerBean info, String content);

    /**
     * setStuScale, setTeaScale and isReview repeat declarations from IStuCloudBeanView because
     * ICloudBeanView lacks them.
     */
    void setStuScale(float scale);

    void setTeaScale(float scale);

    boolean isReview();

    void updateAlreadyForceHandIn();
}
