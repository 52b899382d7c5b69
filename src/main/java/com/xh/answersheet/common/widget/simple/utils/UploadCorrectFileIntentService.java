/*
 * Uploads a teacher's correction files for a set of students and then submits their online
 * addresses to the server as one correction request. startUploadCorrectFile packs the identifiers,
 * the request bean and the numbering into an Intent. onHandleIntent copies these into fields and
 * passes the bean to handleUploadAction. Each student's strokes and thumbnail files are uploaded
 * as a pair, and each matching callback records the student as a success or failure and calls
 * checkUploadEnd. That method broadcasts progress and, once every student is counted, either posts
 * the successful list or broadcasts the end action; after a 200 response the cached files are
 * copied to the download folder before that end broadcast.
 */
package com.xh.answersheet.common.widget.simple.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.answersheet.common.widget.simple.bean.TeaCorrectReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.BatchUploadFileManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.res.CorrectAnswerResBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 上传批改到服务器的文件
 * </pre>
 */
public class UploadCorrectFileIntentService extends IntentService {
    private static final String TAG = UploadCorrectFileIntentService.class.getSimpleName();

    /*广播的action*/
    public static final String ACTION_UPLOAD_CORRECT_NAME = UploadCorrectFileIntentService.class.getSimpleName();
    /**
     * Broadcast after every counted callback, carrying the number of students finished so far.
     */
    public static final String ACTION_UPLOAD_CORRECT_PROGRESS = "action_upload_correct_progress";

    private static final String EXTRA_TEA_CORRECT_REQ_BEAN = "tea_correct_req_bean";
    private static final String EXTRA_SCAN_TOPIC_ID = "scan_topic_id";
    private static final String EXTRA_TOPIC_ID = "topic_id";
    private static final String EXTRA_ANSWER_CARD_ID = "answer_card_id";
    private static final String EXTRA_NUMBER_TITLE = "numberTitle";
    private static final String EXTRA_ANSWER_STRING_ID = "answerStringId";

    /*总共上传的文件个数*/
    private int mTotalUploadSize;
    /*记录上传的结果*/
    private List<TeaCorrectReqBean.SingleStuCorrectBean> mFileUploadFailBeanList;
    /**
     * Both result lists start null and are created by the first matching callback; checkUploadEnd
     * treats a null list as size zero.
     */
    private List<TeaCorrectReqBean.SingleStuCorrectBean> mFileUploadSuccessBeanList;

    /**
     * Copied from the Intent in onHandleIntent and later placed into the request path and the
     * local file paths.
     */
    private String mTaskId;
    private String mScanTopicId;
    private String mTopicId;
    private String mAnswerCardId;
    /*本次答案完整id,包含小问号*/
    private String mAnswerStringId;
    /*本次的标号(包含大小间标号)*/
    private int[] mNumberTitle;

    /**
     * IntentService needs a worker thread name, so a fixed one is passed here.
     */
    public UploadCorrectFileIntentService() {
        super("MyIntentService");
    }

