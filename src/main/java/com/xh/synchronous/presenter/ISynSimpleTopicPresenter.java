/*
 * Declares a presenter for simple topic answers. It queries one student's answers by task and
 * position with paging and load-more flags, and it queries collected answers. It also loads the
 * teacher collection list and a material question count, and saves a view's thumbnail path.
 * Results come as success and failure pairs, with failures carrying a code and a message.
 */
package com.xh.synchronous.presenter;

import android.view.View;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISynSimpleTopicPresenter extends IBasePresenter {

    /**
     * The isTeaCollectedList flag also appears in querySingleStudentAnswerSuccess and
     * queryCollectStudentAnswer, passed alongside the task id.
     */
    void querySingleStudentAnswer(boolean isTeacher, String taskId, int position, int finalLoadMode,
                                  int totalAnswerCount, int page, boolean isLoadMore, boolean isTeaCollectedList);

    void querySingleStudentAnswerSuccess(boolean isTeacher, List<SimpleAnswerInfoBean> totalAnswer, int type, String taskId, String studentId, boolean isTeaCollectedList, int size
    );

    void querySingleStudentAnswerFailed(int code, String message);


    void getTeaCollectListSuccessCallBack(CollectionResBean beanData);

    void getTeaCollectListFailedCallBack(int code, String errorMsg);

    void canNotFoundStudentAnswerCallBack(String message);

    void getMaterialTaskSuccess(int questionNum);

    void getMaterialTaskFailed(int code, String errorMsg);

    void queryCollectStudentAnswer(boolean isTeacher, String taskId, boolean isTeaCollectedList);

    /**
     * @param indexes       老师回复的图片
     * @param chooseHistory 是否选中历史
     */
    void saveThumbnailPath(boolean isReply, int position, View child, int page, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexes, int chooseHistory);
}
