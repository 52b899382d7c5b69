/*
 * Uploads each question's local image and handwriting file from a background IntentService and
 * posts one result message once every file has settled. startUploadAction packs the anonymity flag
 * and bean list into an intent, and onHandleIntent unpacks it for handleUploadAction, which starts
 * one upload per existing file. Upload callbacks merge the returned URLs into
 * mOnLineAskQuestionDetailBeanList by bean index. Every finished, skipped or failed file bumps a
 * counter and calls checkUploadFinal, which sends the failure or success message through
 * ContextMessage once the counters reach the expected total.
 */
package com.xh.new_wenda.stu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.xh.comm.manager.BatchUploadFileManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.new_wenda.stu.bean.AskQuestionDetailBean;
import com.xh.new_wenda.stu.bean.req.AskQuestionReqBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 上传问答详情，包括基础还有手写笔迹，上传结束后回传上传结果信息
 * </p>
 *
 */
public class UploadQuestionDetailIntentService extends IntentService {

    private static final String TAG = UploadQuestionDetailIntentService.class.getSimpleName();

    private static final String ACTION_UPLOAD_QUESTION_DETAIL = "action_upload_question_detail";

    private static final String EXTRA_IS_ANONYMOUS = "extra_is_anonymous";
    private static final String EXTRA_ASK_QUESTION_DETAIL_BEAN_LIST = "extra_ask_question_detail_bean_list";

    //是否匿名提问
    private boolean mIsAnonymous;
    //用于标记是否所有文件都上传成功了，当成功数量和失败数量加起来等于需要上传的数量的时候，说明该做出回调了
    private int mTotalUploadFileCount;
    /**
     * The success and failure counters; their sum is compared with mTotalUploadFileCount to decide
     * when every file is done.
     */
    private int mUploadSuccessFile;
    private int mUploadFailFile;

    /**
     * Holds beans rebuilt from upload results, one per bean index, carrying the online URLs; the
     * list is created on the first successful upload.
     */
    private List<AskQuestionDetailBean> mOnLineAskQuestionDetailBeanList;

    public UploadQuestionDetailIntentService() {
        super("UploadQuestionDetailIntentService");
    }

