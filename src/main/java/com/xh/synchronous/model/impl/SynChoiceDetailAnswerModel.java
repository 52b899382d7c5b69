/*
 * Builds the teacher's selector REST paths from the current ClassRoomConfig and sends GET requests
 * through HttpBusinessBaseReq. getSelectDetail loads one question's answer detail and wraps the
 * request in the presenter's progress display. getStudentNames fetches one page of student names
 * for one option and shows no progress. In both, a transport success still counts as a failure
 * unless the body has code 200 and non-null data.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.synchronous.model.ISynChoiceDetailAnswerModel;
import com.xh.synchronous.presenter.ISynChoiceDetailAnswerPresenter;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerResponseBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameResponseBean;

import java.util.Locale;

/**
 * Loads the option distribution of one choice question and the names of the students who chose an
 * option (pages of 50), for the teacher's current classroom and desktop.
 */
public class SynChoiceDetailAnswerModel implements ISynChoiceDetailAnswerModel {
    /**
     * Sent as the size query parameter of every student-name request, so a page holds at most 50
     * names.
     */
    private static final int PAGE_SIZE = 50;
    private ISynChoiceDetailAnswerPresenter mPresenter;

    public SynChoiceDetailAnswerModel(ISynChoiceDetailAnswerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getSelectDetail(String taskId, int topicIndex) {
        // Shown before the request; both callbacks hide it before reporting, so it is always
        // dismissed once a callback runs.
        mPresenter.showProgress();
        // The user, classroom and desktop are read at call time, so the desktop follows whichever
        // pager page is current then. %s prints the int index with toString, so the locale does
        // not change its digits. Example: taskId "t1" and topicIndex 3 end the path with
        // "/tasks/t1/questions/3/".
        String url = String.format(Locale.getDefault(), "/api/v1/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId, topicIndex);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ChoiceDetailAnswerResponseBean>() {
            @Override
            public void successCallBack(ChoiceDetailAnswerResponseBean resBean) {
                mPresenter.hideProgress();
                // A delivered response with another code or no data goes to the failure callback
                // with the server's own code and message.
                if (resBean.getCode() == 200 && resBean.getData() != null) {
                    mPresenter.getSelectDetailSuccess(resBean.getData());
                } else {
                    mPresenter.getSelectDetailFailed(resBean.getCode(), resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.hideProgress();
                mPresenter.getSelectDetailFailed(code, msg);
            }
        });
    }

    @Override
    public void getStudentNames(String taskId, int topicIndex, int optionIndex, int page) {
        // Unlike the detail path, this one has no trailing slash before the query. Example: page 2
        // appends "?page=2&size=50". The page number is passed through unchanged.
        String url = String.format(Locale.getDefault(), "/api/v1/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/options/%s",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId, topicIndex, optionIndex)
                + "?page=" + page + "&size=" + PAGE_SIZE;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ChoiceStudentNameResponseBean>() {
            @Override
            public void successCallBack(ChoiceStudentNameResponseBean resBean) {
                // The same code-200-and-data rule as getSelectDetail, but with no progress to
                // hide.
                if (resBean.getCode() == 200 && resBean.getData() != null) {
                    mPresenter.getStudentNamesSuccess(resBean.getData());
                } else {
                    mPresenter.getStudentNamesFailed(resBean.getCode(), resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.getStudentNamesFailed(code, msg);
            }
        });
    }
}
