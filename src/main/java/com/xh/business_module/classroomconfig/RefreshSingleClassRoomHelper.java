/*
 * Loads one classroom's details from the server with a GET request and delivers them to callers.
 * The teacher client and the student client each use their own endpoint and their own user id.
 * refreshSingleClassRoom only broadcasts the result as a "refresh_single_classroom" message.
 * checkClassRoomStatus shows a progress dialog, copies role-specific values into the classroom
 * config, broadcasts, and then forwards the result to the caller's listener. Both private request
 * overloads hide the progress dialog on every response and store non-empty virtual task lists for
 * the course maker center. For code 4906 they show a dialog instead of reporting an error.
 */
package com.xh.business_module.classroomconfig;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.AppModeManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomSingleResponseBean;

import java.util.ArrayList;

public class RefreshSingleClassRoomHelper {
    /**
     * Shared instance, created lazily by getInstance and reused for the life of the process.
     */
    private static RefreshSingleClassRoomHelper refreshSingleClassRoomHelper;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static synchronized RefreshSingleClassRoomHelper getInstance() {
        if (refreshSingleClassRoomHelper == null) {
            synchronized (RefreshSingleClassRoomHelper.class) {
                if (refreshSingleClassRoomHelper == null) {
                    refreshSingleClassRoomHelper = new RefreshSingleClassRoomHelper();
                }
            }
        }
        return refreshSingleClassRoomHelper;
    }

    /**
     * 刷新课堂
     * [课堂调课中，等待新课堂开课]
     */
    public static final int CLASSROOM_IS_ADJUSTING_ERROR = 4906;