    /**
     * 上传批改的笔迹
     */
    public static void startUploadCorrectFile(String taskId, String answerCardId, String scanTopicId, String topicId, TeaCorrectReqBean teaCorrectReqBean, String answerStringId, int[] numberTitle) {
        Context context = Utils.getContext();
        Intent intent = new Intent(context, UploadCorrectFileIntentService.class);
        intent.setAction(ACTION_UPLOAD_CORRECT_NAME);
        // The task id uses a literal key rather than a constant, so it must match the key read
        // back in onHandleIntent.
        intent.putExtra("taskId", taskId);
        intent.putExtra(EXTRA_ANSWER_CARD_ID, answerCardId);
        intent.putExtra(EXTRA_SCAN_TOPIC_ID, scanTopicId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        // Stored as a Parcelable extra and read back with getParcelableExtra, so the bean's type
        // must be Parcelable.
        intent.putExtra(EXTRA_TEA_CORRECT_REQ_BEAN, teaCorrectReqBean);
        intent.putExtra(EXTRA_ANSWER_STRING_ID, answerStringId);
        intent.putExtra(EXTRA_NUMBER_TITLE, numberTitle);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // Only the upload action is handled; an Intent with any other action does nothing.
        if (ACTION_UPLOAD_CORRECT_NAME.equals(action)) {
            mTaskId = intent.getStringExtra("taskId");
            mAnswerCardId = intent.getStringExtra(EXTRA_ANSWER_CARD_ID);
            mScanTopicId = intent.getStringExtra(EXTRA_SCAN_TOPIC_ID);
            mTopicId = intent.getStringExtra(EXTRA_TOPIC_ID);
            TeaCorrectReqBean teaCorrectReqBean = intent.getParcelableExtra(EXTRA_TEA_CORRECT_REQ_BEAN);
            mAnswerStringId = intent.getStringExtra(EXTRA_ANSWER_STRING_ID);
            mNumberTitle = intent.getIntArrayExtra(EXTRA_NUMBER_TITLE);
            handleUploadAction(teaCorrectReqBean);
        }
    }

    /**
     * 上传文件
     */
    private void handleUploadAction(TeaCorrectReqBean teaCorrectReqBean) {
        List<TeaCorrectReqBean.SingleStuCorrectBean> list = teaCorrectReqBean.getComments();
        // The total is the number of students, not files: each student's two files count as one
        // finished unit. An empty list starts no uploads, so checkUploadEnd never runs and nothing
        // is broadcast.
        mTotalUploadSize = list.size();
        for (TeaCorrectReqBean.SingleStuCorrectBean bean : list) {
            final long stuId = bean.getStuId();
            final String localStrokesFile = bean.getCommentUrl();
            final String localThumbFile = bean.getCommentThumbnailUrl();
            HLog.d(TAG, "handleUploadAction: localStrokesFile=" + localStrokesFile + " localThumbFile=" + localThumbFile);
            // The paths go in strokes-then-thumbnail order because the success callback reads
            // onlineFileUrl[0] as strokes and [1] as thumbnail. The trailing stuId and the two
            // paths come back to both callbacks as parameter[0], [1] and [2].
            BatchUploadFileManager.getInstance().batchUploadWithIndex(new String[]{localStrokesFile, localThumbFile},
                    false,
                    new BatchUploadFileManager.BatchUploadResultObserver() {
                        @Override
                        public void onSuccessCallBack(String[] onlineFileUrl, Object[] parameter) {
                            // The student id was passed as a boxed long, so the cast back to long
                            // matches the argument given in the upload call.
                            long successStuId = (long) parameter[0];
                            String successLocalStrokesFile = (String) parameter[1];

                            // A result is counted only when the echoed id and strokes path both
                            // equal this iteration's values, tying each callback to its own
                            // student.
                            if (successStuId == stuId && TextUtils.equals(localStrokesFile, successLocalStrokesFile)) {
                                if (mFileUploadSuccessBeanList == null) {
                                    mFileUploadSuccessBeanList = new ArrayList<>();
                                }
                                mFileUploadSuccessBeanList.add(new TeaCorrectReqBean.SingleStuCorrectBean(successStuId, onlineFileUrl[0], onlineFileUrl[1]));
                                HLog.d(TAG, "singleUpload: 上传成功了 successStuId=" + successStuId + " 笔迹地址=" + onlineFileUrl[0] + " 缩略图地址=" + onlineFileUrl[1]);

                                UploadCorrectFileIntentService.this.checkUploadEnd(teaCorrectReqBean.getItemId(), teaCorrectReqBean.getSubItemId());
                            }

                        }

                        @Override
                        public void onFailedCallBack(String reqFlag, int errorCode, String errorStr, Object[] parameter) {
                            long failStuId = (long) parameter[0];
                            String failLocalStrokesFile = (String) parameter[1];
                            String failLocalThumbFile = (String) parameter[2];
                            // The failure branch matches on the student id alone. It stores the
                            // local paths, whereas the success list stores online URLs.
                            if (failStuId == stuId) {
                                if (mFileUploadFailBeanList == null) {
                                    mFileUploadFailBeanList = new ArrayList<>();
                                }
                                mFileUploadFailBeanList.add(new TeaCorrectReqBean.SingleStuCorrectBean(failStuId, failLocalStrokesFile, failLocalThumbFile));
                                HLog.d(TAG, "onDownloadFailed: 有文件上传失败 failStuId=" + failStuId + " failLocalStrokesFile=" + failLocalStrokesFile + " code=" + errorCode + " msg=" + errorStr);

                                UploadCorrectFileIntentService.this.checkUploadEnd(teaCorrectReqBean.getItemId(), teaCorrectReqBean.getSubItemId());
                            }
                        }
                    }, stuId, localStrokesFile, localThumbFile);
        }
    }

    /**
     * 检查上传结果
     */
    private void checkUploadEnd(String itemId, String subItemId) {
        //统计上传成功个数、失败个数
        int successSize = mFileUploadSuccessBeanList == null ? 0 : mFileUploadSuccessBeanList.size();
        int failSize = mFileUploadFailBeanList == null ? 0 : mFileUploadFailBeanList.size();
        // Example: with 5 students, 3 successes and 1 failure give 4, which is broadcast as
        // progress without ending. A fifth success gives 5 of 5 with one failure, so the end
        // action is sent and nothing is posted.
        int currentFiniSize = successSize + failSize;
        ContextMessage.sendMsg(ACTION_UPLOAD_CORRECT_PROGRESS, currentFiniSize);


        //全部完成了
        if (currentFiniSize == mTotalUploadSize) {
            HLog.d(TAG, "checkUploadEnd: 上传完了啊 总共学生=" + mTotalUploadSize + " 成功=" + successSize + " 失败=" + failSize);
            // Posting happens only when every student succeeded; the null check keeps the request
            // from being built without a list.
            if (successSize == mTotalUploadSize && mFileUploadSuccessBeanList != null) {
                /*成功*/
                sendCorrectStrokes(itemId, subItemId);
            } else {
                /*有失败，或完全没有上传上去*/
                ContextMessage.sendMsg(ACTION_UPLOAD_CORRECT_NAME, "");
            }
        }
    }

    /**
     * 上传批改到服务端
     */
    private void sendCorrectStrokes(String itemId, String subItemId) {
        // The request holds only the online URLs, in the order the success callbacks arrived
        // rather than the original student order.
        final TeaCorrectReqBean teaCorrectReqBean = new TeaCorrectReqBean(mFileUploadSuccessBeanList, itemId, subItemId);
        // Locale.ROOT keeps the %d user id in plain ASCII digits whatever the device locale. The
        // %d also requires getUserId to return an integer type.
        final String url = String.format(Locale.ROOT, "/api/v1/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/scanTopic/%s" +
                        "/topic/%s/stu/1/handInComment",
                ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                ClassRoomConfig.getInstance().getUserId(),
                mTaskId, mAnswerCardId, mScanTopicId, mTopicId);

        HLog.d(TAG, "批改 请求url: " + url + " 入参：teaCorrectReqBean=" + teaCorrectReqBean);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, teaCorrectReqBean, new BaseRequestCallBack<CorrectAnswerResBean>() {
            @Override
            public void successCallBack(CorrectAnswerResBean correctAnswerResBean) {
                // Only code 200 leads to copying the files; any other code ends the run with the
                // end action.
                if (correctAnswerResBean.getCode() == 200) {
                    copySuccessLocalFile(teaCorrectReqBean.getComments());
                } else {
                    ContextMessage.sendMsg(ACTION_UPLOAD_CORRECT_NAME, "");
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                // The error goes to the shared handler, which receives a callback that broadcasts
                // the end action.
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, errorMsg, getHttpMsg(), () -> ContextMessage.sendMsg(ACTION_UPLOAD_CORRECT_NAME, ""));
            }
        });
    }

