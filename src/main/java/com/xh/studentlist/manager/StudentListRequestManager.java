/*
 * Sends the teacher's two HTTP requests for the student list: the list query and the attention
 * change. Each call builds a request bean from ClassRoomConfig and formats teacher, classroom and
 * desktop IDs into a path under /api/v1. It then issues the request through HttpBusinessBaseReq
 * and reports through an observer stored in a field. A body code of 200 goes to the success
 * method, while other codes and transport failures go to the fail method. clearObserver empties
 * both fields so that late responses are dropped.
 */
package com.xh.studentlist.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.studentlist.bean.OperateAttentionReqBean;
import com.xh.studentlist.bean.StudentListReqBean;
import com.xh.studentlist.bean.StudentListResBean;

import java.util.Locale;

public class StudentListRequestManager {
    private static final String TAG = "StudentListRequestManager";
    /**
     * Path prefix read by both URL templates below, which must stay declared after it because
     * their static initializers concatenate it.
     */
    private static String QUESTION_ANSWER_V1 = "/api/v1";
    //======================= 单例 ==========================
    private static StudentListRequestManager instance;

    private StudentListRequestManager() {
    }

    public static StudentListRequestManager getInstance() {
        if (instance == null)
            instance = new StudentListRequestManager();
        return instance;
    }

    //======================= 查询学生列表 ==========================

    private static String QUERY_STUDENT_LIST_URL = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/interations";

    /**
     * Only the latest observer is kept: each queryStudentList call overwrites it, and the callback
     * reads the field when the response arrives. A response therefore goes to whichever observer
     * is current then, or nowhere after clearObserver.
     */
    private IQueryStudentListObserver mIQueryStudentListObserver;

    /**
     * 查询学生信息列表的回调
     */
    public interface IQueryStudentListObserver {
        /**
         * 查询 学生信息列表 成功
         */
        void onQuerySuccess(String desktopId, StudentListResBean.DataBean dataBean);

        /**
         * 查询 学生信息列表 失败
         */
        void onQueryFail(int code, String msg);
    }

