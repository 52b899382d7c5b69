/*
 * A singleton that runs the student side of a reading-feedback material. It receives open and
 * close commands from StudentChannelReceiveManager, shows either the PDF layout or the image
 * layout, and turns a level tap into a submission through PdfMaterialStuModel. After each
 * successful submission it increments a counter, stores "level-count" under the feedback id in
 * XHSPUtil, sends the score through StudentChannelSendManager and re-enables the level picker,
 * calling setUncheccked once the count reaches MAX_SUBMIT_COUNT. Opening the same feedback id
 * again restores the stored choice. Both close paths and clearAll drop the layouts and re-enable
 * sliding through StuPlayerStatusHelper.
 */
package com.xh.pdfmaterial.stu.manager;

import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.DownloadSingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.service.PrepareTaskDownLoadDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.pdfmaterial.common.bean.ImageMessageBean;
import com.xh.pdfmaterial.common.bean.PdfCognitionBean;
import com.xh.pdfmaterial.common.bean.PdfMessageBean;
import com.xh.pdfmaterial.stu.model.PdfMaterialStuModel;
import com.xh.pdfmaterial.stu.ui.ImageMaterialStuLayout;
import com.xh.pdfmaterial.stu.ui.PdfMaterialStuLayout;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.List;

/**
 * 说明: pdf/ppt等文档 相关交互、界面管理
 */
public class StuPdfMaterialManager {

    private final String TAG = "StuPdfMaterialManager";

    /**
     * 私有构造函数
     */
    private StuPdfMaterialManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * guarantees a single instance even when several threads make that first call at once.
     */
    private static class StuPdfMaterialManagerHolder {
        private static StuPdfMaterialManager INSTANCE = new StuPdfMaterialManager();
    }

    public static StuPdfMaterialManager getInstance() {
        return StuPdfMaterialManagerHolder.INSTANCE;
    }

    private PdfMaterialStuLayout mPdfMaterialStuLayout;

    private ImageMaterialStuLayout mImageMaterialStuLayout;

    /**
     * Id of the feedback round shown last. It is sent with every level tap and used as the
     * XHSPUtil key for the saved choice, and it is reset to an empty string on any close.
     */
    private String readFeedBackId;
    //最大提交次数
    private static int MAX_SUBMIT_COUNT = 2;
    //已经提交的次数
    private int submitCount = 0;

    //操作类型 1: pdf 2: 图片
    private int currentType = 0;

    /**
     * Registers this manager's listeners with the model and the receive manager. Until init runs,
     * open and close commands and submission results do not reach this class.
     */
    public void init() {
        StudentChannelReceiveManager.getInstance().init();
        PdfMaterialStuModel.getInstance().setOnSubmitReadingListener(onSubmitReadingListener);
        PdfMaterialStuModel.getInstance().setOnGetReadingStatusListener(mOnGetReadingStatusListener);
        StudentChannelReceiveManager.getInstance().setIPdfMaterialMessageListener(new StudentChannelReceiveManager.IPdfMaterialMessageListener() {

            @Override
            protected void openPdfMaterialLayout(PdfMessageBean pdfMessageBean) {
                HLog.d(TAG, "接收到老师指令： 开启pdf材料 bean: " + pdfMessageBean.toString());
                // For PDF the layout is given getLocalPath, which PdfFileStuSendHelper never
                // fills; types other than 1 and 2 fall through and open nothing.
                if (pdfMessageBean.getMaterialType() == PdfMessageBean.TYPE_PDF) {
                    openPdfMaterial(pdfMessageBean.getReadFeedbackId(), pdfMessageBean.getLocalPath());
                } else if (pdfMessageBean.getMaterialType() == PdfMessageBean.TYPE_IMAGE) {
                    openImageMaterial(pdfMessageBean.getImageMessageBeanList(), pdfMessageBean.getReadFeedbackId());
                }
            }

            @Override
            protected void closePdfMaterial() {
                HLog.d(TAG, "接收到老师指令： 关闭pdf材料");
                // Both teardown paths run whatever type is open. Each is null-safe on its own
                // layout, so the unused one only repeats the resets.
                closePdf();
                closeImage();
            }
        });
    }


    /**
     * 点击等级提交
     */
    private PdfMaterialStuLayout.OnLevelItemClickListener mOnLevelItemClickListener = new PdfMaterialStuLayout.OnLevelItemClickListener() {
        @Override
        public void onClick(int level) {
            // The id is read when the tap happens, so it always belongs to the feedback opened
            // last.
            PdfMaterialStuModel.getInstance().sendStuReadingLevel(readFeedBackId, level);
        }
    };

