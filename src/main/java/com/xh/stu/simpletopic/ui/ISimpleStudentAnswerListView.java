/*
 * Declares the callbacks a student answer list screen must provide: receiving one page of answers
 * or a load failure, reporting whether it is refreshing, switching sort order, and reflecting
 * final-score and single-answer changes.
 */
package com.xh.stu.simpletopic.ui;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface ISimpleStudentAnswerListView extends IBaseView {
    /**
     * 设置学生答案数据
     * @param isFirstLoad 是否第一次加载
     */
    void setStudentAnswerDataList(boolean isFirstLoad);

    void queryOnePageStudentAnswerListSuccess(boolean isFirstLoad, boolean needReplaceAll, List<SimpleStuAnswersBean> unReadBeans);

    boolean isRefreshing();

    void queryOnePageStudentAnswerListFail(boolean isFirstLoad);

    void changeSortMethod(boolean isAsc);

    void updateFinalScoreStart(boolean isStart);

    void updateStudentAnswerInfo(SimpleStuAnswersBean answersBean);
}