    /**
     * Uses the context from Utils.getContext(), so the caller passes none; the list travels as a
     * parcelable extra and is read back in onHandleIntent.
     */
    public static void startUploadAction(boolean isAnonymous, ArrayList<AskQuestionDetailBean> askQuestionDetailBeanList) {
        Context context = Utils.getContext();
        Intent intent = new Intent(context, UploadQuestionDetailIntentService.class);
        intent.setAction(ACTION_UPLOAD_QUESTION_DETAIL);
        intent.putExtra(EXTRA_IS_ANONYMOUS, isAnonymous);
        intent.putExtra(EXTRA_ASK_QUESTION_DETAIL_BEAN_LIST, askQuestionDetailBeanList);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_UPLOAD_QUESTION_DETAIL.equals(action)) {
                boolean isAnonymous = intent.getBooleanExtra(EXTRA_IS_ANONYMOUS, false);
                List<AskQuestionDetailBean> askQuestionDetailBeanList = intent.getParcelableArrayListExtra(EXTRA_ASK_QUESTION_DETAIL_BEAN_LIST);
                handleUploadAction(isAnonymous, askQuestionDetailBeanList);
            }
        }
    }


    /**
     * 处理上传
     */
    private void handleUploadAction(boolean isAnonymous, List<AskQuestionDetailBean> askQuestionDetailBeanList) {
        int listSize = askQuestionDetailBeanList.size();

        mIsAnonymous = isAnonymous;

        //一个bean有图片跟手写笔迹，所以需要上传的数量是 item个数 的2倍
        mTotalUploadFileCount = listSize * 2;

        // Three beans give a total of 6. Each bean adds exactly two counts, from an upload
        // callback or from the missing-file branch, so the sum reaches 6 only once all six slots
        // have settled.
        for (int i = 0; i < listSize; i++) {
            AskQuestionDetailBean askQuestionDetailBean = askQuestionDetailBeanList.get(i);

            String localImagePath = askQuestionDetailBean.getImage();
            String localHandWritingPath = askQuestionDetailBean.getHandWritingUrl();

            //如果本地文件存在，就马上上传。文件都是自己拍照做出来的，本来不应该存在没有本地图片的情况
            if (FileUtil.isFileExist(localImagePath)) {
                //一个bean有图片跟手写笔迹，所以需要上传多次，图片传1参数，笔迹传2参数
                startUploadFile(i, 1, localImagePath);
            } else {
                //上传文件，当文件不存在的时候，也默认为成功了
                mUploadSuccessFile++;
                // Checking here as well as in the callbacks lets the message fire even when the
                // last slot to settle is a missing file.
                checkUploadFinal();
            }

            if (FileUtil.isFileExist(localHandWritingPath)) {
                //一个bean有图片跟手写笔迹，所以需要上传多次，图片传1参数，笔迹传2参数
                startUploadFile(i, 2, localHandWritingPath);
            } else {
                //上传文件，当文件不存在的时候，也默认为成功了
                mUploadSuccessFile++;
                checkUploadFinal();
            }
        }

        // With an empty list the loop never runs and the total is 0, so this call sends the
        // success message at once.
        if (listSize == 0) {
            checkUploadFinal();
        }

    }

    private void startUploadFile(int beanIndex, int filePosition, String localFilePath) {
        BatchUploadFileManager.getInstance().singleUploadWithIndex(localFilePath, true, new BatchUploadFileManager.UploadFileResultWithIndexObserver() {
            @Override
            public void onSuccessCallBackWithIndex(String onlineFileUrl, Object[] objectParameter) {
                // The bean index and file slot come back through objectParameter in the order they
                // were passed to singleUploadWithIndex, shadowing the method's own parameters.
                int beanIndex = (int) objectParameter[0];
                int filePosition = (int) objectParameter[1];

                HLog.d(TAG, "onSuccessCallBackWithIndex: beanIndex=" + beanIndex + " filePosition=" + filePosition + " onlineFileUrl=" + onlineFileUrl);
                if (mOnLineAskQuestionDetailBeanList != null) {
                    int listSize = mOnLineAskQuestionDetailBeanList.size();
                    // Looks for a bean already holding this index so the second URL joins it (slot
                    // 1 is the image, slot 2 the handwriting). If the last element is reached with
                    // no match, a new bean is appended, so each index appears once.
                    for (int i = 0; i < listSize; i++) {
                        AskQuestionDetailBean askQuestionDetailBean = mOnLineAskQuestionDetailBeanList.get(i);
                        if (beanIndex == askQuestionDetailBean.getIndex()) {
                            askQuestionDetailBean.setOnlineFileUrl(filePosition, onlineFileUrl);
                            break;
                        } else {
                            if (i == listSize - 1) {
                                AskQuestionDetailBean detailBean = new AskQuestionDetailBean(beanIndex, filePosition, onlineFileUrl);
                                mOnLineAskQuestionDetailBeanList.add(detailBean);
                            }
                        }
                    }
                } else {
                    mOnLineAskQuestionDetailBeanList = new ArrayList<>();
                    AskQuestionDetailBean detailBean = new AskQuestionDetailBean(beanIndex, filePosition, onlineFileUrl);
                    mOnLineAskQuestionDetailBeanList.add(detailBean);
                }

                mUploadSuccessFile++;
                checkUploadFinal();
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr, Object[] objectParameter) {
                // A failed upload adds nothing to the online list but still counts toward the
                // total.
                mUploadFailFile++;
                checkUploadFinal();
            }
        }, beanIndex, filePosition);
    }

    /**
     * 检测全部上传状态，当所有文件上传结束的时候，发消息通知结果
     */
    private void checkUploadFinal() {
        if (mUploadSuccessFile + mUploadFailFile == mTotalUploadFileCount) {
            //如果失败了非0个，就是失败
            if (mUploadFailFile > 0) {
                // One failure is enough to send the failure message, which carries only the beans
                // whose uploads succeeded. The success message wraps the list with 1 for anonymous
                // and 0 otherwise.
                HLog.d(TAG, "checkUploadFinal: 有上传失败的");
                ContextMessage.sendMsg("action_upload_question_filed", mOnLineAskQuestionDetailBeanList);
            } else {
                HLog.d(TAG, "checkUploadFinal: 都上传成功了");
                ContextMessage.sendMsg("action_upload_question_success", new AskQuestionReqBean(mIsAnonymous ? 1 : 0, mOnLineAskQuestionDetailBeanList));
            }
        }
    }

}
