/*
 * Lists locally kept micro-class recordings that still wait for upload, taking the prepare list or
 * the in-class list from RestoreViewModel according to the isPrepare argument. A tap on an item
 * child uploads its file; on success a strategy picked by the entity's tag stores the returned URL
 * and finishes the work. A long press asks for confirmation and then deletes the entry. A
 * list-change listener added in initListener keeps the adapter in step with the view model until
 * onDestroy removes it.
 */
package com.xh.microclass.restore.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.microclass.restore.strategy.AbstractUpMicroClassStrategy;
import com.xh.microclass.restore.strategy.impl.DeskMicroClassStrategy;
import com.xh.microclass.restore.strategy.impl.QuestDetailMicroClassStrategy;
import com.xh.microclass.restore.strategy.impl.SingleCorrectMicroClassStrategy;
import com.xh.microclass.restore.strategy.impl.TeacherImageMicroClassStrategy;
import com.xh.microclass.restore.ui.adapter.MicroRestoreAdapter;
import com.xh.microclass.restore.viewmodel.RestoreViewModel;
import com.xh.microclass.restore.viewmodel.listener.OnNeedRestoreListChangeHelper;

import java.util.List;

/**
 * 回源列表的Dialog
 */
public class RestoreListDialog extends BaseDialogFragment {

    /**
     * Starts from restoreList and is replaced as a whole by setNewData whenever the view model
     * reports a change to the matching list.
     */
    private MicroRestoreAdapter adater;
    private List<MicroRestoreEntity> restoreList;
    private ImageView ivClose;
    /**
     * Read once in initView; it picks which list is loaded and which change notifications are
     * applied.
     */
    private boolean isPrepare;

    @Override
    protected int getRootViewLayout() {
        return R.layout.dialog_restore_list;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // A missing key defaults to false, which loads the in-class list.
        isPrepare = arguments.getBoolean("isPrepare", false);
        //根据是备课还是上课，来进行加载本地的数据
        RestoreViewModel instance = RestoreViewModel.getInstance();
        restoreList = isPrepare ? instance.getPrepareEntityList() : instance.getBeginEntityList();
        RecyclerView recyclerView = (RecyclerView) generateFindViewById(R.id.recycleList);
        ivClose = (ImageView) generateFindViewById(R.id.iv_close);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adater = new MicroRestoreAdapter(restoreList);

        View inflate = getLayoutInflater().inflate(R.layout.layout_restore_empty, recyclerView, false);
        // Inflated with the RecyclerView as parent but not attached, so the adapter can show it
        // while the list is empty.
        adater.setEmptyView(inflate);
        recyclerView.setAdapter(adater);
        initListener();
    }

    private void initListener() {
        adater.setOnItemChildClickListener((adapter, view, position) -> {
            // Checked first, so an intercepted tap returns before the network check and before any
            // upload starts.
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }
            MicroRestoreEntity item = (MicroRestoreEntity) adapter.getItem(position);
            // With no network nothing is uploaded and no progress dialog appears.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                ToastUtils.showLong("请连接网络之后再上传");
                return;
            }
            startUpFile(item);
        });
        adater.setOnItemChildLongClickListener((adapter, view, position) -> {
            MicroRestoreEntity item = (MicroRestoreEntity) adapter.getItem(position);
            tipAndDelete(item);
            // Returning true consumes the long press.
            return true;
        });

        ivClose.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // The listener is kept in a field so that onDestroy can remove the same instance it added
        // here.
        RestoreViewModel.getInstance().addOnNeedRestoreListChangeListener(listChangeListener);
    }

    private void tipAndDelete(MicroRestoreEntity restoreEntity) {
        CommonDialogHelper.getInstance()
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setTitle("")
                .setMsgContent("<font color='#333333' font-size='24px'>" +
                        "确定删除此条微课?" + "</font> ")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    // The first button's callback is empty, so only the second button deletes the
                    // entry.
                    @Override
                    public void secButtonClick() {
                        RestoreViewModel.getInstance().deleteRestoreBean(restoreEntity,
                                true, false);
                    }
                }).show();

    }

    private void startUpFile(MicroRestoreEntity item) {
        // The progress dialog stays up until the failure callback or a strategy hides it; the
        // quest detail, teacher image and single correct strategies leave it up when a listener
        // reports it handled the event.
        CommonDialogHelper.getInstance().showProgress(false);

        String upFileNetPath = "http://upload.example/XHFileServer/file/upload/CA104004";

        // Uploads the entity's local file; the fileNetUrl returned to onSuccess becomes the
        // entity's file URL.
        HttpBaseUpload.httpUpload(upFileNetPath, item.getFilePath(), new RequestCallBack.UploadListener() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                //按微课来源选择对应的上传策略
                AbstractUpMicroClassStrategy abstractUpMicroClassStrategy = null;
                // Tag to strategy: 1 desk, 2 quest detail, 3 teacher image, 4 single correct; any
                // other tag creates no strategy and the entity's URL is not set.
                int tag = item.getTag();
                if (tag == 1) {
                    abstractUpMicroClassStrategy = new DeskMicroClassStrategy();
                } else if (tag == 2) {
                    abstractUpMicroClassStrategy = new QuestDetailMicroClassStrategy();
                } else if (tag == 3) {
                    abstractUpMicroClassStrategy = new TeacherImageMicroClassStrategy();
                } else if (tag == 4) {
                    abstractUpMicroClassStrategy = new SingleCorrectMicroClassStrategy();
                }

                if (abstractUpMicroClassStrategy != null) {
                    // Passes fileNetUrl from the upload result as the file URL stored on the
                    // entity.
                    abstractUpMicroClassStrategy.onUpFinishDeal(item, fileNetUrl);
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                // The toast and dialog work is posted through Utils.sHandler, and the error text
                // from the upload is shown to the user as it is.
                Utils.sHandler.post(() -> {
                    HLog.d("文件上传失败", "code:" + errorCode + ",msg:" + errorStr);
                    ToastUtils.showLong(errorStr);
                    CommonDialogHelper.getInstance().hideProgress();
                });
            }
        });
    }

    /**
     * Set when the field is created, before initView runs, so it already exists when initListener
     * registers it.
     */
    private OnNeedRestoreListChangeHelper.OnNeedRestoreListChangeListener listChangeListener =
            new OnNeedRestoreListChangeHelper.OnNeedRestoreListChangeListener() {
                @Override
                public void onResult(boolean isPrepareBean, List<MicroRestoreEntity> needRestoreList) {
                    // Both lists report through this one callback, so changes to the other list
                    // are filtered out; for example, a prepare-list change is ignored while
                    // isPrepare is false.
                    if (isPrepare == isPrepareBean) {
                        adater.setNewData(needRestoreList);
                    }
                }
            };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the add in initListener; otherwise the shared view model keeps this listener
        // and goes on calling setNewData on a destroyed dialog's adapter.
        RestoreViewModel.getInstance().removeOnNeedRestoreListChangeListener(listChangeListener);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean netWork, int netStatus) {
    }
}
