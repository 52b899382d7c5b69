/*
 * Sends two GET requests used by both teacher and student screens and turns their responses into
 * observer calls, using one lazily created shared instance. querySingleStudentAnswer builds a path
 * from the request bean's ids and reports a student's answer sheet, a not-found case or a failure.
 * getMaterialInfo builds a request bean from the task id and the current desk id and reports the
 * teacher's material and its type. Each method stores its observer in a field that the response
 * callback reads at response time. A second call made before the first response arrives therefore
 * sends that first response to the newer observer. Transport failures go through
 * HttpCallBackHandleHelper before reaching the observer.
 */
package com.xh.comm.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.bean.TaskInfoResultBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 教师,学生共同调用的请求类
 */
public class CommonReqManager {

    private static final String TAG = CommonReqManager.class.getSimpleName();
    private static CommonReqManager instance;
    private GetMaterialInfoObserver mGetMaterialInfoObserver;
    private GetSingleStuAnswerObserver mGetSingleStuAnswerObserver;

    private CommonReqManager (){

    }

    /**
     * Creates the instance on the first call; later calls return the same object and its stored
     * observers.
     */
    public static CommonReqManager getInstance() {
        if (instance == null) {
            instance = new CommonReqManager();
        }
        return instance;
    }

    /**
     * 获取单个学生作答的答案
     */
    public void querySingleStudentAnswer(QuerySingleAnswerReqBean reqBean, GetSingleStuAnswerObserver observer) {
        // Stored in a field rather than captured, so the callback reports to whichever observer
        // the latest call set.
        mGetSingleStuAnswerObserver = observer;
        // 获取学生答案详情
        String requestUrl = String.format(Locale.ROOT,"/api/v3/teachers/%d/classrooms/%s/desktops/%s/question/tasks/%s/answers/detail/students/%d",reqBean.getTeacherId(),
                reqBean.getClassroomId(),reqBean.getDesktopId(),reqBean.getTaskId(),reqBean.getStuId());
        // The path fills teacher and student ids with %d and classroom, desktop and task ids with
        // %s. The getters for the two %d slots must return integer types or format throws.
        // Locale.ROOT keeps the digits ASCII on any device locale.
        HLog.d(TAG, "查询获取单个学生的答案" + " 请求url: " + requestUrl +
                " 请求参数: " + reqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                requestUrl, reqBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {

                    @Override
                    public void successCallBack(SimpleTaskDetailBean resBean) {
                        if (mGetSingleStuAnswerObserver != null) {
                            String message = resBean.getMsg();
                            // Code 200 counts as success only when an answer sheet is present. A
                            // missing sheet is reported through failedCallBack with code 200 and
                            // the server message.
                            if (resBean.getCode() == 200) {
                                //可能没有答案,内部的答案为null
                                ShortAnswerSheetBean shortAnswerSheetBean = resBean.getData().getAnswerSheet();
                                if (shortAnswerSheetBean != null) {
                                    mGetSingleStuAnswerObserver.successCallBack(shortAnswerSheetBean);
                                } else {
                                    mGetSingleStuAnswerObserver.failedCallBack(resBean.getCode(),message);
                                }
                            } else if (resBean.getCode() == 469 || resBean.getCode() == 471) {
                                // Codes 469 and 471 go to the not-found callback; the message is
                                // also shown as a toast and any progress dialog is hidden.
                                mGetSingleStuAnswerObserver.canNotFoundStudentAnswerCallBack(message);
                                ToastUtils.showShort(message);
                                HLog.d(TAG, "querySingleStudentAnswer: msg="+message);
                                CommonDialogHelper.getInstance().hideProgress();
                            } else {
                                // Any other body code is passed on as a failure with that code and
                                // message.
                                mGetSingleStuAnswerObserver.failedCallBack(resBean.getCode(),message);
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // The shared helper handles the error first; the observer then still
                        // receives the raw code and message.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code,msg,getHttpMsg(),null);
                        if (mGetSingleStuAnswerObserver != null) {
                            mGetSingleStuAnswerObserver.failedCallBack(code,msg);
                        }
                    }
                });
    }

    /**
     * When an observer is set, each response leads to exactly one of these calls.
     */
    public interface GetSingleStuAnswerObserver {
        void successCallBack(ShortAnswerSheetBean answerSheetBean);
        void failedCallBack(int code, String msg);
        void canNotFoundStudentAnswerCallBack(String msg);
    }

    /**
     * 获取当前题目老师上传的材料信息及材料类型
     */
    public void getMaterialInfo(String taskId, boolean isTeacher, int stuId, GetMaterialInfoObserver observer) {
        mGetMaterialInfoObserver = observer;
        // The desk id comes from the teacher's current pager position or the student's current
        // classroom. The student id argument is always read from the student config, whatever
        // isTeacher is.
        TaskInfoResultBean taskInfoResultBean = new TaskInfoResultBean(taskId
                ,isTeacher ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition() : StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId()
                ,stuId
                ,StudentClassRoomConfig.getInstance().getStudentId()
                ,new int []{1});
        HLog.d(TAG, "获取老师的材料信息" + " 请求url: /api/v1/question/getResult" + " 请求参数: " + taskInfoResultBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/question/getResult", taskInfoResultBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {

                    @Override
                    public void successCallBack(SimpleTaskDetailBean resBean) {
                        if (mGetMaterialInfoObserver != null) {
                            // Only code 200 yields the material and its type; other codes go to
                            // failedCallBack with the body message.
                            if (resBean.getCode() == 200) {
                                SimpleTaskDataBean simpleTaskDataBean = resBean.getData();
                                mGetMaterialInfoObserver.successCallBack(simpleTaskDataBean.getMaterial() , simpleTaskDataBean.getMaterialType());
                            } else {
                                mGetMaterialInfoObserver.failedCallBack(resBean.getCode(),resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Same order as in querySingleStudentAnswer: the shared error handling
                        // runs, then the observer is told.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code,msg,getHttpMsg(),null);
                        if (mGetMaterialInfoObserver != null) {
                            mGetMaterialInfoObserver.failedCallBack(code, msg);
                        }
                    }
                });
    }

    public interface GetMaterialInfoObserver {
        /**
         * mMaterialType is passed through as the raw int from the response data.
         */
        void successCallBack(MaterialInfoEntity materialInfoEntity, int mMaterialType);
        void failedCallBack(int code, String msg);
    }
}
