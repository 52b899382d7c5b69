/*
 * Shows a dialog listing screenshot records whose upload failed, and lets the user retry all of
 * them at once. The caller passes the list in through setScreenshotBeans. initView then binds the
 * views and builds the adapter from whatever list the field holds at that moment. So a list set
 * after initView is never given to the adapter. The retry button splits idle items by whether they
 * already have a remote URL and sends each group to its own UploadTask batch call. Successful
 * items are deleted from the database and removed from the shared list. Failed items are marked
 * back to state 2. Per-item events arriving through onMsgEvent edit the same list, and once it is
 * empty the dialog switches to its empty view.
 */
package com.xh.classrecord.tea.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.upload.task.UploadTask;
import com.xh.classrecord.common.UploadFailAdapter;
import com.xh.classrecord_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadFailDialog extends BaseDialogFragment {

    private RecyclerView rvUploadFail;
    private TextView tvEmpty;
    private ImageView ivClose;

    private LinearLayout llDownloadBtn;
    private TextView tvProgress;
    private TextView tvCount;
    private ImageView ivLoading;
    private RelativeLayout rlDownload;
    private RelativeLayout rlProgress;

    /**
     * The shared list that the adapter draws and that the click handler, both batch callbacks and
     * onMsgEvent all change, so each change is followed by notifyDataSetChanged. Each entry's
     * loadType is 0 after setScreenshotBeans, 1 while a retry is in flight and 2 after a failure.
     */
    private List<ScreenshotBean> screenshotBeans = new ArrayList<>();
    private UploadFailAdapter uploadFailAdapter;

    @Override
    protected int getRootViewLayout() {
        return R.layout.dialog_upload_fail;
    }

    @Override
    protected void initView() {
        findView();
        initData();
    }

    private void findView() {
        tvEmpty = mRootView.findViewById(R.id.tv_empty);
        ivClose = mRootView.findViewById(R.id.iv_close);
        rvUploadFail = mRootView.findViewById(R.id.rv_upload_fail);
        llDownloadBtn = mRootView.findViewById(R.id.ll_download_btn);
        tvProgress = mRootView.findViewById(R.id.tv_progress);
        tvCount = mRootView.findViewById(R.id.tv_count);
        ivLoading = mRootView.findViewById(R.id.iv_loading);
        rlDownload = mRootView.findViewById(R.id.rl_download);
        rlProgress = mRootView.findViewById(R.id.rl_progress);
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        llDownloadBtn.setOnClickListener(v -> {
            // With a null or empty list the click does nothing, and the loading strip is never
            // started.
            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                startRotate();
                final List<ScreenshotBean> aliySuc = new ArrayList<>();
                final List<ScreenshotBean> aliyFail = new ArrayList<>();
                for (ScreenshotBean screenshotBean : screenshotBeans) {
                    if (screenshotBean.getLoadType() == 1) { // 正在加载 不做操作
                        continue;
                    }
                    // Items are marked 1 before being sorted, so the single adapter refresh below
                    // draws every one of them as in progress.
                    screenshotBean.setLoadType(1);
                    // Items with no remote URL go through batchUpload. Items that already have one
                    // are only passed to batchRelationBackgroundgImgs.
                    if (TextUtils.isEmpty(screenshotBean.getRemoteImgUrl())) {
                        aliyFail.add(screenshotBean);
                    } else {
                        aliySuc.add(screenshotBean);
                    }
                }
                uploadFailAdapter.notifyDataSetChanged();
                // One click can start both batches. Each callback handles only its own sublist,
                // and each one calls stopRotate.
                if (aliySuc != null && aliySuc.size() > 0) {
                    UploadTask.batchRelationBackgroundgImgs(aliySuc, new UploadTask.IBatchUploadCallback() {
                        @Override
                        public void callbackSuc(List<ScreenshotBean> screenshotBeans) {
                            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                                HLog.d("xhhyj", "批量关联成功");
                                // Returned items are deleted from the local store first, then
                                // removed from the on-screen list by id in dataChange.
                                ScreenshotBeanDaoHelper.newInstance().deleteDatas(screenshotBeans);
                                stopRotate();
                                dataChange(screenshotBeans);
                            }

                        }

                        @Override
                        public void callbackFail() {
                            ToastUtil.showLong(getContext(), "批量关联失败");
                            HLog.d("xhhyj", "批量关联失败");
                            stopRotate();
                            // On failure the whole sublist sent in this batch is marked 2 by id,
                            // not just the items the server rejected.
                            resetData(aliySuc);
                        }
                    });
                }
                if (aliyFail != null && aliyFail.size() > 0) {
                    UploadTask.batchUpload(aliyFail, new UploadTask.IBatchUploadCallback() {
                        @Override
                        public void callbackSuc(List<ScreenshotBean> screenshotBeans) {
                            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                                HLog.d("xhhyj", "批量上传成功");
                                ScreenshotBeanDaoHelper.newInstance().deleteDatas(screenshotBeans);
                                stopRotate();
                                dataChange(screenshotBeans);
                            }
                        }

                        @Override
                        public void callbackFail() {
                            ToastUtil.showLong(getContext(), "批量关联失败");
                            HLog.d("xhhyj", "批量上传失败");
                            stopRotate();
                            resetData(aliyFail);
                        }
                    });
                }
            }
        });
    }

    /**
     * Disables the button and swaps the icon for a text strip that slides across the button's
     * width. For example, a 300px button animates from -150 to 150 for 2000 ms per pass. A repeat
     * count of -1 repeats without end until stopRotate clears it.
     */
    private void startRotate() {
        llDownloadBtn.setClickable(false);
        tvCount.setText("加载中...");
        ivLoading.setVisibility(View.GONE);
        if (tvProgress != null && llDownloadBtn != null && rlProgress != null) {
            rlProgress.setVisibility(View.VISIBLE);
            int width = llDownloadBtn.getWidth();
            TranslateAnimation animation = new TranslateAnimation(-width / 2, width / 2, 0.0f, 0.0f);
            animation.setDuration(2000);//设置动画持续时间
            animation.setRepeatCount(-1);//设置重复次数
            tvProgress.startAnimation(animation);
        }
    }

    /**
     * Undoes startRotate: it re-enables the button, restores the label and icon, and hides and
     * stops the sliding strip.
     */
    private void stopRotate() {
        llDownloadBtn.setClickable(true);
        tvCount.setText("全部加载");
        ivLoading.setVisibility(View.VISIBLE);
        if (tvProgress != null && rlProgress != null) {
            rlProgress.setVisibility(View.GONE);
            tvProgress.clearAnimation(); //清除动画
        }
    }

    /**
     * 重置成加载失败状态
     */
    private void resetData(List<ScreenshotBean> resetScreenshotBeans) {
        // Finds each returned item in the shared list by id and sets that entry to 2. The inner
        // loop stops at the first match, so with duplicate ids only the first entry changes.
        // Nothing happens if either list is null or empty.
        if (resetScreenshotBeans != null && resetScreenshotBeans.size() > 0) {
            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                for (ScreenshotBean screenshotBean : resetScreenshotBeans) {
                    String id = screenshotBean.getId();
                    for (ScreenshotBean screenshotBeanCache : screenshotBeans) {
                        if (screenshotBeanCache.getId().equals(id)) {
                            screenshotBeanCache.setLoadType(2);
                            break;
                        }
                    }
                }
                if (uploadFailAdapter != null) {
                    uploadFailAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //初始化数据
    private void initData() {
        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        // The adapter holds the field's current list, so every later change to that list needs an
        // adapter refresh to show.
        uploadFailAdapter = new UploadFailAdapter(screenshotBeans);
        if (rvUploadFail != null) {
            // Uses the context from Utils, not the fragment's own, for the layout manager.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvUploadFail.setLayoutManager(linearLayoutManager);
            rvUploadFail.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            rvUploadFail.setAdapter(uploadFailAdapter);
        }
    }

    @Override
    protected int getDialogWidth() {
        // Sizes the dialog to the download bar plus 80dp once that bar has been measured. Before
        // layout its width is 0, so the fixed 600dp width is used instead.
        if (rlDownload != null && rlDownload.getWidth() > 0) {
            return rlDownload.getWidth() + Utils.getPixelsFromDp(80);
        }
        return Utils.getPixelsFromDp(600);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * Network changes are ignored by this dialog.
     */
    @Override
    protected void netWorkChange(boolean netWorkEnable, int netType) {

    }

    @Override
    public void onMsgEvent(String eventType, Object bean) {
        super.onMsgEvent(eventType, bean);
        // For all three events the bean is the item id as a String. Success and delete both remove
        // the item, while failure only marks it 2.
        if ("upload_suc".equals(eventType)) {//上传成功
            dataChange((String) bean);
        } else if ("upload_fail".equals(eventType)) {//上传失败
            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                String id = (String) bean;
                // Matching stops at the first entry with this id, and the adapter is refreshed
                // only when a match is found.
                for (ScreenshotBean screenshotBean : screenshotBeans) {
                    if (screenshotBean.getId().equals(id)) {
                        screenshotBean.setLoadType(2);
                        if (uploadFailAdapter != null) {
                            uploadFailAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        } else if ("upload_delete".equals(eventType)) {//删除一个上传失败的资源
            dataChange((String) bean);
        }
    }

    /**
     * 变更数据
     */
    private void dataChange(String id) {
        // The remove inside the for-each is followed straight away by a break, so the loop never
        // advances past the change to the list.
        if (screenshotBeans != null && screenshotBeans.size() > 0) {
            for (ScreenshotBean screenshotBean : screenshotBeans) {
                if (screenshotBean.getId().equals(id)) {
                    screenshotBeans.remove(screenshotBean);
                    if (uploadFailAdapter != null) {
                        uploadFailAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
        // Runs even when no id matched, so an already empty list still shows the empty view.
        isLoadingComplete();
    }

    /**
     * 批量上传或关联成功 数据变更
     */
    private void dataChange(List<ScreenshotBean> screenshotBeanList) {
        // For each item returned by a batch, the entry with the same id is removed from the shared
        // list. Ids that are not found are skipped.
        if (screenshotBeans != null && screenshotBeans.size() > 0) {
            if (screenshotBeanList != null && screenshotBeanList.size() > 0) {
                for (ScreenshotBean screenshotBean : screenshotBeanList) {
                    String id = screenshotBean.getId();
                    for (ScreenshotBean tmpScreenshotBean : screenshotBeans) {
                        if (tmpScreenshotBean.getId().equals(id)) {
                            screenshotBeans.remove(tmpScreenshotBean);
                            break;
                        }
                    }
                }
                if (uploadFailAdapter != null) {
                    uploadFailAdapter.notifyDataSetChanged();
                }
                // Only reached when both lists were non-empty, so a batch that returns nothing
                // leaves the views as they were.
                isLoadingComplete();
            }
        }
    }

    /**
     * 全部加载完成
     */
    private void isLoadingComplete() {
        //全部加载完成
        if (screenshotBeans == null || screenshotBeans.size() <= 0) {
            // Does nothing until findView has bound all these views. When the list empties, the
            // list and the download controls are hidden, and the empty text and reset label are
            // shown.
            if (rvUploadFail != null && tvEmpty != null && tvCount != null && ivLoading != null && rlDownload != null && rlProgress != null) {
                rvUploadFail.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                tvCount.setText("全部加载");
                ivLoading.setVisibility(View.VISIBLE);
                rlDownload.setVisibility(View.GONE);
                rlProgress.setVisibility(View.GONE);
            }
        }
    }

    public List<ScreenshotBean> getScreenshotBeans() {
        return screenshotBeans;
    }

    public void setScreenshotBeans(List<ScreenshotBean> screenshotBeans) {
        this.screenshotBeans = screenshotBeans;
        // Resets every entry to 0 so that in-flight or failed marks from an earlier display are
        // cleared.
        if (screenshotBeans != null && screenshotBeans.size() > 0) {
            for (ScreenshotBean screenshotBean : screenshotBeans) {
                screenshotBean.setLoadType(0);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notifies the listener on every dismiss, whether it came from the close icon or from
        // elsewhere.
        if (iDismissCallback != null) {
            iDismissCallback.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is dropped on destroy, so a later dismiss, if one occurs, calls nothing.
        iDismissCallback = null;
    }

    private IDismissCallback iDismissCallback;

    public IDismissCallback getiDismissCallback() {
        return iDismissCallback;
    }

    public void setiDismissCallback(IDismissCallback iDismissCallback) {
        this.iDismissCallback = iDismissCallback;
    }

    /**
     * Lets the caller react when the dialog goes away, for example by reloading its own count of
     * failed items.
     */
    public interface IDismissCallback {
        void onDismiss();
    }

}
