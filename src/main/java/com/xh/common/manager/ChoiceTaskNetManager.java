/*
 * Fetches choice-question task details for teachers and for students, and saves a teacher's
 * correct answer, all through HttpBusinessBaseReq on the singleton instance. Each public method
 * first stores its listener in a field, builds a URL, logs it and sends the request. The anonymous
 * BaseRequestCallBack reads that field when the response arrives. A response counts as success
 * only when its code is 200 and, for detail requests, when it carries data with an answer sheet.
 * Material from the detail is passed to MaterialInfoEntityDaoHelper before the listener is told.
 * Every failure path calls the listener with a code, a message and the callback's getHttpMsg()
 * text.
 */
package com.xh.common.manager;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskResBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaSetAnswerReqBean;

import java.util.Locale;

/**
 <p><b>Class name:</b> ChoiceTaskNetManager.java</p>
 <p><b>Package name:</b> com.xh.common.manager</p>
 <p><b>Remark:</b> 选择题网路请求管理类 </p>
 */
public class ChoiceTaskNetManager {

    /**
     * Log tag built from the simple class name.
     */
    private static final String TAG = ChoiceTaskNetManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static ChoiceTaskNetManager sChoiceTaskNetManager;

    /**
     * Teacher, student and set-answer requests each keep their own listener field. The callbacks
     * read the field when the response comes back, not when the request is sent, so a second call
     * to the same method before the first reply redirects the first reply to the newer listener.
     */
    private TaskDetailListener mTeaTaskDetailListener;
    private TaskDetailListener mStuTaskDetailListener;
    private TeaSetCorrectAnswerListener mTeaSetCorrectAnswerListener;

