/*
 * Declares what a student's answer-completion screen must handle: paged refreshes of
 * CompletionSingle lists with finished and unfinished counts, attached material and its relation
 * flag, task state changes (timeout, revising done, deleted), and dialogs for unfinished items,
 * submission, submit failure, score and rank.
 */
package com.xh.stu.compeletion.completion.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ICompletionStudentView extends IBaseView {

    /**
     * Each page of results carries its paging flags, the total count and curX, so the view can
     * place the list without keeping its own paging state.
     */
    void refreshData(List<CompletionSingle> completionSingleList, boolean isHasNextPage, boolean isFirstPage, int totalNum, int curX);

    void refreshAdapter();

    void hideOnRefresh();

    void setData(List<CompletionSingle> completionSingleList, int totalNum, int finishedCount, int notFinishedCount, boolean hasScore);

    void showAttachMaterial(MaterialInfoEntity materialInfoEntity);

    void setMaterialRelation(boolean relation, MaterialInfoEntity mRelationMaterial);

    void setTimeout();

    void setRevisingDone();

    void setTopicType(int requestCode, boolean clickable, boolean enable);

    void showUnFinishDialog(int noDoneSize);

    void showSubmitDialog();

    void showTaskDeleted();

    void showStuScore(int score, int taskType, int showScore);

    void submitFailedDialog(int code, String msg);

    void showRankDialog(int rank, int taskId);
}