    /**
     * 提交反馈状态 监听
     */
    private PdfMaterialStuModel.OnSubmitReadingListener onSubmitReadingListener = new PdfMaterialStuModel.OnSubmitReadingListener() {
        @Override
        public void onStartSuccess(String readingFeedbackId, int readingLevel) {

            // A result that arrives after both layouts have closed is only logged. The counter,
            // the saved record and the score message are all skipped.
            if (mPdfMaterialStuLayout == null && mImageMaterialStuLayout == null) {
                HLog.d(TAG, "提交成功，但是答疑已关闭 id： " + readingFeedbackId + " type: " + readingLevel);
                return;
            }
            //提交次数增加，并设置选中状态
            submitCount++;
            QuickToolsStuStatusHelper.getInstance().doSubmitRate(3, 1, 1, 3, readingLevel + "", 1);
            // Saved as "level-count" under the field readFeedBackId rather than the callback's id;
            // for example, a second success at level 3 stores "3-2", which the open methods split
            // on '-' to restore.
            XHSPUtil.put(readFeedBackId, readingLevel + "-" + submitCount);
            PdfCognitionBean pdfCognitionBean = new PdfCognitionBean();
            pdfCognitionBean.setCognitionScore(readingLevel);
            pdfCognitionBean.setStuId(StudentClassRoomConfig.getInstance().getStudentId());
            CPVDUser user = CPVDUserData.getUser(Utils.getContext());
            if (user != null) {
                pdfCognitionBean.setStuName(user.getUsername());
            }
            StudentChannelSendManager.getInstance().sendPdfCogintionScoreMsg(pdfCognitionBean);

            // Any type other than PDF goes to the image layout here, while onStartFailed checks
            // each type explicitly.
            if (currentType == PdfMessageBean.TYPE_PDF) {
                if (mPdfMaterialStuLayout != null) {
                    mPdfMaterialStuLayout.enableRadioGroup();
                    // With MAX_SUBMIT_COUNT at 2, the second successful submission is the one that
                    // calls setUncheccked.
                    if (submitCount >= MAX_SUBMIT_COUNT) {
                        mPdfMaterialStuLayout.setUncheccked();
                    }
                }
            } else {
                if (mImageMaterialStuLayout != null) {
                    mImageMaterialStuLayout.enableRadioGroup();
                    if (submitCount >= MAX_SUBMIT_COUNT) {
                        mImageMaterialStuLayout.setUncheccked();
                    }
                }
            }

        }

        @Override
        public void onStartFailed(int errorCode, String errorMsg) {
            // A failure leaves submitCount and the saved record unchanged; only the picker is
            // re-enabled, and error 202 also calls setUncheccked.
            ToastUtils.showShortSafe("提交反馈失败code: " + errorCode + " msg: " + errorMsg);

            if (currentType == PdfMessageBean.TYPE_PDF) {
                if (mPdfMaterialStuLayout != null) {
                    mPdfMaterialStuLayout.enableRadioGroup();
                    if (errorCode == 202) {
                        mPdfMaterialStuLayout.setUncheccked();
                    }
                }
            }
            if (currentType == PdfMessageBean.TYPE_IMAGE) {
                if (mImageMaterialStuLayout != null) {
                    mImageMaterialStuLayout.enableRadioGroup();
                    if (errorCode == 202) {
                        mImageMaterialStuLayout.setUncheccked();
                    }
                }
            }
            if (errorCode == 430) {
                QuickToolsStuStatusHelper.getInstance().openToolFailed(3);
            }
            HLog.d(TAG, "提交pdf反馈失败code: " + errorCode + " msg: " + errorMsg);

        }
    };

    private PdfMaterialStuModel.OnGetReadingStatusListener mOnGetReadingStatusListener = new PdfMaterialStuModel.OnGetReadingStatusListener() {

        // Both status callbacks are empty, so status results have no effect here.
        @Override
        public void onGetStatusSuccess(boolean readingSummit, int readingId, int readingLevel) {

        }

        @Override
        public void onGetStatusFailed(int errorCode, String errorMsg) {

        }
    };