    /**
     * 刷新单个课堂数据
     *
     * @param classRoomId 课堂id
     */
    public void refreshSingleClassRoom(String classRoomId) {
        // With no network this returns before any request, so neither listener method runs and the
        // caller is never told.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return;
        }
        // Uses the overload without size, so the URL carries no teaWidth or teaHeight.
        getClassRoomDetail(classRoomId, new ICheckClassRoomListener() {
            @Override
            public void callBackCheckClassRoom(ClassRoomDetail data) {
                ContextMessage.sendMsg("refresh_single_classroom", data);
            }

            @Override
            public void checkClassRoomHasError(int code, String msg) {
                // Errors are only logged; code and message are joined with no separator, so code
                // 500 with "fail" logs "500fail".
                ZhLog.logNoToSave(code + msg);
            }
        });
    }

    /**
     * 获取单个课堂数据
     *
     * @param classRoomId          课堂id
     * @param teaTempWidth         授课端宽度
     * @param teaTempHeight        授课端高度
     * @param checkClassRoomListener 课堂信息回调
     */
    public void checkClassRoomStatus(String classRoomId, int teaTempWidth, int teaTempHeight, ICheckClassRoomListener checkClassRoomListener) {
        //离线模式下也会跳转到课堂中
        if (!AppModeManager.getInstance().isOffLine() && NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            // In offline mode the network check is skipped and the request still goes out;
            // otherwise, when noNetWorkCheck reports no network, nothing is requested and the
            // listener gets no callback.
            return;
        }
        // The progress dialog opened here is closed in the request callbacks on both the success
        // path and the failure path.
        CommonDialogHelper.getInstance().showProgress();
        getClassRoomDetail(classRoomId, teaTempWidth, teaTempHeight, new ICheckClassRoomListener() {
            @Override
            public void callBackCheckClassRoom(ClassRoomDetail data) {
                // Config is updated before the broadcast and before the caller's listener, so both
                // can read the new version name and sizes.
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    ClassRoomConfig.getInstance().setVersionName(data.getVersionName());
                    if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
                        // A width of 0 from the server falls back to the device's real width; for
                        // example teaWidth 0 gives getRealWidth(), while 1920 is kept as is.
                        ClassRoomConfig.getInstance().setTeaWidth(data.getTeaWidth() == 0 ? SimpleCommonUtils.getRealWidth() : data.getTeaWidth());
                        ClassRoomConfig.getInstance().setTeaHeight(data.getTeaHeight() == 0 ? SimpleCommonUtils.getRealHeight() : data.getTeaHeight());
                        ClassRoomConfig.getInstance().setDotStyle(data.getPointMode());
                    }

                } else {
                    StudentClassRoomConfig.getInstance().setVersionName(data.getVersionName());
                }
                ContextMessage.sendMsg("refresh_single_classroom", data);
                if(checkClassRoomListener!=null){
                    checkClassRoomListener.callBackCheckClassRoom(data);
                }
            }

            @Override
            public void checkClassRoomHasError(int code, String msg) {
                // Errors pass through unchanged; code 4906 never arrives here because the request
                // callback shows a dialog for it and returns.
                if(checkClassRoomListener!=null){
                    checkClassRoomListener.checkClassRoomHasError(code, msg);
                }
            }
        });
    }
    /**
     * 单个课堂详情，带宽高
     *
     * @param classRoomId  课堂id
     * @param teaTempWidth 课堂台前宽
     * @param teaTempHeight 课堂台前高
     */
    private void getClassRoomDetail(String classRoomId, int teaTempWidth,int teaTempHeight, ICheckClassRoomListener checkClassRoomListener) {
        // The role picks both the endpoint path and which id is sent as userId.
        boolean isTeacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        // A size of 0 is replaced by the device's real size. For example, a student with width 0
        // and height 1080 gets a URL like
        // /api/v1/classroom/flush/one?userId=<studentId>&classroomId=<id>&teaHeight=1080&teaWidth=<real
        // width>.
        String classRoomDetailUrl = (isTeacherClient ? "/api/v1/tea/classroom/one" : "/api/v1/classroom/flush/one") + "?" +
                "userId=" + (isTeacherClient ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId()) +
                "&classroomId=" + classRoomId + "&teaHeight=" + (teaTempHeight ==0 ? SimpleCommonUtils.getRealHeight() : teaTempHeight) +
                "&teaWidth=" + (teaTempWidth ==0? SimpleCommonUtils.getRealWidth() : teaTempWidth);
        HLog.d("RefreshSingleClassRoomHelper", "单刷课堂接口:" + classRoomDetailUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequestOnly("", HttpRequest.RequestMethod.GET, classRoomDetailUrl, null, new BaseRequestCallBack<ClassRoomSingleResponseBean>() {
            @Override
            public void successCallBack(ClassRoomSingleResponseBean responseBody) {
                CommonDialogHelper.getInstance().hideProgress();
                // Only body code 200 counts as success. Any other code goes through
                // failedCallBack, so it gets the same handling, including the 4906 dialog.
                if (responseBody.getCode() == 200) {
                    ClassRoomDetail classRoomDetail = responseBody.getData();
                    //获取虚拟任务信息
                    if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
                        // A null or empty virtual task list stores nothing; it is logged either
                        // way.
                        ArrayList<TaskDetail> virtualTaskList = classRoomDetail.getVirtualTaskList();
                        HLog.d("RefreshSingleClassRoomHelper", "单刷课堂接口获取虚拟任务: virtualTaskList: " + (virtualTaskList == null ? "null" : virtualTaskList.toString()));
                        if (virtualTaskList != null && virtualTaskList.size() > 0) {
                            // The tasks are inserted before the listener runs, so the listener can
                            // already find them in the database.
                            TaskDetailDaoHelper.getInstance().insert(virtualTaskList);
                        }
                    }
                    if(checkClassRoomListener!=null){
                        checkClassRoomListener.callBackCheckClassRoom(classRoomDetail);
                    }
                } else {
                    failedCallBack(responseBody.getCode(), responseBody.getMsg());
                }
            }

            @Override
            public void failedCallBack(int msgCode, String msgInfo) {
                CommonDialogHelper.getInstance().hideProgress();
                // Code 4906 shows a single-button dialog and returns, so the listener receives
                // neither success nor error.
                if (msgCode == CLASSROOM_IS_ADJUSTING_ERROR) {
                    CommonDialogHelper.getInstance().setMsgContent("课堂调课中，等待新课堂开课").setFirstButtonText("好的，我知道了").showSingleDialog(false);
                    return;
                }
                if(checkClassRoomListener!=null){
                    checkClassRoomListener.checkClassRoomHasError(msgCode, msgInfo);
                }
            }
        });
    }

    /**
     * 单个课堂详情，无宽高，
     * @param classRoomId  课堂id
     */
    private void getClassRoomDetail(String classRoomId,ICheckClassRoomListener checkClassRoomListener) {
        boolean isTeacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        // Same logic as the sized overload, but without the teaHeight and teaWidth parameters;
        // changes to one overload usually need mirroring in the other.
        String classRoomDetailUrl = (isTeacherClient ? "/api/v1/tea/classroom/one" : "/api/v1/classroom/flush/one") + "?" +
                "userId=" + (isTeacherClient ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId()) +
                "&classroomId=" + classRoomId;
        ZhLog.logNoToSave("单刷课堂接口:" + classRoomDetailUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequestOnly("", HttpRequest.RequestMethod.GET, classRoomDetailUrl, null, new BaseRequestCallBack<ClassRoomSingleResponseBean>() {
            @Override
            public void successCallBack(ClassRoomSingleResponseBean responseBody) {
                CommonDialogHelper.getInstance().hideProgress();
                // Only code 200 is success; other codes are rerouted to failedCallBack below.
                if (responseBody.getCode() == 200) {
                    ClassRoomDetail classRoomDetail = responseBody.getData();
                    //获取虚拟任务信息
                    if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
                        // Virtual tasks are only stored for the course maker center; other roles
                        // ignore the list.
                        ArrayList<TaskDetail> virtualTaskList = classRoomDetail.getVirtualTaskList();
                        HLog.d("RefreshSingleClassRoomHelper", "单刷课堂接口获取虚拟任务: virtualTaskList: " + (virtualTaskList == null ? "null" : virtualTaskList.toString()));
                        if (virtualTaskList != null && virtualTaskList.size() > 0) {
                            // 插库
                            TaskDetailDaoHelper.getInstance().insert(virtualTaskList);
                        }
                    }
                    if(checkClassRoomListener!=null){
                        checkClassRoomListener.callBackCheckClassRoom(classRoomDetail);
                    }
                } else {
                    failedCallBack(responseBody.getCode(), responseBody.getMsg());
                }
            }

            @Override
            public void failedCallBack(int msgCode, String msgInfo) {
                // Hides the progress dialog even when no dialog was shown, as when called from
                // refreshSingleClassRoom.
                CommonDialogHelper.getInstance().hideProgress();
                if (msgCode == CLASSROOM_IS_ADJUSTING_ERROR) {
                    CommonDialogHelper.getInstance().setMsgContent("课堂调课中，等待新课堂开课").setFirstButtonText("好的，我知道了").showSingleDialog(false);
                    return;
                }
                if(checkClassRoomListener!=null){
                    checkClassRoomListener.checkClassRoomHasError(msgCode, msgInfo);
                }
            }
        });
    }

    /**
     * Each request reaches at most one of these methods. Code 4906 and the early no-network
     * returns reach neither.
     */
    public interface ICheckClassRoomListener {
        void callBackCheckClassRoom(ClassRoomDetail classRoomDetail);

        void checkClassRoomHasError(int msgCode, String msgInfo);
    }
}
