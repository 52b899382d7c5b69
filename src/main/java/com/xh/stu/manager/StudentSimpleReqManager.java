/*
 * Submits student homework answers, saves temporary answers and fetches task details through the
 * business HTTP layer, using one shared instance. When submitting, answer images can be uploaded
 * first through UploadFileManager, which calls back into this object; the returned URLs replace
 * the local paths before the answers are posted. The in-flight submission's request, answer list,
 * modify flag and observer live in fields, so each new call replaces the previous call's observer.
 * Task details are written to the local database, and the requested page is read back from it
 * before the observer gets it.
 */
package com.xh.stu.manager;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Desc: 作业相关请求
 */
public class StudentSimpleReqManager implements UploadFileManager.UploadFileResultObserver {

    private static final String TAG = "StudentSimpleReqManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static StudentSimpleReqManager instance;

    /**
     * Set only when uploading; onBatchSuccessCallBack writes the uploaded URLs into these entries
     * by index.
     */
    private List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> mStuAnswerList;
    /**
     * Kept in a field because postQuestionAnswer may run later, from an upload callback, and
     * builds its URL and body from this request.
     */
    private SubmitAnswersReqBean mSubmitAnswerReqBean;

    private SubmitAnswerResultObserver mSubmitAnswerResultObserver;    //上交答案回调实例
    /**
     * Shared by every queryTaskDetail call, so a pending request reports to whichever observer
     * registered last.
     */
    private IQueryTaskDetailResultObserver mIQueryTaskDetailResultObserver;
    /**
     * Makes postQuestionAnswer use PUT instead of POST; reset on each submission.
     */
    private boolean mIsModify;

    private StudentSimpleReqManager() {
    }

    public static StudentSimpleReqManager getInstance() {
        if (instance == null) {
            instance = new StudentSimpleReqManager();
        }
        return instance;
    }

    /**
     * The observer, request and flag are stored before any branch because the upload callbacks and
     * postQuestionAnswer read them later. With isUpload false, the answers are posted at once.
     * With two or more answers, their paths are batch-uploaded in list order; with exactly one, it
     * is uploaded singly. An empty list starts no request, and no callback fires.
     */
    public void submitStudentAnswers(boolean isModify, boolean isUpload, final SubmitAnswersReqBean submitAnswersReqBean, SubmitAnswerResultObserver observer) {
        //注册回调实例
        mSubmitAnswerResultObserver = observer;
        mSubmitAnswerReqBean = submitAnswersReqBean;
        mIsModify = isModify;
        HLog.d(TAG, "submitStudentAnswers: 上交作业");
        if (isUpload) {
            mStuAnswerList = submitAnswersReqBean.getParam().getAnswers();
            //多张图时批量上传，否则单张上传
            if (mStuAnswerList.size() > 1) {
                // Paths keep the order of mStuAnswerList, so the URLs returned by the batch upload
                // can be matched back by index.
                List<String> pathList = new ArrayList<>();
                for (SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer stuAnswer : mStuAnswerList) {
                    String localAnswerPath = stuAnswer.getAnswer();
                    HLog.d("yuanjj", "图片上传准备: localAnswerPath=" + localAnswerPath);
                    pathList.add(localAnswerPath);
                }
                // This object is the upload observer; onBatchSuccessCallBack continues the
                // submission after the upload.
                UploadFileManager.getInstance().batchUpload(pathList, this, true);
            } else if (mStuAnswerList.size() == 1) {
                UploadFileManager.getInstance().singleUpload(mStuAnswerList.get(0).getAnswer(), this);
            }
        } else {
            postQuestionAnswer();
        }
    }