    private void openPdfMaterial(String readFeedbackId, String pdfUrl) {
        //禁止上下课的滑动
        StuPlayerStatusHelper.sendMsg(false);
        currentType = PdfMessageBean.TYPE_PDF;
        this.readFeedBackId = readFeedbackId;
        if (mPdfMaterialStuLayout == null) {
            mPdfMaterialStuLayout = new PdfMaterialStuLayout();
        } else {
            // A repeated open reuses the same layout instance: it is hidden, then given the new
            // path, initialised and shown again.
            mPdfMaterialStuLayout.hide();
        }
        mPdfMaterialStuLayout.setPdfurl(pdfUrl);
        mPdfMaterialStuLayout.init();
        mPdfMaterialStuLayout.addOnLevelItemClickListener(mOnLevelItemClickListener);
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mPdfMaterialStuLayout.show(activity, false);
        // Restores the choice from the previous opening of this feedback id. For "3-2",
        // submitCount becomes 2, level 3 is checked, 2 ≥ 2 calls setUncheccked, and then the count
        // drops to 1.
        String string = XHSPUtil.getString(readFeedbackId);
        if (!string.isEmpty()) {
            String[] split = string.split("-");
            submitCount = Integer.parseInt(split[1]);
            mPdfMaterialStuLayout.setChecked(Integer.parseInt(split[0]));
            if (submitCount >= MAX_SUBMIT_COUNT) {
                mPdfMaterialStuLayout.setUncheccked();
            } else {
                mPdfMaterialStuLayout.enableRadioGroup();
            }
            // Because of this decrement, the next successful submission raises the count back to
            // the stored value. A record of "2-1" restores 0, and the next success stores
            // "level-1" again.
            if (submitCount > 0) {
                submitCount -= 1;
            }
        }
    }

    private void openImageMaterial(List<ImageMessageBean> pptImageList, String readFeedbackId) {
        //禁止上下课的滑动
        StuPlayerStatusHelper.sendMsg(false);
        currentType = PdfMessageBean.TYPE_IMAGE;
        this.readFeedBackId = readFeedbackId;
        // Unlike the PDF path, an existing image layout is reused without hide or init; it only
        // gets the new pages and listener before show.
        if (mImageMaterialStuLayout == null) {
            mImageMaterialStuLayout = new ImageMaterialStuLayout();
        }
        mImageMaterialStuLayout.setMessageBeanList(pptImageList);
        mImageMaterialStuLayout.addOnLevelItemClickListener(mOnLevelItemClickListener);
        mImageMaterialStuLayout.show();
        // Uses the same restore and decrement rules as the PDF path.
        String string = XHSPUtil.getString(readFeedbackId);
        if (!string.isEmpty()) {
            String[] split = string.split("-");
            submitCount = Integer.parseInt(split[1]);
            mImageMaterialStuLayout.setChecked(Integer.parseInt(split[0]));
            if (submitCount >= MAX_SUBMIT_COUNT) {
                mImageMaterialStuLayout.setUncheccked();
            } else {
                mImageMaterialStuLayout.enableRadioGroup();
            }
            if (submitCount > 0) {
                submitCount -= 1;
            }
        }
    }


    private void closePdf() {
        //开启上下课的滑动
        StuPlayerStatusHelper.sendMsg(true);
        //重置提交次数
        submitCount = 0;
        // The XHSPUtil record is kept, so reopening the same feedback id later restores the saved
        // level and count.
        readFeedBackId = "";
        StudentChannelReceiveManager.getInstance().reset();
        PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
        DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
        if (mPdfMaterialStuLayout != null) {
            mPdfMaterialStuLayout.hide();
        }
        // Dropping the reference means the next open builds a new layout, and onStartSuccess
        // treats the material as closed until then.
        mPdfMaterialStuLayout = null;
    }

    private void closeImage() {
        //开启上下课的滑动
        StuPlayerStatusHelper.sendMsg(true);
        //重置提交次数
        submitCount = 0;
        readFeedBackId = "";
        StudentChannelReceiveManager.getInstance().reset();
        PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
        DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
        if (mImageMaterialStuLayout != null) {
            mImageMaterialStuLayout.hide(true);
        }
        // Once both layout references are null, late submission results are only logged.
        mImageMaterialStuLayout = null;
    }

    /**
     * Full teardown: like the close paths it resets submitCount, but clears the receiver
     * with clearAll, not reset.
     */
    public void clearAll() {
        StuPlayerStatusHelper.sendMsg(true);
        submitCount = 0;
        PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
        DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
        if (mPdfMaterialStuLayout != null) {
            mPdfMaterialStuLayout.hide();
        }
        mPdfMaterialStuLayout = null;

        if (mImageMaterialStuLayout != null) {
            mImageMaterialStuLayout.hide(true);
        }
        readFeedBackId = "";
        mImageMaterialStuLayout = null;
        // Runs after both layouts are hidden and the feedback id is cleared, so the receiver is
        // cleared last.
        StudentChannelReceiveManager.getInstance().clearAll();
    }

}
