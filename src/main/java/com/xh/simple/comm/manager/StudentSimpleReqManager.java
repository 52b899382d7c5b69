/*
 * Sends a student's answer submissions, temporary saves and task-detail queries to the server, and
 * turns the responses into calls on the caller's observer. One shared instance holds the latest
 * request bean, answer list, modify flag and observers, so each call overwrites what the previous
 * one stored. Handwritten submissions first upload the answer image files through
 * BatchUploadFileManager, with this object as the result observer. onBatchSuccessCallBack then
 * writes the returned strings into the answers and calls postQuestionAnswer, which typed answers
 * reach directly. Task-detail results are stored in the local database before the observer
 * receives the permission flag and one page of stored answers.
 */
package com.xh.simple.comm.manager;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.bean.UploadFileBean;
import com.xh.comm.manager.BatchUploadFileManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description : 提交作业
 */
public class StudentSimpleReqManager implements BatchUploadFileManager.UploadFileResultObserver {
    private static final String TAG = "StudentSimpleReqManager";

    /**
     * Created lazily by getInstance and never cleared, so the fields below outlive individual
     * requests.
     */
    private static StudentSimpleReqManager instance;

    private StudentSimpleReqManager() {

    }

    /**
     * Replaced by every submit call, and read only when a response arrives, so a response to an
     * earlier call is reported to the observer of the latest call.
     */
    private SubmitAnswerResultObserver mSubmitAnswerResultObserver;
    private IQueryTaskDetailResultObserver mIQueryTaskDetailResultObserver;
    /**
     * Read by postQuestionAnswer for the URL parts and body, possibly after an asynchronous
     * upload, so it must still hold the request that started that upload.
     */
    private SubmitAnswersReqBean mSubmitAnswerReqBean;
    /**
     * Set only on the handwriting path, from getParam().getAnswers(). onBatchSuccessCallBack
     * writes upload results into these entries before postQuestionAnswer sends getParam().
     */
    private List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> mStuAnswerList;
    /**
     * Makes postQuestionAnswer use PUT for a modification and POST for a new submission.
     */
    private boolean mIsModify;

    /**
     * 获取实例
     */
    public static StudentSimpleReqManager getInstance() {
        // Creates the one instance on the first call and returns it for every later call.
        if (instance == null) {
            instance = new StudentSimpleReqManager();
        }
        return instance;
    }

    /**
     * 提交作业
     *
     * @param isModify              =true 代表作业流程 修改作业 ； isModify =false 新建提交作业
     * @param isHandWriting         =true 代表提交的是手写作业
     */
    public void submitStudentAnswers(boolean isModify, boolean isHandWriting, SubmitAnswersReqBean submitAnswerReqBean, SubmitAnswerResultObserver submitAnswerObserver) {
        mSubmitAnswerResultObserver = submitAnswerObserver;
        mSubmitAnswerReqBean = submitAnswerReqBean;
        mIsModify = isModify;
        HLog.d(TAG, "submitStudentAnswers: 上交作业 isModify=" + isModify);
        if (isHandWriting) { //手写 上传图片集合
            // On this path each answer's getAnswer() holds a local file path, which is later
            // replaced by the upload result.
            mStuAnswerList = submitAnswerReqBean.getParam().getAnswers();//body体内的答案
            if (mStuAnswerList.size() > 0) {
                //需保证图片 文件存在于本地 否则 导致整个上传失败(TODO:现在由于没有对结果做出处理，导致 上传失败后，直接阻塞 )  例如 插入图片又强制退出
                ArrayList<UploadFileBean> uploadFileList = new ArrayList<>();
                for (SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer stuAnswer : mStuAnswerList) {
                    String filePath = stuAnswer.getAnswer(); //作答的作业
                    // Answers whose file is not on disk are left out of the upload list.
                    if (FileUtil.isFileExist(filePath))
                        uploadFileList.add(new UploadFileBean(stuAnswer.getIndex(), filePath));
                }
                // The upload starts only when at least one file exists. With none, or with an
                // empty answer list, neither the upload nor postQuestionAnswer is called.
                if (uploadFileList.size() > 0)
                    BatchUploadFileManager.getInstance().batchUpload(uploadFileList, true, this);
            }
        } else {
            // Typed answers need no upload, so they are posted at once using the fields just set.
            postQuestionAnswer();
        }
    }