    private ChoiceTaskNetManager(){

    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null.
     * Later calls return the stored object without locking.
     */
    public static ChoiceTaskNetManager getInstance(){
        if (sChoiceTaskNetManager == null){
            synchronized (ChoiceTaskNetManager.class){
                if (sChoiceTaskNetManager == null){
                    sChoiceTaskNetManager = new ChoiceTaskNetManager();
                }
            }
        }
        return sChoiceTaskNetManager;
    }

    /**
     * 老师获取选择题详情
     * @param choiceTeaTaskDetailReqBean 老师获取选择题详情需要请求参数
     * @param listener 老师获取选择题详情回调数据进度
     */
    public void getTeaChoiceTaskDetail(BaseTaskDetailReqBean choiceTeaTaskDetailReqBean,
                                       TaskDetailListener listener){
        // Stored before the request is sent, so both callbacks below see this listener.
        mTeaTaskDetailListener = listener;
        // Locale.ROOT keeps the %d digits Latin whatever the device language; checkLock must be
        // an integer for %d or format throws. Paging is fixed at page 0, size 1, sort 0.
        String getTaskDetailUrl = String.format(Locale.ROOT,
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0",
                choiceTeaTaskDetailReqBean.getUserId(), choiceTeaTaskDetailReqBean.getClassroomId(),
                choiceTeaTaskDetailReqBean.getDesktopId(), choiceTeaTaskDetailReqBean.getTaskId(),
                choiceTeaTaskDetailReqBean.getCheckLock());
        HLog.d(TAG, "老师获取选择题详情url: " + getTaskDetailUrl);

        // GET with a null body. The response is parsed into ChoiceNewTaskResBean and handed to
        // exactly one of the two callbacks below.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                getTaskDetailUrl,
                null,
                new BaseRequestCallBack<ChoiceNewTaskResBean>() {
                    @Override
                    public void successCallBack(ChoiceNewTaskResBean resBean) {
                        HLog.d(TAG,"tea get choice taskDetail success ："
                                + " "+resBean.toString());
                        // Only a body code of 200 is treated as success. For example, a body with
                        // code 500 goes to onGetTeaTaskFailed with 500 and the server's msg.
                        if (resBean.getCode()==200){
                            ChoiceNewTaskDetailBean choiceTeaTaskDetailBean = resBean.getData();
                            // Code 200 without data, or without an answer sheet, is still reported
                            // as a failure. The code passed is 200 and a note is appended to the
                            // server msg.
                            if (choiceTeaTaskDetailBean == null || choiceTeaTaskDetailBean.getAnswerSheet() == null) {
                                mTeaTaskDetailListener.onGetTeaTaskFailed(resBean.getCode(),
                                        resBean.getMsg() + " 服务端返回数据data为空!",
                                        getHttpMsg());
                                return;
                            }
                            // Material is optional. When present, URL indexes are set and the
                            // material is stored with its type before the success callback, and
                            // neither step runs when it is absent.
                            if (choiceTeaTaskDetailBean.getMaterial() != null) {
                                MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(choiceTeaTaskDetailBean.getMaterial());
                                MaterialInfoEntityDaoHelper.newInstance().insert(choiceTeaTaskDetailBean.getMaterial()
                                        , choiceTeaTaskDetailBean.getMaterialType());
                            }
                            mTeaTaskDetailListener.onGetTeaTaskSuccess(choiceTeaTaskDetailBean);
                        }else {
                            mTeaTaskDetailListener.onGetTeaTaskFailed(resBean.getCode(),
                                    resBean.getMsg(),
                                    getHttpMsg());

                        }
                    }

                    // Transport-level failure: the code and msg from the HTTP layer are passed on
                    // unchanged.
                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG,"tea get choice taskDetail failed ："
                                + " code: "+code
                                +" msg: "+msg);
                        mTeaTaskDetailListener.onGetTeaTaskFailed(code,
                                msg,
                                getHttpMsg());
                    }
                });
    }


    /**
     * 学生获取选择题详情
     * @param choiceStuTaskDetailReqBean 学生端获取选择题详情
     */
    public void getStuChoiceTaskDetail(BaseTaskDetailReqBean choiceStuTaskDetailReqBean, TaskDetailListener listener){
        // Student listener, stored separately so a teacher request in flight keeps its own
        // listener.
        mStuTaskDetailListener = listener;
        // Same endpoint shape as the teacher request but under students, and checkLock is always
        // sent as 0.
        String getTaskDetailUrl = String.format(Locale.ROOT,
                "/api/v3/students/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0",
                choiceStuTaskDetailReqBean.getUserId(), choiceStuTaskDetailReqBean.getClassroomId(),
                choiceStuTaskDetailReqBean.getDesktopId(), choiceStuTaskDetailReqBean.getTaskId(),
                0);
        HLog.d(TAG, "请求url: " + getTaskDetailUrl + " 请求参数: "+choiceStuTaskDetailReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                getTaskDetailUrl,
                null,
                new BaseRequestCallBack<ChoiceNewTaskResBean>() {
                    @Override
                    public void successCallBack(ChoiceNewTaskResBean resBean) {
                        HLog.d(TAG,"stu get choice taskDetail success ："
                                + " "+resBean.toString());
                        // As on the teacher side, only code 200 reaches the data checks, and any
                        // other code is passed straight to the failure callback.
                        if (resBean.getCode()==200){
                            ChoiceNewTaskDetailBean choiceNewTaskDetailBean = resBean.getData();
                            // URL indexes are set whenever data exists, before the answer sheet is
                            // checked.
                            if (choiceNewTaskDetailBean != null) {
                                MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(choiceNewTaskDetailBean.getMaterial());
                            }
                            // A missing data object or answer sheet ends in failure with code 200.
                            // The student listener is still called through onGetTeaTaskFailed.
                            if (choiceNewTaskDetailBean == null || choiceNewTaskDetailBean.getAnswerSheet() == null) {
                                if (choiceNewTaskDetailBean != null && choiceNewTaskDetailBean.getMaterial() != null) {
                                    MaterialInfoEntityDaoHelper.newInstance().insert(choiceNewTaskDetailBean.getMaterial()
                                            , choiceNewTaskDetailBean.getMaterialType());
                                }
                                mStuTaskDetailListener.onGetTeaTaskFailed(resBean.getCode(),
                                        resBean.getMsg() + "服务器返回数据为空!",
                                        getHttpMsg());
                                return;
                            }
                            // Reached only with non-null data and a non-null answer sheet.
                            mStuTaskDetailListener.onGetTeaTaskSuccess(choiceNewTaskDetailBean);
                        }else {
                            mStuTaskDetailListener.onGetTeaTaskFailed(resBean.getCode(),
                                    resBean.getMsg(),
                                    getHttpMsg());

                        }
                    }

                    // Network failure for the student request, forwarded with the callback's HTTP
                    // details.
                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG,"stu get choice taskDetail failed ："
                                + " code: "+code
                                +" msg: "+msg);
                        mStuTaskDetailListener.onGetTeaTaskFailed(code,
                                msg,
                                getHttpMsg());
                    }
                });
    }


    /**
     * 老师设置标准答案
     * @param choiceTeaSetAnswerReqBean 老师设置标准答案请求参数
     * @param listener 老师手动设置答案接口回调
     */
    public void setCorrectAnswer(ChoiceTeaSetAnswerReqBean choiceTeaSetAnswerReqBean,
                                 TeaSetCorrectAnswerListener listener){
        // Set-answer listener. The request bean is sent as the POST body to a fixed path, and the
        // response is read as a plain BaseResBean.
        mTeaSetCorrectAnswerListener = listener;
        HLog.d(TAG, "请求url: /api/v1/selector/setAnswer 请求参数: "+choiceTeaSetAnswerReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.POST,
                "/api/v1/selector/setAnswer",
                choiceTeaSetAnswerReqBean,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        HLog.d(TAG,"tea set choice answer success"
                                + resBean.toString());
                        // Success means body code 200, and no response data is passed to the
                        // listener.
                        if (resBean.getCode()==200){
                            mTeaSetCorrectAnswerListener.onTeaSetAnswerSuccess();
                        }else {
                            mTeaSetCorrectAnswerListener.onTeaSetAnswerFailed(resBean.getCode(),
                                    resBean.getMsg(),
                                    getHttpMsg());
                        }
                    }

                    // Transport failure for set-answer, reported the same way as a non-200 body.
                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG,"tea set choice answer failed："
                                + " code: "+code
                                +" msg: "+msg);
                        mTeaSetCorrectAnswerListener.onTeaSetAnswerFailed(code,
                                msg,
                                getHttpMsg());
                    }
                });
    }

    /**
     * 选择题网络请求回调 - 老师/学生
     */
    public interface TaskDetailListener{
        /**
         * 获取成功
         * @param bean 数据对象
         */
        void onGetTeaTaskSuccess(ChoiceNewTaskDetailBean bean);

        /**
         * 获取失败
         * @param code 错误码
         * @param msg 错误信息描述
         * @param httpMsg 网络请求详情，此数据可根据自己需要使用，不需求可以不打印
         */
        void onGetTeaTaskFailed(int code, String msg, String httpMsg);
    }

    /**
     * 老师手动设置答案接口回调
     */
    public interface TeaSetCorrectAnswerListener{
        /**
         * 设置标准答案成功
         */
        void onTeaSetAnswerSuccess();

        /**
         * 设置标准答案失败
         * @param code 错误码
         * @param msg 错误描述
         * @param httpMsg 网络请求详情，此数据可根据自己需要使用，不需求可以不打印
         */
        void onTeaSetAnswerFailed(int code, String msg, String httpMsg);
    }

}
