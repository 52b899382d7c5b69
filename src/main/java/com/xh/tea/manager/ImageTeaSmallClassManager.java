/*
 * Handles micro-lesson records attached to a teaching material page: parsing them from the
 * material's wkJson, uploading one with a retry dialog, and deleting one. Upload and delete both
 * go through the SingleCorrectReqManager singleton's uploadMaterialSmallClass. They report through
 * listeners stored by the public entry calls. Non-network upload failures are counted across
 * uploads. Once the count reaches three with a listener set, onUploadFailed is called instead of
 * the retry dialog. The single retry dialog reads the request and record of the latest failure
 * from fields, so it always acts on whatever failed last.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.bean.req.ImageRecordReqBean.ImageSmallClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageTeaSmallClassManager {

    private UploadSmallClassListener mUploadSmallClassListener;

    private DeleteSmallClassListener mDeleteSmallClassListener;

    private BaseActivity mActivity;

    /**
     * Counts non-network upload failures for this instance. Neither a success nor clear() resets
     * it, so after the third failure every later failure goes straight to onUploadFailed when a
     * listener is set.
     */
    private int uploadCount = 0; // 上传计数器
    private String mTaskId;  // 任务Id

    public ImageTeaSmallClassManager(BaseActivity activity, String taskId) {
        mActivity = activity;
        mTaskId = taskId;
    }

    /**
     * Logs the raw JSON, then parses it; an empty wkJson gives a new empty list. The entity is
     * dereferenced at once, so a null entity is not handled here.
     */
    public List<ImageSmallClassInfo> getImageSmallClassInfos(MaterialInfoDetailEntity materialInfoDetailEntity) {
        List<ImageSmallClassInfo> imageSmallClassInfos = new ArrayList<>();
        String wkJson = materialInfoDetailEntity.getWkJson();
        HLog.d("123", "json: " + wkJson);
        if (!TextUtils.isEmpty(wkJson)) {
            Gson gson = new Gson();
            imageSmallClassInfos = gson.fromJson(wkJson, new TypeToken<List<ImageSmallClassInfo>>() {
            }.getType());
        }
        return imageSmallClassInfos;
    }


    /**
     * Replaces any earlier upload listener; retries started from the dialog report to this
     * listener as well.
     */
    public void uploadTeaImageSmallClass(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo, UploadSmallClassListener uploadSmallClassListener) {
        mUploadSmallClassListener = uploadSmallClassListener;
        upLoadTeaMaterialSmallClass(imageRecordReqBean, smallClassInfo);
    }

    /**
     * Shows the shared non-cancelable progress without checking the activity, then sends through
     * the material endpoint.
     */
    private void upLoadTeaMaterialSmallClass(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo) {
        CommonDialogHelper.getInstance().showProgress(false);

        SingleCorrectReqManager.getInstance().uploadMaterialSmallClass(imageRecordReqBean, new SingleCorrectReqManager.UploadImageSmallClassListener() {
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
                // A lost network ends here after the toast, with no count and no dialog.
                if (isLoseNetWork) return;
                // Example: with a listener set, failures one and two open the retry dialog and the
                // third calls onUploadFailed.
                uploadCount++;
                if (uploadCount >= 3 && mUploadSmallClassListener != null) {
                    // 提示上传失败三次，可提交
                    mUploadSmallClassListener.onUploadFailed(imageRecordReqBean, smallClassInfo);
                } else {
                    showTeaUploadFailedDialog(imageRecordReqBean, smallClassInfo);
                }
            }
        });

    }

    private MessageDialogFragment uploadAgainDialog;
    /**
     * The request and record of the latest failure. The dialog is built once, so its handlers read
     * these fields instead of capturing the values of the first failure.
     */
    private ImageRecordReqBean mRetryReqBean;
    private ImageSmallClassInfo mRetrySmallClassInfo;

    private void showTeaUploadFailedDialog(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo) {
        mRetryReqBean = imageRecordReqBean;
        mRetrySmallClassInfo = smallClassInfo;
        // Built once. Its handlers use the request and record from the latest failure.
        if (uploadAgainDialog == null) {
            uploadAgainDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            uploadAgainDialog.setIsSingleButton(false)
                    .setContentInfo("微课上传失败，是否重新上传？", R.color.color_333333, R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24, R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        uploadAgainDialog.dismiss();
                        // 检查网络
                        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            upLoadTeaMaterialSmallClass(mRetryReqBean, mRetrySmallClassInfo);
                        }
                    })
                    .setOnCancelClickListener(() -> {
                        if (mUploadSmallClassListener != null) {
                            mUploadSmallClassListener.onUploadFailed(mRetryReqBean, mRetrySmallClassInfo);
                        }
                    });
        }
        // 防重复Add
        if (!uploadAgainDialog.isAdded() && mActivity != null && mActivity.isResume && !mActivity.isFinishing()) {
            // When the activity is paused, finishing or null, nothing is shown, yet the retry
            // fields already hold this failure for the next time the dialog appears.
            uploadAgainDialog.show(mActivity.getSupportFragmentManager(), "TeaUploadAgainDialog");
        }
    }

    /**
     * Finds the first entry whose non-empty file URL equals that of the record to delete. For
     * example, entries [a] and a record with URL a give index 0. With no match, including an empty
     * wkJson, only a toast shows and nothing is sent.
     */
    public void confirmDeleteTeaRecord(MaterialInfoDetailEntity materialInfoDetailEntity, ImageSmallClassInfo deleteSmallClassInfo,
                                        int inPagerIndex, DeleteSmallClassListener deleteSmallClassListener) {
        mDeleteSmallClassListener = deleteSmallClassListener;
        List<ImageSmallClassInfo> imageSmallClassInfos = getImageSmallClassInfos(materialInfoDetailEntity);

        boolean hasFound = false;
        int itemIndex = -1;
        for (int i = 0; i < imageSmallClassInfos.size(); i++) {
            String fileUrl = imageSmallClassInfos.get(i).getFileUrl();
            if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(deleteSmallClassInfo.getFileUrl())) {
                hasFound = true;
                itemIndex = i;
                break;
            }
        }

        if (hasFound) {
            imageSmallClassInfos.remove(itemIndex);
            // The request carries stuId 0 and an empty record JSON: a material page holds at most
            // one micro-lesson (TeacherImageFragment.sendSmallClass), so deleting it clears the page.
            ImageRecordReqBean imageRecordReqBean = new ImageRecordReqBean(mTaskId, inPagerIndex, 0, "");
            deleteImageSmallClass(imageRecordReqBean, deleteSmallClassInfo, itemIndex);
        } else {
            ToastUtils.showShort("未找到微课信息!");
        }
    }

    /**
     * Sends the page request through the same endpoint as uploads. The failure toast always shows.
     * onDeleteFailed gets the record and its former index only when the network was not lost.
     */
    private void deleteImageSmallClass(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo smallClassInfo, int deleteItemIndex) {
        CommonDialogHelper.getInstance().showProgress();

        SingleCorrectReqManager.getInstance().uploadMaterialSmallClass(imageRecordReqBean, new SingleCorrectReqManager.UploadImageSmallClassListener() {
            @Override
            public void successCallBack() {
                CommonDialogHelper.getInstance().hideProgress();
                if (mDeleteSmallClassListener != null) {
                    mDeleteSmallClassListener.onDeleteSuccess(imageRecordReqBean);
                }
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isLoseNetWork) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("删除微课失败! code: " + code + " msg: " + msg);
                if (isLoseNetWork) return;

                if (mDeleteSmallClassListener != null) {
                    mDeleteSmallClassListener.onDeleteFailed(imageRecordReqBean, smallClassInfo, deleteItemIndex);
                }
            }
        });
    }


    /**
     * Drops both listeners so later callbacks, including the retry dialog's cancel, reach nobody.
     * The failure counter and the retry fields are kept.
     */
    public void clear() {
        mUploadSmallClassListener = null;
        mDeleteSmallClassListener = null;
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
     * onDeleteFailed carries the record that was matched and its index in the parsed list.
     */
    public interface DeleteSmallClassListener {
        void onDeleteSuccess(ImageRecordReqBean imageRecordReqBean);

        void onDeleteFailed(ImageRecordReqBean imageRecordReqBean, ImageSmallClassInfo imageSmallClassInfo, int index);
    }
}
