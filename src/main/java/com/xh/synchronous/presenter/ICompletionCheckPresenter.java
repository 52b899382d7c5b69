/*
 * Declares the presenter operations for checking completion answers, on top of IBasePresenter.
 * Some methods take task or student ids, a teacher answer list or an answer sheet with local
 * material and a word count. Others report results, and the failure ones take a status, a message
 * and an exception string.
 */
package com.xh.synchronous.presenter;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 完形review
 */
public interface ICompletionCheckPresenter extends IBasePresenter {
    void setAnswerSuccess();

    void setRevising(String studentId);

    void setRevisingSuccess();

    void setRevisingFailed(int status, String message, String exception);

    void getStuAnswerSuccess(boolean isFisr);

    void getTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity localMaterialData, int localWordNum);

    void getTaskDetailFailed(int status, String message, String exception);

    void setAttachDetail(String attach, boolean isParse, String attachName, int attachLen);

    void setCorrectAnswer(String answerList);

    void getCurrentRelation();

    /**
     * Pairs with getCurrentTeaAnswer. Both address teacher answers by the same int position: this
     * one takes a list of strings and the other returns one.
     */
    void setCurrentTeaAnswer(int position, List<String> answers);

    List<String> getCurrentTeaAnswer(int position);

    void getStudentAnswer(String studentId, boolean isGetOnline);

    boolean checkSetAnswerFinish(List<CompletionSingle> dataList);

    ArrayList<StudentAnswerInfo> getUnFinishStuList();

    ArrayList<StudentAnswerInfo> getFinishStuList();

    void doForceHandIn(String taskId);

    void getTaskDetail(String taskId, boolean isSingle);
}