    /**
     * 保存临时答案
     */
    public void saveTempAnswer(SaveTempAnswerReqBean saveTempAnswerReqBean, SubmitAnswerResultObserver observer) {
        //注册回调实例
        mSubmitAnswerResultObserver = observer;
        // The endpoint is fixed; the request bean is passed whole as the request data.
        String requestUrl = "/api/v1/question/uploadTempAnswer";
        HLog.d(TAG, "请求url: " + requestUrl + " 请求参数: " + saveTempAnswerReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, requestUrl, saveTempAnswerReqBean, new BaseRequestCallBack<CommonResBean>() {
            @Override
            public void successCallBack(CommonResBean resBean) {
                // Result mapping: code 200 goes to successCallBack, 432 or 458 to
                // submitAgainCallBack, and any other code to failedCallBack with an empty third
                // argument. Nothing is reported when no observer is registered.
                if (mSubmitAnswerResultObserver != null) {
                    if (resBean.getCode() == 200) {
                        mSubmitAnswerResultObserver.successCallBack(resBean);
                    } else if (resBean.getCode() == 432 || resBean.getCode() == 458) {
                        //再次上交弹窗
                        mSubmitAnswerResultObserver.submitAgainCallBack(resBean);
                    } else { //提示toast
                        mSubmitAnswerResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg(), "");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String errorMsg) {
                // Transport failures go through the shared error helper first; the observer then
                // gets the callback's getHttpMsg() as the third argument.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, getHttpMsg(), null);
                if (mSubmitAnswerResultObserver != null) {
                    mSubmitAnswerResultObserver.failedCallBack(code, errorMsg, getHttpMsg());
                }
            }
        });
    }

    /**
     * Teacher, classroom, desktop and task ids fill %s slots, and the student id fills %d, so
     * getStudentId must return an integer type or format throws. For student 7 the URL ends in
     * "/answers/7". Locale.ROOT keeps digits locale-independent. Only getParam() is sent, not the
     * whole bean.
     */
    private void postQuestionAnswer() {
        String requestUrl = String.format(Locale.ROOT, "/api/v3/teachers/%s/classrooms/%s/desktops/%s/question/tasks/%s/answers/%d",
                mSubmitAnswerReqBean.getTeacherId(), mSubmitAnswerReqBean.getClassroomId(),
                mSubmitAnswerReqBean.getDesktopId(), mSubmitAnswerReqBean.getTaskId(), mSubmitAnswerReqBean.getStudentId());
        HLog.d(TAG, "postQuestionAnswer: 上交业务服务器 请求url: " + requestUrl + " 入参： " + mSubmitAnswerReqBean.toString()
                + " mIsModify=" + mIsModify);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", mIsModify ? HttpRequest.RequestMethod.PUT : HttpRequest.RequestMethod.POST,
                requestUrl, mSubmitAnswerReqBean.getParam(), new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        HLog.d(TAG, "successCallBack: resBean=" + resBean.toString());
                        if (mSubmitAnswerResultObserver != null) {
                            // Uses the same code mapping as saveTempAnswer.
                            if (resBean.getCode() == 200) {
                                mSubmitAnswerResultObserver.successCallBack(resBean);
                            } else if (resBean.getCode() == 432 || resBean.getCode() == 458) {
                                //再次上交弹窗
                                mSubmitAnswerResultObserver.submitAgainCallBack(resBean);
                            } else { //提示toast
                                mSubmitAnswerResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg(), "");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        // Unlike saveTempAnswer, this path skips the shared error helper and
                        // passes an empty third argument.
                        if (mSubmitAnswerResultObserver != null) {
                            mSubmitAnswerResultObserver.failedCallBack(code, errorMsg, "");
                        }
                    }
                });
    }

    /**
     * httpUrls must hold at least as many entries as mStuAnswerList, or get(i) throws. With three
     * answers, URLs 0 to 2 replace answers 0 to 2 in order.
     */
    @Override
    public void onBatchSuccessCallBack(List<String> httpUrls) {
        //图片上传完成后，用上传返回的url替换本地路径再上交答案
        for (int i = 0; i < mStuAnswerList.size(); i++) {
            mStuAnswerList.get(i).setAnswer(httpUrls.get(i));
        }
        postQuestionAnswer();
    }

    /**
     * An upload failure ends the submission without any post; the observer gets the code, with url
     * and msg passed as the second and third arguments.
     */
    @Override
    public void onFailedCallBack(String url, int code, String msg) {
        if (mSubmitAnswerResultObserver != null) {
            mSubmitAnswerResultObserver.failedCallBack(code, url, msg);
        }
    }

    /**
     * Receives results from both submitStudentAnswers and saveTempAnswer, but only through the
     * most recently registered instance.
     */
    public interface SubmitAnswerResultObserver {
        void successCallBack(CommonResBean common);

        void submitAgainCallBack(CommonResBean common);

        /**
         * The third argument holds getHttpMsg() for temp-save transport failures and the upload
         * message for upload failures; in every other case it is empty.
         */
        void failedCallBack(int code, String message, String localPath);
    }

    /**
     * 请求作业详情
     */
    public void queryTaskDetail(final StudentGetTaskDetailReqBean StudentGetTaskDetailReqBean, IQueryTaskDetailResultObserver observer) {
        //注册回调实例
        mIQueryTaskDetailResultObserver = observer;
        // Page and sort are captured as finals because the database task reads them after the
        // response arrives.
        final String taskId = StudentGetTaskDetailReqBean.getTaskId();
        final int pageIndex = StudentGetTaskDetailReqBean.getPage();
        final int sort = StudentGetTaskDetailReqBean.getSort();
        // For student 12 and task "t1", the URL ends in "/students/12/.../tasks/t1/detail"; the
        // bean is also passed as the request data.
        String requestUrl = String.format(Locale.ROOT, "/api/v3/students/%d/classrooms/%s/desktops/%s/tasks/%s/detail", StudentGetTaskDetailReqBean.getStudentId(), StudentGetTaskDetailReqBean.getClassroomId(), StudentGetTaskDetailReqBean.getDesktopId(), taskId);
        HLog.d(TAG, "请求url: " + requestUrl + " 请求参数: " + StudentGetTaskDetailReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, requestUrl, StudentGetTaskDetailReqBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {
            @Override
            public void successCallBack(SimpleTaskDetailBean resBean) {
                // Only code 200 touches the database; any other code goes straight to
                // failedCallBack with the server's code and message.
                if (resBean.getCode() == 200) {
                    final SimpleTaskDataBean detailResBeanData = resBean.getData();
                    // Both inserts and then the page query run inside call(), so the query sees
                    // the fresh data. onResult then hands the list to the observer. The String
                    // result is always empty.
                    new AbstractRxAsyncTask<String>() {
                        private List<SimpleStuAnswersBean> mStuAnswersBeanList;
                        @Override
                        protected String call() {
                            // The answer sheet is stored under the requested sort, which is the
                            // same key the later page query uses.
                            StudentAnswerSheetDaoHelper.getInstance().insertAnswersSheetBean(detailResBeanData.getAnswerSheet(), sort);
                            MaterialInfoEntity materialInfoEntity = detailResBeanData.getMaterial();
                            // Material is optional and is stored with its material type only when
                            // the response includes it.
                            if (materialInfoEntity != null) {
                                MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, detailResBeanData.getMaterialType());
                            }
                            mStuAnswersBeanList = StudentAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(taskId, sort, pageIndex);
                            return "";
                        }

                        @Override
                        protected void onResult(String result) {
                            if (mIQueryTaskDetailResultObserver != null) {
                                mIQueryTaskDetailResultObserver.successCallBack(mStuAnswersBeanList);
                            }
                        }
                    }.execute();
                } else {
                    if (mIQueryTaskDetailResultObserver != null) {
                        mIQueryTaskDetailResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String errorMsg) {
                // The shared error helper runs before the observer is told of the failure.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, getHttpMsg(), null);
                mIQueryTaskDetailResultObserver.failedCallBack(code, errorMsg);
            }
        });
    }

    public interface IQueryTaskDetailResultObserver {
        void successCallBack(List<SimpleStuAnswersBean> taskBeanList);

        void failedCallBack(int code, String msg);
    }
}
