/*
 * Manages a student's image micro-lesson records for one task: deleting one record by re-sending
 * the student's shortened record list, and uploading a record with a retry dialog. Both paths pass
 * a request bean to the SingleCorrectReqManager singleton's uploadImageSmallClass. They report
 * through the listener stored by the public entry call, so each new call replaces the earlier
 * listener. The record list comes from parsing the answer's wkJson. Upload failures share one
 * counter across calls, and clear() resets that counter and drops both listeners.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.bean.req.ImageRecordReqBean.ImageSmallClassInfo;
import com.xh.xhcore.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageStuSmallClassManager {

    private UploadSmallClassListener mUploadSmallClassListener;

    private DeleteSmallClassListener mDeleteSmallClassListener;

    private BaseActivity mActivity;

    /**
     * Counts non-network upload failures across every upload made through this instance; a success
     * does not reset it, only clear() does, so failures of different records add up.
     */
    private int uploadCount = 0; // 上传计数器
    private String mTaskId;  // 任务Id

    public ImageStuSmallClassManager(BaseActivity activity, String taskId) {
        mActivity = activity;
        mTaskId = taskId;
    }

    /**
     * Matches the record to delete by file URL, skipping stored entries whose URL is empty, and
     * removes only the first match. The remaining list is serialised back to JSON and sent as the
     * student's full record list for that page, so a delete is an upload of the shortened list.
     * Example: entries [a, b, c] and a record with URL b give index 1 and upload [a, c]. With no
     * match, including a null answer that parses to an empty list, nothing is sent and only a
     * toast shows.
     */
    public void confirmDeleteStuRecord(SimpleAnswerInfoBean stuAnswerInfo, ImageSmallClassInfo toDeleteRecord, int inPagerIndex, int stuId, DeleteSmallClassListener deleteSmallClassListener) {
        mDeleteSmallClassListener = deleteSmallClassListener;
        List<ImageSmallClassInfo> imageSmallClassInfos = getImageSmallClassInfo(stuAnswerInfo);

        int deleteItemIndex = -1;
        boolean hasFound = false;
        for (int i = 0; i < imageSmallClassInfos.size(); i++) {
            String fileUrl = imageSmallClassInfos.get(i).getFileUrl();
            if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(toDeleteRecord.getFileUrl())) {
                hasFound = true;
                deleteItemIndex = i;
                break;
            }
        }

        if (hasFound) {
            imageSmallClassInfos.remove(deleteItemIndex);
            ImageRecordReqBean imageRecordReqBean = new ImageRecordReqBean(mTaskId, inPagerIndex, stuId, JsonUtil.toJsonString(imageSmallClassInfos));
            deleteImageSmallClass(imageRecordReqBean, toDeleteRecord, deleteItemIndex);
        } else {
            ToastUtils.showShort("未找到微课信息!");
        }
    }

    /**
     * A null answer or an empty wkJson gives a new empty ArrayList; otherwise Gson builds the list
     * from wkJson. confirmDeleteStuRecord removes from the returned list, so it has to be
     * modifiable.
     */
    public List<ImageSmallClassInfo> getImageSmallClassInfo(SimpleAnswerInfoBean stuAnswerInfo) {
        if (stuAnswerInfo == null) return new ArrayList<>();

        String wkJson = stuAnswerInfo.getWkJson();
        List<ImageSmallClassInfo> imageSmallClassInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(wkJson)) {
            Gson gson = new Gson();
            imageSmallClassInfos = gson.fromJson(wkJson, new TypeToken<List<ImageSmallClassInfo>>() {
            }.getType());
        }
        return imageSmallClassInfos;
    }

    /**
     * Kept between failures, so a failure that arrives while the dialog is still added does not
     * add it a second time.
     */
    private MessageDialogFragment uploadAgainDialog;

    /**
     * Uses the activity's own progress indicator rather than the shared helper used for uploads.
     * On success the listener gets the request that holds the shortened list. On failure it gets
     * the removed record and the index that record had in the parsed list.
     */
    private void deleteImageSmallClass(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo toDeleteRecord, int deleteItemIndex) {
        mActivity.showProgress();
        SingleCorrectReqManager.getInstance().uploadImageSmallClass(imageRecordReqBean, new SingleCorrectReqManager.UploadImageSmallClassListener() {
            @Override
            public void successCallBack() {
                if (mActivity != null) {
                    mActivity.hideProgress();
                }
                if (mDeleteSmallClassListener != null) {
                    mDeleteSmallClassListener.onDeleteSuccess(imageRecordReqBean);
                }
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isLoseNetWork) {
                if (mActivity != null) {
                    mActivity.hideProgress();
                }
                ToastUtils.showShort("删除微课失败! code: " + code + " msg: " + msg);
                // A lost-network failure ends after the toast, and the delete listener is not
                // told.
                if (isLoseNetWork) return;

                if (mDeleteSmallClassListener != null) {
                    mDeleteSmallClassListener.onDeleteFailed(imageRecordReqBean, toDeleteRecord, deleteItemIndex);
                }
            }
        });
    }

    /**
     * The listener given here also receives the outcome of any retry started from the failure
     * dialog.
     */
    public void uploadStuImageSmallClass(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo, UploadSmallClassListener uploadSmallClassListener) {
        mUploadSmallClassListener = uploadSmallClassListener;
        upLoadStuRecord(imageRecordReqBean, smallClassInfo);
    }

    /**
     * Does nothing without an activity; otherwise shows the shared non-cancelable progress and
     * sends the request.
     */
    private void upLoadStuRecord(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo) {
        if (mActivity == null) return;

        CommonDialogHelper.getInstance().showProgress(false);

        SingleCorrectReqManager.getInstance().uploadImageSmallClass(imageRecordReqBean, new SingleCorrectReqManager.UploadImageSmallClassListener() {
            @Override
            public void successCallBack() {
                CommonDialogHelper.getInstance().hideProgress();
                if (mUploadSmallClassListener != null) {
                    mUploadSmallClassListener.onUploadSuccess(imageRecordReqBean, smallClassInfo);
                }
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isLoseNetWork) {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
                CommonDialogHelper.getInstance().hideProgress();
                // Lost-network failures are not counted and open no dialog; only the first toast
                // shows.
                if (isLoseNetWork) return;
                ToastUtils.showShort("上传失败!");
                // Example: with a listener set, the first and second non-network failures open the
                // retry dialog and the third calls onUploadFailed. Without a listener the dialog
                // keeps opening.
                uploadCount++;
                if (uploadCount >= 3 && mUploadSmallClassListener != null) {
                    // 提示上传失败三次，可提交
                    mUploadSmallClassListener.onUploadFailed(imageRecordReqBean, smallClassInfo);
                } else {
                    showUploadFailedDialog(imageRecordReqBean, smallClassInfo);
                }
            }
        });

    }

    /**
     * Confirm dismisses the dialog and retries only when noNetWorkCheck() returns false. Cancel
     * passes the failed request and record to onUploadFailed.
     */
    private void showUploadFailedDialog(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo) {
        // The dialog and its click handlers are rebuilt whenever it is not shown, so they use
        // the request and record of this failure.
        if (uploadAgainDialog == null || !uploadAgainDialog.isAdded()) {
            uploadAgainDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            uploadAgainDialog.setIsSingleButton(false)
                    .setContentInfo("微课上传失败，是否重新上传？", R.color.color_333333, R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24, R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        uploadAgainDialog.dismiss();
                        // 检查网络
                        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            upLoadStuRecord(imageRecordReqBean, smallClassInfo);
                        }
                    })
                    .setOnCancelClickListener(() -> {
                        if (mUploadSmallClassListener != null) {
                            mUploadSmallClassListener.onUploadFailed(imageRecordReqBean, smallClassInfo);
                        }
                    });
        }

        // The dialog is shown only when it is not already added and the activity is resumed and
        // not finishing. A failure that arrives in the background therefore gets no dialog and no
        // further handling.
        if (!uploadAgainDialog.isAdded() && mActivity.isResume && !mActivity.isFinishing()) {
            uploadAgainDialog.show(mActivity.getSupportFragmentManager(), "StuUploadAgainDialog");
        }
    }


    /**
     * Drops both listeners so callbacks still pending reach nobody, and resets the counter, so the
     * next upload again fails twice into the dialog before onUploadFailed. The dialog itself is
     * kept.
     */
    public void clear() {
        mUploadSmallClassListener = null;
        mDeleteSmallClassListener = null;
        uploadCount = 0;
    }

    /**
     * onUploadFailed runs either after the failure limit or when the user cancels the retry
     * dialog.
     */
    public interface UploadSmallClassListener {
        void onUploadSuccess(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo imageSmallClassInfo);

        void onUploadFailed(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo imageSmallClassInfo);
    }

    /**
     * onDeleteFailed carries the removed record and its index in the list parsed from wkJson.
     */
    public interface DeleteSmallClassListener {
        void onDeleteSuccess(ImageRecordReqBean imageRecordReqBean);

        void onDeleteFailed(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo imageSmallClassInfo, int index);
    }
}
