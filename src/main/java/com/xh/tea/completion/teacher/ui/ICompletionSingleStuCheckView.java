/*
 * Methods the single-student answer presenter calls after loading a sheet: the answers and their
 * layout, the score, the time and points, then the result of saving and the count of unset blanks.
 */
package com.xh.tea.completion.teacher.ui;

import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * 填空题单个学生答案界面UI接口
 */
public interface ICompletionSingleStuCheckView extends IBaseView {

    /**
     * @param iseditAnswer 是否已纠错过（显示正确答案数）
     */
    void showCompletionData(List<CompletionSingle> completionBeans, int columnNum, boolean iseditAnswer);

    /**
     * @param totalScore 总分，小于 0 时不显示分数
     */
    void showStuScore(int totalScore, int ranking, int totalCount);

    void setAnswerSuccess();

    void showTimeAndPoints(int time, int questionPoint);

    /**
     * The presenter calls this only with a count of at least one, and only when some blanks are
     * set but not all.
     */
    void showUnFinishDialog(int unFinish);
}
