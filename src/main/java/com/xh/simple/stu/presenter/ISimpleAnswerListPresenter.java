/*
 * Contract for the presenter behind the paged list of students' answers to one task. It reads the
 * task id from a Bundle, loads a first page, pages onward, and changes the sort and remark modes.
 * It also reacts to broadcast messages and receives the model's page results and failures.
 */
package com.xh.simple.stu.presenter;

import android.os.Bundle;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISimpleAnswerListPresenter extends IBasePresenter {

    void initBundleData(Bundle bundle);

    void initStudentAnswerList(int taskType, boolean isSortByLikeNum, boolean remarkListState);

    void queryFirstPageStudentAnswerList();

    void queryNextPageStudentAnswerList();

    void startSingleStudentAnswer(int stuId);

    void changeSortMethod(boolean isSortByLikeNum);

    void setRemarkListState(boolean isMarkAnswerList);

    void onMsgEvent(String action, Object obj);

    void queryOnePageStudentAnswerListSuccess(int pageIndex, List<SimpleStuAnswersBean> result);

    /**
     * Overload that also carries whether the student may still view the whole answer list.
     */
    void queryOnePageStudentAnswerListSuccess(boolean isAllAnswerListPermission, int pageIndex, List<SimpleStuAnswersBean> result);

    void queryOnePageStudentAnswerListFail(int code, String msg);
}
