/*
 * Loads, keeps and saves the cover blocks of one task and forwards display commands to the bridge
 * interface held by PdfBridgeManager. The constructor hands the root and PDF views to the bridge
 * and fetches the list from the server. Fetched blocks are rescaled to the container's
 * proportions, passed to the bridge and written to local storage through CoverLocalManager. When
 * the list is edited, onCoverBlockChange replaces it and uploads it. After a successful upload,
 * the list is saved locally and the CoverChangeCallBack is told which block changed. Failed
 * fetches and uploads show a dialog that offers to quit the activity or retry.
 */
package com.xh.pdf.manager;

import android.view.View;
import android.view.ViewGroup;

import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.commbean.CoverBlockStatusBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.Log;
import com.xh.common.util.ToastUtils;
import com.xh.pdf.http.manager.CoverBlockReqManager;
import com.xh.pdf.utils.PdfDialogUtils;
import com.xh.player.cover.model.CoverBlock;
import com.xh.player.util.StringUtils;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CoverDataManager {
    private String taskId;
    private static final String TAG = "CoverDataManager";
    /**
     * Taken from PdfBridgeManager once, at construction; nearly every public method forwards to
     * it.
     */
    private PdfBridgeManager.INeedToDoHandInterface pdfBridgeManager;
    private CoverBlockReqManager mCoverBlockReqManager;
    /**
     * Starts empty. It is replaced by a server fetch or by the list given to onCoverBlockChange.
     */
    private List<CoverBlock> coverBlocks = new ArrayList<>();
    private ViewGroup mContainer;
    private CoverLocalManager mCoverLocalManager;
    private CoverChangeCallBack coverChangeCallBack;
    private PdfDialogUtils pdfDialogUtils;
    private boolean isTeacher;
    private final CorrectTaskExtra correctTaskExtra;

    public CoverDataManager(String taskId, ViewGroup rootView, View pdfView, boolean isTeacher, CorrectTaskExtra correctTaskExtra) {
        pdfDialogUtils = new PdfDialogUtils();

        this.correctTaskExtra = correctTaskExtra;
        pdfBridgeManager = PdfBridgeManager.getInstance().getNeedToDoHandInterface();
        // With no bridge registered, the constructor stops here and leaves taskId, the container
        // and the request manager unset.
        if (pdfBridgeManager == null) {
            return;
        }

        this.taskId = taskId;
        this.isTeacher = isTeacher;
        mContainer = rootView;
        mCoverBlockReqManager = new CoverBlockReqManager();
        pdfBridgeManager.callBack(rootView, pdfView, isTeacher);
        mCoverLocalManager = CoverLocalManager.getInstance();

        // The fetch starts during construction, before a caller has had any chance to call
        // setCoverChangeCallBack.
        getServerCoverList();
    }

    /**
     * Returns the live list, so changes the caller makes affect this manager's state.
     */
    public List<CoverBlock> getCoverBlocks() {
        return coverBlocks;
    }

    private void getServerCoverList() {
        // In these two app roles no fetch is made, so the list stays empty and no progress dialog
        // appears.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp())
            return;
        // Without a task id, a toast is shown and the activity is closed.
        if (StringUtils.isEmpty(taskId)) {
            ToastUtils.showLongSafe("\u4efb\u52a1Id\u4e3a\u7a7a\uff0c\u8d44\u6e90\u52a0\u8f7d\u5931\u8d25");
            finish();
            return;
        }
        CommonDialogHelper.getInstance().showProgress(false);
        mCoverBlockReqManager.getCoverBlockList(taskId, correctTaskExtra, new CoverBlockReqManager.OnGetCoverBlockListListener() {
            @Override
            public void onGetCoverBlockList(int width, int height, List<CoverBlock> coverBlocks) {
                if (coverBlocks != null) {
                    // The server's reference size and the container's size at the moment the
                    // response arrives together decide the vertical scaling.
                    amend(coverBlocks, width, height, mContainer.getWidth(), mContainer.getHeight());
                    CoverDataManager.this.coverBlocks = coverBlocks;
                } else {
                    CoverDataManager.this.coverBlocks.clear();
                }
                // This passes the callback's parameter, so the bridge receives null when the
                // server sent no list, while local storage gets the cleared field.
                pdfBridgeManager.setCoverBlockList(coverBlocks);
                mCoverLocalManager.writeCoverBlockList(taskId, CoverDataManager.this.coverBlocks);
                // Only non-teachers get setAllWhite(false) after the load.
                if (!isTeacher) {
                    pdfBridgeManager.setAllWhite(false);
                }
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onFail(String errorInfo) {
                CommonDialogHelper.getInstance().hideProgress();
                pdfDialogUtils.showOptionDialog("\u9000\u51fa",
                        "\u91cd\u8bd5",
                        errorInfo, false, new PdfDialogUtils.DialogCallback() {
                            @Override
                            public void onFirstButtonClicked() {
                                finish();
                            }

                            @Override
                            public void onSecondButtonClicked() {
                                // Retry reruns the whole fetch, including the role and task id
                                // checks.
                                getServerCoverList();
                            }
                        });
            }
        });
    }

    /**
     * Uploads the whole list, with the container's current size as its reference dimensions. The
     * changed block is used only to look up its index once the upload succeeds.
     */
    private void updateCoverListToServer(CoverBlock coverBlock) {
        CommonDialogHelper.getInstance().showProgress(false);
        mCoverBlockReqManager.uploadCoverBlockList(taskId, mContainer.getWidth(), mContainer.getHeight(), coverBlocks, new CoverBlockReqManager.OnCoverBlockResultListener() {
            @Override
            public void onSuccess() {
                mCoverLocalManager.writeCoverBlockList(taskId, coverBlocks);
                CommonDialogHelper.getInstance().hideProgress();
                // indexOf returns -1 if the block is not in the list. coverChangeCallBack must
                // have been set by this point.
                int index = coverBlocks.indexOf(coverBlock);
                coverChangeCallBack.onCoverBlockChange(coverBlock, index);
            }

            @Override
            public void onFail(String errorInfo) {
                CommonDialogHelper.getInstance().hideProgress();
                pdfDialogUtils.showOptionDialog("\u9000\u51fa",
                        "\u91cd\u8bd5",
                        "\u906e\u76d6\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u65b0\u4e0a\u4f20", false, new PdfDialogUtils.DialogCallback() {
                            @Override
                            public void onFirstButtonClicked() {
                                finish();
                            }

                            @Override
                            public void onSecondButtonClicked() {
                                // Retry uploads again for the same block with the list as it is at
                                // that moment.
                                updateCoverListToServer(coverBlock);
                            }
                        });
            }
        });
    }

    public void updateCoverBlockStatus(CoverBlockStatusBean coverBlockStatusBean) {
        // Sends the block's index and hidden flag to the bridge, then refreshLineStatus redraws
        // the lines.
        pdfBridgeManager.updateCoverBlockStatus(coverBlockStatusBean.getIndex(), coverBlockStatusBean.isHidden());
        pdfBridgeManager.refreshLineStatus();
    }

    public void scrollTo(float scale, float x, float y) {
        pdfBridgeManager.scrollTo(scale, x, y);
    }

    public void zoomTo(float scale) {
        pdfBridgeManager.zoomTo(scale);
    }

    public void onCoverBlockChange(List<CoverBlock> coverBlockList, CoverBlock coverBlock) {
        // Keeps the caller's list object itself, so the upload sends that list.
        coverBlocks = coverBlockList;
        updateCoverListToServer(coverBlock);
        Log.d(TAG, "onCoverChange:" + coverBlockList.toString());
    }

    public void switchCoverEditMode(boolean editMode) {
        pdfBridgeManager.switchCoverEditMode(editMode);
    }

    /**
     * Single-button dialog. Pressing the button shows progress again and then calls the listener
     * if one was given; the second-button callback does nothing.
     */
    private void showFailDialog(String title, OnRetryListener listener) {
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent(title)
                .setFirstButtonText("\u91cd\u8bd5")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        CommonDialogHelper.getInstance().showProgress(false);
                        if (listener != null) {
                            listener.onReTry();
                        }
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(DensityUtil.dp2px(360), false);
    }

    public void setMaterialHeight(float materialHeight) {
        pdfBridgeManager.setMaterialHeight(materialHeight);
    }

    public void setCoverChangeCallBack(CoverChangeCallBack coverChangeCallBack) {
        this.coverChangeCallBack = coverChangeCallBack;
    }

    public void setSlideEnable(boolean isSlide) {
        pdfBridgeManager.setSlideEnable(isSlide);
    }

    // Rescales vertical positions from the server's aspect ratio to the container's.
    private void amend(List<CoverBlock> coverBlocks, int notValidWidth, int notValidHeight, int width, int height) {
        // A zero server size leaves the blocks unscaled and avoids dividing by zero.
        if (notValidWidth == 0 || notValidHeight == 0) {
            return;
        }
        // The factor is (server height / server width) divided by (container height / container
        // width). Example: server 1000x2000 and container 500x800 give 2000*500/1000/800 = 1.25,
        // so y 100 becomes 125. x and width are left unchanged.
        float times = (float) notValidHeight * width / notValidWidth / height;
        for (CoverBlock block : coverBlocks) {
            block.setY(block.getY() * times);
            block.setHeight(block.getHeight() * times);
        }
    }

    public boolean isEmpty() {
        return coverBlocks.isEmpty();
    }

    /**
     * An empty list counts as all opened.
     */
    public boolean isAllOpened() {
        for (CoverBlock coverBlock : coverBlocks) {
            if (coverBlock.isHidden()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opening sends every block as shown. Closing sends each block back to its own stored hidden
     * flag. The CoverBlock objects themselves are not modified.
     */
    public void setAllOpened(boolean isOpened) {
        for (int i = 0; i < coverBlocks.size(); i++) {
            CoverBlock coverBlock = coverBlocks.get(i);
            pdfBridgeManager.updateCoverBlockStatus(i,  !isOpened && coverBlock.isHidden());
        }
        pdfBridgeManager.refreshLineStatus();
    }

    public void setTipVisible(boolean visible) {
        pdfBridgeManager.setTipVisible(visible);
    }
    public interface OnRetryListener {
        void onReTry();
    }

    public interface CoverChangeCallBack {
        void onCoverBlockChange(CoverBlock coverBlock, int index);
    }
    /**
     * Closes the activity that owns the container. It runs when the task id is empty or when the
     * user picks quit in a failure dialog.
     */
    private void finish() {
        XHActivityUtil.finish(mContainer.getContext());
    }
}