    /**
     * 查询 老师学生列表信息
     *
     * @param desktopId             当前桌面的id
     * @param iQueryStudentListObserver 回调
     */
    public void queryStudentList(final String desktopId, IQueryStudentListObserver iQueryStudentListObserver) {
        mIQueryStudentListObserver = iQueryStudentListObserver;
        final StudentListReqBean requestStudentListBean = new StudentListReqBean(desktopId);
        // Example: teacher 12, classroom "c1" and desktop "d3" yield
        // /api/v1/teachers/12/classrooms/c1/desktops/d3/interations.
        String url = String.format(Locale.getDefault(),
                QUERY_STUDENT_LIST_URL,
                requestStudentListBean.getTeacherId(),
                requestStudentListBean.getClassroomId(),
                requestStudentListBean.getDesktopId()
        );

        HLog.d(TAG, "请求 老师查询学生列表 请求url: " + url + " requestStudentListBean=" + requestStudentListBean.toString());
        // The bean is passed as request data alongside the GET URL; how it is encoded is left to
        // HttpBusinessBaseReq.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                url,
                requestStudentListBean,
                new BaseRequestCallBack<StudentListResBean>() {

                    @Override
                    public void successCallBack(StudentListResBean resBean) {
                        // A null response body triggers neither observer method, so the caller
                        // gets no reply in that case.
                        if (resBean != null) {
                            // Only a body code of 200 counts as success; any other code reaches
                            // onQueryFail with the server's code and message.
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "老师查询学生列表成功，resBean：" + resBean);
                                if (mIQueryStudentListObserver != null)
                                    mIQueryStudentListObserver.onQuerySuccess(desktopId, resBean.getData());
                            } else {
                                HLog.d(TAG, "老师查询学生列表失败，resBean：" + resBean);
                                if (mIQueryStudentListObserver != null)
                                    mIQueryStudentListObserver.onQueryFail(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "老师查询学生列表失败，code：" + code + ",msg:" + msg);
                        if (mIQueryStudentListObserver != null)
                            mIQueryStudentListObserver.onQueryFail(code, msg);
                    }
                });
    }

    //======================= 操作学生关注状态 ==========================

    /**
     * POST（带 stuId 参数）：教师端确定关注某一个学生
     * <p>
     * GET：教师端取消学生的关注状态
     */
    private static String CONFIRM_OR_CANCEL_ATTENTION_STUDENT_URL = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/interation/attention";
    /**
     * Like the query observer, it is overwritten by each changeAttentionStatus call and read when
     * the response arrives.
     */
    private IChangeAttentionObserver mIChangeAttentionObserver;

    /**
     * 改变学生关注状态的回调
     */
    public interface IChangeAttentionObserver {
        /**
         * 改变 关注状态 成功
         */
        void onOperationSuccess(int stuId, boolean attentionStatus);

        /**
         * 改变 关注状态 失败
         */
        void onOperationFail(int code, String msg);
    }

    /**
     * 改变 学生关注状态
     *
     * @param stuId                学生id
     * @param attentionStatus      true 关注 / false 取消关注
     * @param iChangeAttentionObserver 回调
     */
    public void changeAttentionStatus(final int stuId, final boolean attentionStatus, IChangeAttentionObserver iChangeAttentionObserver) {
        mIChangeAttentionObserver = iChangeAttentionObserver;
        // The desktop ID comes from the page ClassRoomConfig shows at this moment, not from a
        // parameter as in queryStudentList.
        final OperateAttentionReqBean requestStudentListBean = new OperateAttentionReqBean(stuId);
        String url = String.format(Locale.getDefault(),
                CONFIRM_OR_CANCEL_ATTENTION_STUDENT_URL,
                requestStudentListBean.getTeacherId(),
                requestStudentListBean.getClassroomId(),
                requestStudentListBean.getDesktopId()
        );
        // Adding attention sends a POST with stuId in the query string, e.g.
        // ".../interation/attention?stuId=7", and no body. Cancelling sends a GET without stuId in
        // the URL and passes the bean, which holds stuId, as request data.
        if (attentionStatus){
            url +="?stuId="+stuId;
        }
        HLog.d(TAG, "请求 老师改变关注状态 请求url: " + url + " attentionStatus=" + attentionStatus + " requestStudentListBean=" + requestStudentListBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                attentionStatus ? HttpRequest.RequestMethod.POST : HttpRequest.RequestMethod.GET,
                url,
                attentionStatus ? null : requestStudentListBean,
                new BaseRequestCallBack<StudentListResBean>() {

                    @Override
                    public void successCallBack(StudentListResBean resBean) {
                        if (resBean != null) {
                            if (resBean.getCode() == 200) {
                                HLog.d(TAG, "老师改变关注状态成功，resBean：" + resBean);
                                if (mIChangeAttentionObserver != null)
                                    mIChangeAttentionObserver.onOperationSuccess(stuId, attentionStatus);

                                // Only adding attention notifies the student over the socket, and
                                // this happens after the observer has been told of success.
                                if (attentionStatus) {
                                    //发送关注消息
                                    StudentListChannelManager.getInstance().teacherSendAttentionState(stuId);
                                }
                            } else {
                                HLog.d(TAG, "老师改变关注状态失败，resBean：" + resBean);
                                if (mIChangeAttentionObserver != null)
                                    mIChangeAttentionObserver.onOperationFail(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures pass the HTTP client's code and message unchanged to
                        // onOperationFail.
                        HLog.d(TAG, "老师改变关注状态失败，code：" + code + ",msg:" + msg);
                        if (mIChangeAttentionObserver != null)
                            mIChangeAttentionObserver.onOperationFail(code, msg);
                    }
                });
    }

    //=======================clear   ==========================

    public void clearObserver() {
        // Both observers are dropped together; requests already in flight still complete, but
        // their results reach no one.
        mIQueryStudentListObserver = null;
        mIChangeAttentionObserver = null;
    }

}
