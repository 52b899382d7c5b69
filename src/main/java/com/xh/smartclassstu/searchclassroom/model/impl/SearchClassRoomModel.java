/*
 * Sends the classroom search and join requests over HTTP and reports each outcome to the presenter
 * given at construction. Both requests put the current student's id and their arguments into a
 * query string, log that URL, and send it with no body. A response code of 200 counts as success.
 * Any other code, or a transport failure, is passed to callBackHasError with its code and message.
 */
package com.xh.smartclassstu.searchclassroom.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.smartclassstu.searchclassroom.model.ISearchClassRoomModel;
import com.xh.smartclassstu.searchclassroom.presenter.ISearchClassRoomPresenter;

public class SearchClassRoomModel implements ISearchClassRoomModel {

    /**
     * This presenter receives every result from this model, on success and on failure.
     */
    private ISearchClassRoomPresenter searchClassRoomPresenter;

    public SearchClassRoomModel(ISearchClassRoomPresenter iSearchClassRoomPresenter) {
        searchClassRoomPresenter = iSearchClassRoomPresenter;
    }

    @Override
    public void queryClassRoom(String content, final int page, int size, int type) {
        // For example, studentId 42, content "math", page 0, size 20 and type 1 give
        // "/api/v2/stu/search/classroom?userId=42&content=math&page=0&size=20&type=1".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/api/v2/stu/search/classroom");
        stringBuilder.append("?userId=" + StudentClassRoomConfig.getInstance().getStudentId());
        stringBuilder.append("&content=" + content);
        stringBuilder.append("&page=" + page);
        stringBuilder.append("&size=" + size);
        stringBuilder.append("&type=" + type);
        ZhLog.log(stringBuilder.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                stringBuilder.toString(),
                null, new BaseRequestCallBack<ClassRoomListResponseBean>() {
                    @Override
                    public void successCallBack(final ClassRoomListResponseBean resBean) {
                        // The HTTP call can succeed while the server still rejects the query. That
                        // case shows up as a non-200 code and is reported as an error.
                        if (resBean.getCode() == 200) {
                            // Page numbers start at 0, so page 0 marks the first page and page 2
                            // gives false. The parameter is final so this callback can read it.
                            boolean isFirstPage = page == 0;
                            searchClassRoomPresenter.callBackQueryClassRoomDetails(isFirstPage, resBean.getData());
                        } else {
                            searchClassRoomPresenter.callBackHasError(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errorNo, String errorMsg) {
                        // The shared error helper runs first, and the presenter is then told about
                        // the same failure.
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorNo, errorMsg, getHttpMsg(), null);
                        searchClassRoomPresenter.callBackHasError(errorNo, errorMsg);
                    }
                });
    }

    @Override
    public void applyJoinClassRoom(final ClassRoomDetail classRoomDetailBean) {
        StringBuilder stringBuilder = new StringBuilder();
        // For example, studentId 42 and classroomId 7 give
        // "/api/v1/stu/apply/classroom?userId=42&classroomId=7", sent with PUT.
        stringBuilder.append("/api/v1/stu/apply/classroom");
        stringBuilder.append("?userId=" + StudentClassRoomConfig.getInstance().getStudentId());
        stringBuilder.append("&classroomId=" + classRoomDetailBean.getClassroomId());
        ZhLog.log(stringBuilder.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.PUT,
                stringBuilder.toString(),
                null, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(final BaseResBean resBean) {
                        if (resBean.getCode() == 200) {
                            // The same detail object that was passed in is handed back, so the
                            // presenter knows which classroom the request was for.
                            searchClassRoomPresenter.applySuccess(classRoomDetailBean);
                        } else {
                            searchClassRoomPresenter.callBackHasError(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errorNo, String errorMsg) {
                        // Transport failures follow the same path as in the search: the shared
                        // handler first, then the presenter.
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorNo, errorMsg, getHttpMsg(), null);
                        searchClassRoomPresenter.callBackHasError(errorNo, errorMsg);
                    }
                });
    }
}