    /**
     * 复制一份本地文件到下载文件夹
     */
    private void copySuccessLocalFile(final List<TeaCorrectReqBean.SingleStuCorrectBean> singleStuCorrectBeanList) {
        // The copies run inside an AbstractRxAsyncTask, and the end broadcast is sent from
        // onResult after the loop over all students has finished.
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                if (singleStuCorrectBeanList != null) {
                    for (TeaCorrectReqBean.SingleStuCorrectBean bean : singleStuCorrectBeanList) {
                        long stuId = bean.getStuId();
                        // The source path is built from the card id, answer id, numbering and
                        // student id. The destination path also includes the online strokes URL.
                        final String fileFrom = SimpleAnswerSheetFileUtils.getTeaCorrectCacheFilePath(mAnswerCardId, mAnswerStringId, mNumberTitle, "" + stuId);
                        final String fileTo = SimpleAnswerSheetFileUtils.getTeaCorrectDownloadFilePath(mAnswerCardId, mAnswerStringId, mNumberTitle, "" + stuId, bean.getCommentUrl());
                        // The copy result is only logged. A failed copy neither stops the
                        // remaining students nor changes the final broadcast.
                        boolean b = FileUtil.copyFile(fileFrom, fileTo);
                        HLog.d(TAG, "uploadCorrectSuccess: stuId=" + stuId + " b=" + b);
                    }
                }
                // onResult ignores this value; it only marks that the copying is finished.
                return "";
            }

            @Override
            protected void onResult(String result) {
                // The payload is empty here and in every failure branch, so this message alone
                // does not tell success from failure.
                ContextMessage.sendMsg(ACTION_UPLOAD_CORRECT_NAME, "");
            }
        }.execute();
    }

}