    /**
     * 保存临时作业
     */
    public void submitMyTempAnswer(SaveTempAnswerReqBean saveTempAnswerReqBean, SubmitAnswerResultObserver submitAnswerObserver) {
        // Only the observer is stored; this request leaves the submission fields used by
        // postQuestionAnswer untouched.
        mSubmitAnswerResultObserver = submitAnswerObserver;
        String sb = "保存临时作业 " +
                "请求url: " +
                "/api/v1/question/uploadTempAnswer" +
                " 请求参数: " +
                saveTempAnswerReqBean.toString();
        HLog.d(TAG, sb);
        //网络请求
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/uploadTempAnswer",
                saveTempAnswerReqBean,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        // A response reaches the observer in one of three ways: code 200 means
                        // success, 432 or 458 means the caller may resubmit, and any other code is
                        // a failure with an empty httpMsg.
                        if (mSubmitAnswerResultObserver != null) {
                            if (resBean.getCode() == 200) { //请求成功
                                mSubmitAnswerResultObserver.successCallBack(resBean);
                            } else {
                                if (resBean.getCode() == 432 //提交的作业中包含非法内容
                                        || resBean.getCode() == 458) { //无权限操作作业
                                    mSubmitAnswerResultObserver.submitAgainCallBack(resBean);
                                } else {
                                    mSubmitAnswerResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg(), "");
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures go to the shared error handler first, then to the
                        // observer with getHttpMsg() as httpMsg.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        if (mSubmitAnswerResultObserver != null) {
                            mSubmitAnswerResultObserver.failedCallBack(code, msg, getHttpMsg());
                        }
                    }
                }
        );
    }

    /**
     * 上交作业
     */
    private void postQuestionAnswer() {
        // Builds the answer URL from the stored bean. The student id goes through %d, so it must
        // be an integer type, while the other ids use %s. Locale.ROOT keeps the digits independent
        // of the device locale.
        String url = String.format(Locale.ROOT,
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/question/tasks/%s/answers/%d",
                mSubmitAnswerReqBean.getTeacherId(),
                mSubmitAnswerReqBean.getClassroomId(),
                mSubmitAnswerReqBean.getDesktopId(),
                mSubmitAnswerReqBean.getTaskId(),
                mSubmitAnswerReqBean.getStudentId());
        String sb = "上交答案 " +
                "请求url: " +
                url +
                " 入参： " +
                mSubmitAnswerReqBean.toString() +
                " mIsModify=" + mIsModify
                ;
        HLog.d(TAG, sb);
        //网络请求
        HttpBusinessBaseReq.baseHttpBusinessRequest("", mIsModify ? HttpRequest.RequestMethod.PUT : HttpRequest.RequestMethod.POST, url,
                mSubmitAnswerReqBean.getParam(),
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        HLog.d(TAG, "successCallBack: resBean=" + resBean.toString());
                        // Uses the same code mapping as the temporary save: 200 is success, 432 or
                        // 458 is resubmit, and any other code is a failure.
                        if (mSubmitAnswerResultObserver != null) {
                            if (resBean.getCode() == 200) { //请求成功
                                mSubmitAnswerResultObserver.successCallBack(resBean);
                            } else {
                                if (resBean.getCode() == 432 //提交的作业中包含非法内容
                                        || resBean.getCode() == 458) { //无权限操作作业
                                    mSubmitAnswerResultObserver.submitAgainCallBack(resBean);
                                } else {
                                    mSubmitAnswerResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg(), "");
                                }
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Unlike the temporary save, transport failures here skip the shared error
                        // handler and pass an empty httpMsg.
                        if (mSubmitAnswerResultObserver != null) {
                            mSubmitAnswerResultObserver.failedCallBack(code, msg, "");
                        }
                    }
                }
        );
    }

    /**
     * 手写上传图片接口回调 -上传成功
     */
    @Override
    public void onBatchSuccessCallBack(List<String> uploadSuccResultList) {
        // Upload results are matched to answers by list position: result i replaces the answer at
        // index i, and results beyond the answer count are ignored. For example, three answers and
        // two results update entries 0 and 1 and leave entry 2 holding its local path.
        if (mStuAnswerList != null) {
            int akszSize = mStuAnswerList.size();
            if (uploadSuccResultList != null) {
                for (int index = 0; index < uploadSuccResultList.size(); index++) {
                    if (index < akszSize)
                        mStuAnswerList.get(index).setAnswer(uploadSuccResultList.get(index));
                }
                // Posting happens whenever a result list arrives, even one shorter than the answer
                // list.
                postQuestionAnswer();
            } else {
                // A null result list, or no stored answer list, is reported as a failure with code
                // 0 and the message in httpMsg.
                if (mSubmitAnswerResultObserver != null)
                    mSubmitAnswerResultObserver.failedCallBack(0, "", "上传作业失败...");
            }
        } else {
            if (mSubmitAnswerResultObserver != null)
                mSubmitAnswerResultObserver.failedCallBack(0, "", "上传作业失败...");
        }

    }

    /**
     * 手写上传图片接口回调 -上传失败
     */
    @Override
    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
        // The upload's request flag is passed as errorMsg and its error text as httpMsg.
        if (mSubmitAnswerResultObserver != null)
            mSubmitAnswerResultObserver.failedCallBack(errorCode, reqFlag, errorStr);
    }


    /**
     * 学生获取最新的作业任务 结果回调
     */
    public interface IQueryTaskDetailResultObserver {

        /**
         * 查询成功
         *
         * @param isCanWatchOther ：答案与解析的操作查询权限
         *                        0：可以查看和其他同学的作答
         *                        1：不可以查看和其他同学的作答
         * @param stuAnswersBeanList：同学的作答
         */
        void successCallBack(boolean isCanWatchOther, List<SimpleStuAnswersBean> stuAnswersBeanList);

        /**
         * 查询失败
         */
        void failedCallBack(int errorCode, String errorMsg);
    }

    /***
     * 学生上交作业 结果回调
     */
    public interface SubmitAnswerResultObserver {
        /**
         * 提交作业成功
         */
        void successCallBack(CommonResBean commonResBean);

        /**
         * 提交作业失败
         *
         * @param httpMsg   请求面报返回的业务错误码
         */
        void failedCallBack(int errorCode, String errorMsg, String httpMsg);

        /**
         * 允许再次提交时的回调
         */

        void submitAgainCallBack(CommonResBean commonResBean);
    }

    /**
     * 学生获取最新的作业任务详情
     */
    public void queryTaskDetail(StudentGetTaskDetailReqBean stuGetTaskDetailBean, IQueryTaskDetailResultObserver iQueryTaskDetailResultObserver) {
        // Stored in a field that both callbacks read, so a later query replaces the observer of an
        // earlier pending one.
        mIQueryTaskDetailResultObserver = iQueryTaskDetailResultObserver;
        String taskId = stuGetTaskDetailBean.getTaskId();
        int pageIndex = stuGetTaskDetailBean.getPage();
        int sort = stuGetTaskDetailBean.getSort();
        // The student id is formatted with %d and the other parts with %s. Page and sort are
        // captured here for the local database step.
        String url = String.format(Locale.ROOT, "/api/v3/students/%d/classrooms/%s/desktops/%s/tasks/%s/detail",
                stuGetTaskDetailBean.getStudentId(),
                stuGetTaskDetailBean.getClassroomId(),
                stuGetTaskDetailBean.getDesktopId(),
                taskId);
        String sb = "学生获取任务详情 " +
                "请求url: " +
                url +
                " 请求参数: " +
                stuGetTaskDetailBean.toString();
        HLog.d(TAG, sb);
        //网络请求
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, stuGetTaskDetailBean,
                new BaseRequestCallBack<SimpleTaskDetailBean>() {
                    @Override
                    public void successCallBack(SimpleTaskDetailBean resBean) {
                        // Only a 200 response writes to the database; any other code goes straight
                        // to failedCallBack with the server's code and message.
                        if (resBean.getCode() == 200) {
                            // Declared final so the anonymous task below can read it.
                            final SimpleTaskDataBean detailResBeanData = resBean.getData();//data
                            //异步数据库操作
                            AbstractRxAsyncTask<String> abstractAsyncTask = new AbstractRxAsyncTask<String>() {
                                // These fields carry results from call() to onResult(). The
                                // permission stays false when the response has no answer sheet.
                                private boolean mLookAnswerListPermission = false;
                                private List<SimpleStuAnswersBean> mStuAnswersBeanList;

                                @Override
                                protected String call() {
                                    //插入数据库
                                    ShortAnswerSheetBean answerSheetBean = detailResBeanData.getAnswerSheet(); //答题卡
                                    // The answer sheet is stored together with the request's sort
                                    // value. It is passed even when null, while the material
                                    // insert and the permission check below are guarded.
                                    StudentAnswerSheetDaoHelper.getInstance().insertAnswersSheetBean(answerSheetBean, sort);
                                    MaterialInfoEntity materialInfoEntity = detailResBeanData.getMaterial(); //材料
                                    // Material is optional; when present, its URL indexes are set
                                    // before it is inserted with the response's material type.
                                    if (materialInfoEntity != null) {
                                        MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(materialInfoEntity);
                                        MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, detailResBeanData.getMaterialType());
                                    }
                                    if (answerSheetBean != null) {
                                        // stuSearch 0 means other students' answers may be viewed,
                                        // matching the isCanWatchOther contract.
                                        mLookAnswerListPermission = answerSheetBean.getStuSearch() == 0; //查看和其他同学的作答
                                    }
                                    // 查询该页学生作答内容
                                    mStuAnswersBeanList = StudentAnswerSheetDaoHelper.getInstance().queryNextPageStudentAnswerList(taskId, sort, pageIndex);
                                    // The return value is unused; results travel through the
                                    // fields above.
                                    return "";
                                }
                                @Override
                                protected void onResult(String result) {
                                    // Delivers the flag and the queried page to whichever observer
                                    // is stored at delivery time, skipping delivery if it is null.
                                    if (mIQueryTaskDetailResultObserver != null)
                                        mIQueryTaskDetailResultObserver.successCallBack(mLookAnswerListPermission, mStuAnswersBeanList);
                                }
                            };
                            // execute() runs call(), and onResult then hands its results to the
                            // observer.
                            abstractAsyncTask.execute();
                        } else {
                            if (mIQueryTaskDetailResultObserver != null)
                                mIQueryTaskDetailResultObserver.failedCallBack(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        mIQueryTaskDetailResultObserver.failedCallBack(code, msg);
                    }
                }
        );
    }

}
