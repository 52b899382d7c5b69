/*
 * Builds REST requests for the teacher side of a question-and-answer feature and passes the
 * results to a presenter: a paged question list, switching questioning or answering on or off,
 * deleting questions, one question's details and a task overview. Each method builds a path from
 * ids taken from the presenter or the ClassRoomConfig singleton and adds extra parameters when the
 * client is in the correction-center role. A response code of 200 goes to the presenter's success
 * method, while other codes and transport failures both go to its failure method. The list, status
 * and delete calls wrap the request in a progress dialog.
 */
package com.xh.new_wenda.tea.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaSingleInfoResBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.tea.bean.DeleteBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;
import com.xh.new_wenda.tea.model.ITeaWendaListModel;
import com.xh.new_wenda.tea.presenter.ITeaWendaListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 老师端问答列表model
 */
public class TeaWendaListModel implements ITeaWendaListModel {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = "xhhyj";

    /**
     * Receives every result. When it is null, user and classroom ids fall back to ClassRoomConfig
     * where the code offers a fallback, and responses are only logged.
     */
    private ITeaWendaListPresenter presenter;

    /**
     * The presenter may be null; every use below is guarded.
     */
    public TeaWendaListModel(ITeaWendaListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getTeaWendaList(String taskId, String classId, int pageIndex, int pageSize, int collectFlag) {
        // User and classroom ids come from the presenter when one is set, otherwise from
        // ClassRoomConfig. The desktop id always comes from getBeginClassRoomDeskTopId, which
        // differs from the status-switch request.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions", presenter != null ? presenter.getUserId() : ClassRoomConfig.getInstance().getUserId(),
                presenter != null ? presenter.getClassRoomId() : ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                taskId);
        // With pageIndex 1, pageSize 20, collectFlag 0 and classId "c1", the query is
        // "?page=1&size=20&collect=0&classId=c1". In the correction-center role "&appType=5" is
        // appended; otherwise nothing is added.
        String requestUrl = url + "?page=" + pageIndex + "&size=" + pageSize + "&collect=" + collectFlag + "&classId=" + classId
                + (RoleJudgmentHelper.getInstance().isCorrectCenter() ? "&appType=5" : "");//纠错中心的问答区分,由老师端传这个标志
        HLog.d(TAG, "老师端获取问答列表请求url: " + requestUrl);
        // Each callback hides this dialog before it checks the result code, so the dialog closes
        // on every outcome.
        CommonDialogHelper.getInstance().showProgress(true);//显示加载框
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, requestUrl, null, new BaseRequestCallBack<WendaListResBean>() {
            @Override
            public void successCallBack(WendaListResBean result) {
                CommonDialogHelper.getInstance().hideProgress();//隐藏加载框
                // Only code 200 counts as success. A delivered response with any other code is
                // reported through the same failure method as a transport error.
                if (result.getCode() == 200) {
                    HLog.d(TAG, "老师端获取问答列表成功 " + result.toString());
                    if (presenter != null)
                        presenter.getWendaListSuc(result.getData());
                } else {
                    HLog.d(TAG, "老师端获取问答列表失败code: " + result.getCode() + "msg: " + result.getMsg());
                    if (presenter != null)
                        presenter.getWendaListFail(result.getCode(), result.getMsg());
                }
            }

            // Transport or parse failure, with the code and message handed on unchanged.
            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();//隐藏加载框
                HLog.d(TAG, "老师端获取问答列表失败code: " + code + "msg: " + msg);
                if (presenter != null)
                    presenter.getWendaListFail(code, msg);
            }
        });
    }

    @Override
    public void setTeaWenDaStatus(int opType, int status, String taskId) {
        //接口：/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/change_switch
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/change_switch", ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId);
        HLog.d(TAG, "老师端设置问答状态url: /api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/change_switch type: " + opType + " status: " + status);
        Map<String, Object> params = new HashMap<>();
        // opType 0 sets "questionStatus". Any other value, not just 1, sets "answerStatus", so the
        // request body always carries exactly one key.
        if (opType == 0) {//设置提问状态
            params.put("questionStatus", status);
        } else {
            params.put("answerStatus", status);
        }
        CommonDialogHelper.getInstance().showProgress(true);//显示加载框
        // Unlike the other requests, this sends a map of parameters rather than a bean.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, params, true, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                CommonDialogHelper.getInstance().hideProgress();//隐藏加载框
                // Both success and failure hand opType and status back to the presenter, so it
                // knows which switch and which value the request carried.
                if (result.getCode() == 200) {
                    HLog.d(TAG, "老师端设置问答状态ok type: " + opType + " status: " + status);
                    if (presenter != null)
                        presenter.setTeaWenDaStatusSuc(opType, status);
                } else {
                    HLog.d(TAG, "老师端设置问答状态失败code: " + result.getCode() + "msg: " + result.getMsg());
                    if (presenter != null)
                        presenter.setTeaWenDaStatusFailed(result.getCode(), result.getMsg(), opType, status);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();//隐藏加载框
                HLog.d(TAG, "老师端设置问答状态失败code: " + code + "msg: " + msg + " type: " + opType + " msg: " + msg);
                if (presenter != null)
                    presenter.setTeaWenDaStatusFailed(code, msg, opType, status);
            }
        });
    }

    @Override
    public void deleteWendaList(List<WendaListBean> list, String taskId) {
        // The user id always comes from ClassRoomConfig here, while the classroom id prefers the
        // presenter. The path is the same one used by the list request, sent with POST and a body
        // instead of GET.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions", ClassRoomConfig.getInstance().getUserId(), presenter != null ? presenter.getClassRoomId() : ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                taskId);
        // The base URL has no query yet, so the flag opens the query with "?".
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {//只有纠错中心的问答区分这个参数
            url = url + "?appType=5";//由老师端传这个标志
        }
        HLog.d(TAG, "老师端删除提问请求url: " + url);
        DeleteBean deleteBean = new DeleteBean();
        // The correction-center role sends one full id set per item, because items may belong to
        // different classrooms, desktops and tasks. Otherwise only question ids are sent.
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {//只有纠错中心的问答区分这个参数
            deleteBean.setDeleteParams(getDeleteParams(list));
        } else {
            deleteBean.setQuestionIds(getDeleteItemIds(list));
        }
        CommonDialogHelper.getInstance().showProgress(true);//显示加载框
        // The DeleteBean is the request body, and only one of its two fields is set.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, deleteBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean result) {
                CommonDialogHelper.getInstance().hideProgress();//隐藏加载框
                HLog.d(TAG, "删除提问成功： " + result.toString());
                if (result.getCode() == 200) {
                    if (presenter != null)
                        presenter.deleteWendaListSuc();
                } else {
                    HLog.d(TAG, "删除提问失败： " + "code: " + result.getCode() + " msg: " + result.getMsg());
                    if (presenter != null)
                        presenter.deleteWendaListFail(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();//隐藏加载框
                HLog.d(TAG, "删除提问失败： " + "code: " + code + " msg: " + msg);
                if (presenter != null)
                    presenter.deleteWendaListFail(code, msg);
            }
        });
    }

    @Override
    public void getWendaSingleInfo(String taskId, WendaListBean wendaListBean) {
        // The student id always comes from the list item. In the correction-center role the
        // classroom, desktop and task ids also come from the item. Otherwise they come from
        // ClassRoomConfig and the taskId argument.
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/single_info", wendaListBean.getStuId(),
                RoleJudgmentHelper.getInstance().isCorrectCenter() ? wendaListBean.getClassroomId() : ClassRoomConfig.getInstance().getClassRoomId(),//纠错中心的classroomId取问答条目里的，否则取本地
                RoleJudgmentHelper.getInstance().isCorrectCenter() ? wendaListBean.getDesktopId() : ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),//纠错中心的desktopId取问答条目里的，否则取本地
                RoleJudgmentHelper.getInstance().isCorrectCenter() ? wendaListBean.getParentTaskId() : taskId,//纠错中心的taskId取问答条目里的，否则取传入的
                wendaListBean.getQuestionId());
        HLog.d(TAG, "老师端单拉问答请求url: " + url);
        // Appended after the log line above, so the logged URL leaves out currentUserId. The path
        // has no query before this point, hence the "?".
        url = url + "?currentUserId=" + ClassRoomConfig.getInstance().getUserId();
        // No progress dialog is shown for this request, and the callbacks do not touch it.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<WendaSingleInfoResBean>() {
            @Override
            public void successCallBack(WendaSingleInfoResBean wendaSingleInfoResBean) {
                // The payload goes to the presenter only on code 200.
                if (wendaSingleInfoResBean.getCode() == 200) {
                    HLog.d(TAG, "老师端单拉问答成功 " + wendaSingleInfoResBean.toString());
                    if (presenter != null)
                        presenter.getWendaSingleInfoSuc(wendaSingleInfoResBean.getData());
                } else {
                    HLog.d(TAG, "老师端单拉问答失败code: " + wendaSingleInfoResBean.getCode() + "msg: " + wendaSingleInfoResBean.getMsg());
                    if (presenter != null)
                        presenter.getWendaSingleInfoFail(wendaSingleInfoResBean.getCode(), wendaSingleInfoResBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "老师端单拉问答失败code: " + code + "msg: " + msg);
                if (presenter != null)
                    presenter.getWendaSingleInfoFail(code, msg);
            }
        });
    }

    /**
     * Keeps list order, so strings[i] is the question id of list.get(i).
     */
    private String[] getDeleteItemIds(List<WendaListBean> list) {
        if (list != null && list.size() > 0) {
            String[] strings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strings[i] = list.get(i).getQuestionId();
            }
            return strings;
        }
        // Null on a null or empty list, so the bean's question id field stays unset rather than
        // empty.
        return null;
    }

    /**
     * Copies four ids from each item into one DeleteParam, mapping parentTaskId to the task id.
     */
    private List<DeleteBean.DeleteParam> getDeleteParams(List<WendaListBean> list) {
        List<DeleteBean.DeleteParam> deleteParams = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (WendaListBean wendaListBean : list) {
                DeleteBean.DeleteParam deleteParam = new DeleteBean.DeleteParam();
                deleteParam.setClassroomId(wendaListBean.getClassroomId());
                deleteParam.setDesktopId(wendaListBean.getDesktopId());
                deleteParam.setQuestionId(wendaListBean.getQuestionId());
                deleteParam.setTaskId(wendaListBean.getParentTaskId());
                deleteParams.add(deleteParam);
            }
        }
        // Unlike getDeleteItemIds, this returns an empty list, never null, for null or empty
        // input.
        return deleteParams;
    }

    @Override
    public void getWendaStatusOverview(String taskId, String classId, boolean isShowClass) {
        // classId already opens the query inside the format string, so later flags must be joined
        // with "&".
        String url = String.format(Locale.getDefault(), "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/overview?classId=%s", presenter != null ? presenter.getUserId() : ClassRoomConfig.getInstance().getUserId(),
                presenter != null ? presenter.getClassRoomId() : ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                taskId,
                classId);
        // Joined with "&" because the URL already has "?classId=".
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {//只有纠错中心的问答区分这个参数
            url = url + "&appType=5";//由老师端传这个标志
        }
        HLog.d(TAG, "老师端获取问答任务概览请求url: " + url);
        // No progress dialog here either, unlike the list, status and delete requests.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<WendaStatusOverviewResBean>() {
            @Override
            public void successCallBack(WendaStatusOverviewResBean result) {
                // isShowClass is not sent to the server. It is only passed back with the overview
                // data on success, and the failure path drops it.
                if (result.getCode() == 200) {
                    HLog.d(TAG, "老师端获取问答任务概览成功");
                    if (presenter != null)
                        presenter.getWendaStatusOverviewSuc(result.getData(), isShowClass);
                } else {
                    HLog.d(TAG, "老师端获取问答任务概览失败code: " + result.getCode() + "msg: " + result.getMsg());
                    if (presenter != null)
                        presenter.getWendaStatusOverviewFail(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "老师端获取问答任务概览失败code: " + code + "msg: " + msg);
                if (presenter != null)
                    presenter.getWendaStatusOverviewFail(code, msg);
            }
        });
    }
}
