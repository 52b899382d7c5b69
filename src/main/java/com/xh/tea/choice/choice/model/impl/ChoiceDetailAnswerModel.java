/*
 * Loads the answer breakdown for one question of a choice task. getSelectDetail fetches the option
 * distribution, and getStudentNames fetches, one page at a time, the students who picked a given
 * option. Both issue GET requests through HttpBusinessBaseReq and hand their results to the
 * IChoiceDetailAnswerPresenter given at construction. The teacher, classroom and desktop ids used
 * to build each URL are taken from ClassRoomConfig once, when the model is created.
 */
package com.xh.tea.choice.choice.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerResponseBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameResponseBean;
import com.xh.tea.choice.choice.model.IChoiceDetailAnswerModel;
import com.xh.tea.choice.choice.presenter.IChoiceDetailAnswerPresenter;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.Locale;

public class ChoiceDetailAnswerModel implements IChoiceDetailAnswerModel {
    private IChoiceDetailAnswerPresenter mChoiceDetailAnswerPresenter;
    /**
     * These ids are read once, at construction, so a later change in ClassRoomConfig does not
     * reach requests made by this instance; a new model is needed to pick up new ids.
     */
    private int teacherId = ClassRoomConfig.getInstance().getUserId();
    private String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
    private String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

    /**
     * Fixed page size sent with every student-name request.
     */
    private final int PAGE_SIZE = 50;

    public ChoiceDetailAnswerModel(IChoiceDetailAnswerPresenter choiceDetailAnswerPresenter) {
        mChoiceDetailAnswerPresenter = choiceDetailAnswerPresenter;
    }

    @Override
    public void getSelectDetail(String taskId, int topicId) {

        // The progress indicator shown here is hidden in both callbacks before success or failure
        // is reported.
        mChoiceDetailAnswerPresenter.showProgress();
        // Example: teacher 7, classroom c1, desktop d2, task t3 and topic 4 give
        // /api/v1/selector/teachers/7/classrooms/c1/desktops/d2/tasks/t3/questions/4/, which ends
        // in a trailing slash.
        String requestUrl = String.format(Locale.getDefault(), "/api/v1/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/", teacherId, classRoomId, desktopId, taskId, topicId);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, requestUrl, null, new BaseRequestCallBack<ChoiceDetailAnswerResponseBean>() {
            @Override
            public void successCallBack(ChoiceDetailAnswerResponseBean responseDataBean) {
                mChoiceDetailAnswerPresenter.hideProgress();
                // Success needs both code 200 and non-null data; a 200 with null data is reported
                // as a failure carrying code 200 and the server's message.
                if (responseDataBean.getCode() == 200 && responseDataBean.getData() != null) {
                    ChoiceDetailAnswerDataBean data = responseDataBean.getData();
                    mChoiceDetailAnswerPresenter.getSelectDetailSuccess(data);
                } else {
                    mChoiceDetailAnswerPresenter.getSelectDetailFailed(responseDataBean.getCode(), responseDataBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                mChoiceDetailAnswerPresenter.hideProgress();
                mChoiceDetailAnswerPresenter.getSelectDetailFailed(errorCode, errorMsg);
            }
        });

    }

    @Override
    public void getStudentNames(String taskId, int topicId, final int optionId, int pageIndex) {

        String requestUrl = String.format(Locale.getDefault(), "/api/v1/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/options/%s", teacherId, classRoomId, desktopId, taskId, topicId, optionId);
        // Paging is passed as a query string: pageIndex 2 appends ?page=2&size=50 to the option
        // path.
        requestUrl += "?page=" + pageIndex + "&size=" + PAGE_SIZE;

        // No progress indicator is shown for this request, unlike in getSelectDetail.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, requestUrl, null, new BaseRequestCallBack<ChoiceStudentNameResponseBean>() {
            @Override
            public void successCallBack(ChoiceStudentNameResponseBean responseDataBean) {
                if (responseDataBean.getCode() == 200 && responseDataBean.getData() != null) {
                    ChoiceStudentNameDataBean data = responseDataBean.getData();
                    mChoiceDetailAnswerPresenter.getStudentNamesSuccess(data);
                } else {
                    mChoiceDetailAnswerPresenter.getStudentNamesFailed(responseDataBean.getCode(), responseDataBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                // Logs the code and message joined without a separator, so 500 and timeout appear
                // as 500timeout.
                LogUtils.e("cb", errorCode + errorMsg);
                mChoiceDetailAnswerPresenter.getStudentNamesFailed(errorCode, errorMsg);
            }
        });
    }


    @Override
    public String numberConvert(int integer) {
        return null;
    }


}
