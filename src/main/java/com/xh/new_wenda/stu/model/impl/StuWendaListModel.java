/*
 * Fetches a student's Q&A data over HTTP and reports the results to an IStuWendaListPresenter.
 * Each method builds a REST path from StudentClassRoomConfig values and the task id, then sends a
 * GET with no body. Results go to the presenter's matching success or fail method. A transport
 * failure and a response whose code is not 200 both end in the same fail callback, with the code
 * and message passed through. Only the list request shows a progress dialog, and only the
 * single-info request checks the presenter for null.
 */
package com.xh.new_wenda.stu.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.new_wenda.common.bean.WendaSingleInfoResBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.stu.model.IStuWendaListModel;
import com.xh.new_wenda.stu.presenter.IStuWendaListPresenter;
import com.xh.new_wenda.tea.bean.WendaListResBean;

import java.util.Locale;

public class StuWendaListModel implements IStuWendaListModel {

    /**
     * Set only by the constructor, so the null checks in getWendaSingleInfo matter only if null
     * was passed in.
     */
    private IStuWendaListPresenter presenter;

    public StuWendaListModel(IStuWendaListPresenter callBack) {
        this.presenter = callBack;
    }

    @Override
    public void getStuWendaList(String taskId, int page, int size, int type) {
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),taskId);
               // The query is derived from type. Type 2 sends collect=1&filterSelf=0, type 0 sends
               // collect=0&filterSelf=1, and any other value, such as 1, sends both as 0. For
               // example, page 1, size 20 and type 2 give ?page=1&size=20&collect=1&filterSelf=0.
               url += "?page="+page+"&size="+size+"&collect="+(type == 2?1:0)+"&filterSelf="+(type == 0?1:0);
        HLog.d("xhhyj", "学生端获取问答列表请求url: " + url);
        // Both callbacks hide this dialog, so it is dismissed on success, on a non-200 code and on
        // a transport failure alike.
        CommonDialogHelper.getInstance().showProgress(true);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",HttpRequest.RequestMethod.GET, url, (String) null, new BaseRequestCallBack<WendaListResBean>() {

            @Override
            public void successCallBack(WendaListResBean resBean) {
                CommonDialogHelper.getInstance().hideProgress();
                // A response can arrive successfully and still carry a business code. Only 200
                // reaches getWendaListSuc, and any other code goes to getWendaListFail with the
                // server's message.
                if(resBean.getCode() == 200){
                    HLog.d("xhhyj", "学生端获取问答列表成功");
                    presenter.getWendaListSuc(resBean.getData());
                }else{
                    HLog.d("xhhyj", "学生端获取问答列表失败code: "+resBean.getCode()+"msg: "+resBean.getMsg());
                    presenter.getWendaListFail(resBean.getCode(),resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String error) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("xhhyj", "学生端获取问答列表失败code: "+code+"msg: "+error);
                presenter.getWendaListFail(code,error);
            }
        });
    }

    @Override
    public void getWendaStatusOverview(String taskId) {
        // Unlike the other two requests, this path uses /users/ with the student id in that slot,
        // and it always sends classId=0.
        String url = String.format(Locale.getDefault(), "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/overview?classId=%s",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),taskId,"0");

        HLog.d("xhhyj", "学生端获取问答任务概览请求url: " + url);
        // No progress dialog is shown for this request, so the overview loads silently.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",HttpRequest.RequestMethod.GET, url, (String) null, new BaseRequestCallBack<WendaStatusOverviewResBean>() {

            @Override
            public void successCallBack(WendaStatusOverviewResBean resBean) {
                if(resBean.getCode() == 200){
                    HLog.d("xhhyj", "学生端获取问答任务概览成功");
                    presenter.getWendaStatusOverviewSuc(resBean.getData());
                }else{
                    HLog.d("xhhyj", "学生端获取问答任务概览失败code: "+resBean.getCode()+"msg: "+resBean.getMsg());
                    presenter.getWendaStatusOverviewFail(resBean.getCode(),resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String error) {
                HLog.d("xhhyj", "学生端获取问答任务概览失败code: "+code+"msg: "+error);
                presenter.getWendaStatusOverviewFail(code,error);
            }
        });
    }

    @Override
    public void getWendaSingleInfo(String taskId,int stuId, String questionId) {
        // The student segment comes from the stuId argument rather than from config, so a question
        // belonging to another student can be requested. The logged-in student's id travels
        // separately as currentUserId.
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/single_info",
                stuId,
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),taskId,questionId);
        HLog.d("xhhyj", "学生端单拉问答请求url: " + url);
        // The query is appended after the log call, so the logged URL lacks currentUserId.
        url += "?currentUserId="+StudentClassRoomConfig.getInstance().getStudentId();
        HttpBusinessBaseReq.baseHttpBusinessRequest("",HttpRequest.RequestMethod.GET, url, (String) null, new BaseRequestCallBack<WendaSingleInfoResBean>() {

            @Override
            public void successCallBack(WendaSingleInfoResBean resBean) {
                if(resBean.getCode() == 200){
                    HLog.d("xhhyj", "学生端单拉问答成功 "+resBean.toString());
                    // If the presenter is null, the response is logged and then dropped.
                    if(presenter != null){
                        presenter.getWendaSingleInfoSuc(resBean.getData());
                    }
                }else{
                    HLog.d("xhhyj", "学生端单拉问答失败code: "+resBean.getCode()+"msg: "+resBean.getMsg());
                    if(presenter != null){
                        presenter.getWendaSingleInfoFail(resBean.getCode(),resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String error) {
                HLog.d("xhhyj", "老师端单拉问答失败code: "+code+"msg: "+error);
                if(presenter != null){
                    presenter.getWendaSingleInfoFail(code,error);
                }
            }
        });
    }
}
