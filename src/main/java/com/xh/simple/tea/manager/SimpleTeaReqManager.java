/*
 * Queries the tagged student answers of a task and reports the result to a caller-supplied
 * observer. The request path is built from the teacher, classroom, desktop and task ids in the
 * bean and sent as a GET through the shared business HTTP helper. A body code of 200 passes the
 * data bean to onQuerySuccess, while any other code or a transport error goes to onQueryFail. The
 * observer lives in a field of the one shared instance, so a newer query replaces the observer an
 * older pending one reports to.
 */
package com.xh.simple.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.tea.bean.RemarkAnswerDataBean;
import com.xh.simple.tea.bean.RemarkAnswerReqBean;
import com.xh.simple.tea.bean.RemarkAnswerResBean;

import java.util.Locale;

/**
 * description：我的简答题 网络请求管理类（简答相关）
 */
public class SimpleTeaReqManager {
    /**
     * Log tag is a fixed string, not derived from this class name.
     */
    private static final String TAG = "CommonReqManager";
    private static SimpleTeaReqManager instance;
    private IQueryRemarkStudentAnswersObserver mRemarkStudentAnswersObserver;//标注回答学生查询

    private SimpleTeaReqManager() {
    }

    public static SimpleTeaReqManager getInstance() {
        if (instance == null) {
            instance = new SimpleTeaReqManager();
        }
        return instance;
    }

    /**
     * 查询标注学生列表
     *
     * @param reqBean  RemarkAnswerReqBean
     * @param observer IQueryRemarkStudentAnswersObserver
     */
    public void queryRemarkStudentAnswers(RemarkAnswerReqBean reqBean, IQueryRemarkStudentAnswersObserver observer) {
        mRemarkStudentAnswersObserver = observer;
        // Locale.ROOT keeps the digits ASCII whatever the device locale, and %d needs an integer
        // teacher id, otherwise format throws. Example: teacher 12, classroom c1, desktop d2 and
        // task t3 give
        // /api/v3/teachers/12/classrooms/c1/desktops/d2/completion/tasks/t3/answers/tag.
        String url = String.format(Locale.ROOT,"/api/v3/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/tag", reqBean.getTeacherId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        HLog.d(TAG, "查询标注学生列表 请求url: " + url + " 请求参数: " + reqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
                reqBean, new BaseRequestCallBack<RemarkAnswerResBean>() {
                    @Override
                    public void successCallBack(RemarkAnswerResBean remarkAnswerResBean) {
                        if (remarkAnswerResBean.getCode() == 200) {
                            if (mRemarkStudentAnswersObserver != null) {
                                // getData is passed on unchecked, so the observer must cope with a
                                // null data bean.
                                mRemarkStudentAnswersObserver.onQuerySuccess(remarkAnswerResBean.getData());
                            }
                        } else {
                            if (mRemarkStudentAnswersObserver != null) {
                                mRemarkStudentAnswersObserver.onQueryFail(remarkAnswerResBean.getCode(), remarkAnswerResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String errorMsg) {
                        // Common error handling runs before the observer is told of the failure.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, getHttpMsg(),null);
                        if (mRemarkStudentAnswersObserver != null) {
                            mRemarkStudentAnswersObserver.onQueryFail(code, errorMsg);
                        }
                    }
        });
    }


    /**
     * 查询标注学生列表 结果回调接口
     */
    public interface IQueryRemarkStudentAnswersObserver {
        void onQuerySuccess(RemarkAnswerDataBean data);
        void onQueryFail(int code, String errorMsg);
    }
}
