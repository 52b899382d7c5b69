/*
 * Declares the callbacks for the paged list of student answers: score display, swipe-refresh
 * state, page query results and updates to one student's row or like count.
 * SimpleAnswerListFragment implements it.
 */
package com.xh.simple.stu.ui;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISimpleAnswerListView extends IBaseView {

    void setScoreIsOpen(boolean isOpen);

    void endSwipeRefresh();

    /**
     * isFirstPage decides whether the list is replaced or extended.
     */
    void queryOnePageStudentAnswerListSuccess(boolean isFirstPage, boolean isFinalScoreStart, List<SimpleStuAnswersBean> stuAnswersBeanList);

    void queryOnePageStudentAnswerListFail(boolean isFirstPage);

    void setStudentAnswerDataList(boolean isFinalScoreStart);

    void updateStudentAnswerInfo(SimpleStuAnswersBean stuAnswersBeanList);

    boolean swipeIsNotRefreshing();

    void updateStudentLikeNum(int stuId, int likeNum);

    void changeSortMethod(boolean isSortByLikeNum);

    void initStudentAnswerList(int taskType, boolean isSortByLikeNum, boolean isFinalScoreStart);
}
