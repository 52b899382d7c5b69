/*
 * Builds an upload panel for screen recordings from an inflated layout. It shows the shared
 * ScreenRecordViewModel's recording list in a RecyclerView with select-all, delete and upload
 * controls. The constructor inflates the layout, finds the views, fills the adapter and then
 * registers list-change and progress listeners on the view model; clearAll must be called to
 * remove them and any pending dismiss. The adapter reports each selection, and the upload-eligible
 * part of it drives the upload button. When the list becomes empty, after a change notice or a
 * confirmed delete, the layout listener's onDismiss is called 500 ms later.
 */
package com.xh.recordscreen.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordScreenBean;
import com.xh.recordscreen.ui.adapter.UploadListAdapter;
import com.xh.recordscreen.viewmodel.ScreenRecordViewModel;
import com.xh.recordscreen.viewmodel.listener.OnRecordChangeHelper;
import com.xh.recordscreen.viewmodel.listener.OnRecordListChangeHelper;

import frame.utils.MLog;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明： 录屏上传列表布局类
 */
public class RecordUploadLayout {
    private static final String TAG = "RecordUploadLayout";

    /**
     * Reuses ScreenRecordManager's parent tag so this layout's MLog lines are grouped under it.
     */
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    private View contentView;

    //标题栏的关闭按钮
    private ImageView ivClose;

    // 主页面的RecyclerView
    private RecyclerView rvUploadList;

    // 全选区域的RelativeLayout
    private RelativeLayout rlChooseAll;

    // 选择的checkBox
    private CheckImageView civChooseAll;

    // 选择全部的文字按钮
    private CheckTextView ctvChooseAll;

    // 删除和上传按钮 + 文字
    private TextView tvDelete;
    private CheckTextView ctvUpload;

    //选中项中可以上传的录屏数据，用来判断上传按钮是否可用
    private List<RecordScreenBean> needUploadList;

    //选择出来的需要进行进一步处理的数据，包括删除的动作
    private List<RecordScreenBean> chooseScreenBeanList;

    //删除确认弹窗
    private ConfirmDialog mDeleteDialog;

    // 列表的Adapter
    private UploadListAdapter mUploadListAdapter;

    /**
     * 构造函数
     */
    public RecordUploadLayout(BaseActivity activity) {
        // Order matters: mActivity is needed by initView for the adapter and layout manager,
        // findView must run before initView touches the views, and view-model listeners are added
        // last in initListener.
        mActivity = activity;
        // Inflated with a null parent, so the root's layout params are not applied until the
        // caller attaches the view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.record_upload_layout, null);
        findView();
        initView();
        initConfig();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 移除延迟关闭任务以及列表变化和上传进度变化的监听
     */
    public void clearAll() {
        // Cancels a pending delayed dismiss so onDismiss does not fire after teardown, and stops
        // further list and progress callbacks into this layout.
        Utils.sHandler.removeCallbacks(delayDismissRunnable);
        ScreenRecordViewModel.getInstance().removeRecordListChangeListener(mRecordListChangeListener);
        ScreenRecordViewModel.getInstance().removeRecordChangeListener(mProgressChangeListener);
    }

    private BaseActivity mActivity;

    private void findView() {
        ivClose = contentView.findViewById(R.id.iv_close);
        rvUploadList = contentView.findViewById(R.id.rv_upload_list);
        rlChooseAll = contentView.findViewById(R.id.rl_choose_all);
        civChooseAll = contentView.findViewById(R.id.civ_choose_all);
        ctvChooseAll = contentView.findViewById(R.id.ctv_choose_all);
        tvDelete = contentView.findViewById(R.id.tv_delete);
        ctvUpload = contentView.findViewById(R.id.ctv_upload);
    }

    /**
     * 延迟消失的处理
     */
    private Runnable delayDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is read when the runnable runs, so clearing it before the 500 ms delay
            // ends means nobody is notified.
            OnRecordUploadLayoutListener onRecordUploadLayoutListener = RecordUploadLayout.this.onRecordUploadLayoutListener;
            if (onRecordUploadLayoutListener != null) {
                onRecordUploadLayoutListener.onDismiss();
            }
        }
    };

    private void initView() {
        // 列表的初始化
        mUploadListAdapter = new UploadListAdapter(mActivity);
        rvUploadList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvUploadList.setAdapter(mUploadListAdapter);
        // The initial fill comes from the view model's current list; later updates arrive through
        // mRecordListChangeListener.
        List<RecordScreenBean> screenBeanList = ScreenRecordViewModel.getInstance().getRecordScreenBeanList();
        MLog.d(PARENT_TAG, TAG, "initView: screenBeanList = " + screenBeanList);
        mUploadListAdapter.setScreenBeanList(screenBeanList);
        mUploadListAdapter.setOnChooseStartListener(new UploadListAdapter.OnChooseStartListener() {
            @Override
            public void onChoose(List<RecordScreenBean> screenBeanList) {
                MLog.d(PARENT_TAG, TAG, "initView: screenBeanList1 = " + screenBeanList);
                // The adapter's list is kept as-is for deletion, while needUploadList is rebuilt
                // each time from beans with status 0, 2, 3 or 7; for example, a selection with
                // statuses 0, 1 and 7 keeps two beans and enables upload.
                chooseScreenBeanList = screenBeanList;
                needUploadList = new ArrayList<>();
                if (screenBeanList != null) {
                    for (RecordScreenBean bean : screenBeanList) {
                        if(bean.getStatus() == 0
                                || bean.getStatus() == 3
                                || bean.getStatus() == 7
                                || bean.getStatus() == 2) {
                            //处于可上传状态的录屏，加入待上传列表
                            needUploadList.add(bean);
                        }
                    }
                }

                // Any selection change reported by the adapter clears both select-all indicators,
                // even if every row is now selected.
                ctvChooseAll.setCheck(false);
                civChooseAll.setCheck(false);
                ctvUpload.setCheck(needUploadList.size() != 0);
            }

            // Row-level pause, reset and start actions each go straight to the view model for that
            // single bean.
            @Override
            public void onPause(RecordScreenBean recordScreenBean) {
                MLog.d(PARENT_TAG, TAG, "onPause: recordScreenBean = " + recordScreenBean);
                ScreenRecordViewModel.getInstance().pauseRecordScreen(recordScreenBean);
            }

            @Override
            public void onReset(RecordScreenBean recordScreenBean) {
                MLog.d(PARENT_TAG, TAG, "onReset: recordScreenBean = " + recordScreenBean);
                ScreenRecordViewModel.getInstance().reset(recordScreenBean);
            }

            @Override
            public void onStart(RecordScreenBean recordScreenBean) {
                MLog.d(PARENT_TAG, TAG, "onStart: recordScreenBean = " + recordScreenBean);
                ScreenRecordViewModel.getInstance().uploadRecordScreen(recordScreenBean);
            }
        });

        // 底部控制器的初始化
        ctvChooseAll.setCheck(false);
        civChooseAll.setCheck(false);
        ctvUpload.setCheck(false);
    }

    // 监听录屏列表的数据变化，列表为空时延迟关闭
    private OnRecordListChangeHelper.OnRecordListChangeListener mRecordListChangeListener = screenBeanList -> {
        // Work is posted to Utils.sHandler, so adapter updates and dismiss scheduling run on that
        // handler's thread rather than the caller's.
        Utils.sHandler.post(() -> {
            MLog.d(PARENT_TAG, TAG, ": 列表变化监听 screenBeanList = " + screenBeanList);
            if(mUploadListAdapter != null){
                mUploadListAdapter.setScreenBeanList(screenBeanList);
            }
            // A null or empty list schedules the dismiss after 500 ms; repeated empty notices post
            // the runnable again, and each posting calls onDismiss.
            if(screenBeanList == null || screenBeanList.size() == 0){
                Utils.sHandler.postDelayed(delayDismissRunnable, 500L);
            }
        });
    };

    // 监听RecyclerView上传的进度变化
    private OnRecordChangeHelper.OnRecordChangeListener mProgressChangeListener = recordScreenBean -> {
        Utils.sHandler.post(() -> {
            if (mUploadListAdapter != null) {
                mUploadListAdapter.refreshRecordScreen(recordScreenBean);
            }
        });
    };

    private void initListener() {
        rlChooseAll.setOnClickListener((view)->{
            // Every click here passes through QuickClickCheckHelper, and an intercepted click is
            // dropped; select-all toggles from the current state of the check image.
            if(!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                clickToChooseAll(!civChooseAll.isChecked());
            }
        });

        ivClose.setOnClickListener((view)->{
            if(!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                // 点击退出的关闭按钮
                if(onRecordUploadLayoutListener != null){
                    onRecordUploadLayoutListener.onDismiss();
                }
            }
        });

        tvDelete.setOnClickListener((view)->{
            if(!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                showDeleteDialog(mActivity);
            }
        });

        ctvUpload.setOnClickListener((view)->{
            if(!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                // An unchecked upload button means the last selection had no upload-eligible bean,
                // so the click does nothing.
                if(!ctvUpload.isChecked()){
                    return;
                } else {
                    // Only the eligible subset is uploaded, then the adapter's checks and the
                    // select-all indicators are cleared.
                    ScreenRecordViewModel.getInstance().uploadRecordScreen(needUploadList);
                    clickToChooseAll(false);
                }
            }
        });

        
        // Both listeners must be paired with clearAll, which removes them.
        ScreenRecordViewModel.getInstance().addRecordListChangeListener(mRecordListChangeListener);
        ScreenRecordViewModel.getInstance().addRecordChangeListener(mProgressChangeListener);
    }

    /**
     * 全选或取消全选
     */
    private void clickToChooseAll(boolean isChecked) {
        // The adapter checks all rows or none, and the two bottom indicators are set to match
        // directly.
        if(mUploadListAdapter != null){
            mUploadListAdapter.setAllChecked(isChecked);
        }
        ctvChooseAll.setCheck(isChecked);
        civChooseAll.setCheck(isChecked);
    }

    private void showDeleteDialog(BaseActivity activity) {
        // With nothing selected, no dialog is shown.
        if (chooseScreenBeanList == null || chooseScreenBeanList.size() == 0) {
            return;
        }
        // An already showing dialog is dismissed before the new one replaces it, so only one is
        // open at a time.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
        mDeleteDialog = new ConfirmDialog(activity);
        mDeleteDialog.setTitle("确认删除").setText("确定删除选中的录屏记录？").setConfirm("确定").setCancel("取消").show();
        mDeleteDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // The confirm button also passes the quick-click gate; an intercepted confirm
                // deletes nothing.
                if(!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                    ScreenRecordViewModel.getInstance().deleteRecordScreen(chooseScreenBeanList);
                    clickToChooseAll(false);
                    // Emptiness is read from the view model right after the delete call, using the
                    // same 500 ms dismiss as the list-change path.
                    List<RecordScreenBean> screenBeanList = ScreenRecordViewModel.getInstance().getRecordScreenBeanList();
                    if(screenBeanList == null || screenBeanList.size() == 0){
                        Utils.sHandler.postDelayed(delayDismissRunnable, 500L);
                    }
                }
            }
        });
    }

    private OnRecordUploadLayoutListener onRecordUploadLayoutListener;
    // 布局关闭回调
    public interface OnRecordUploadLayoutListener {
        void onDismiss();
    }

    public void setOnRecordUploadLayoutListener(OnRecordUploadLayoutListener onRecordUploadLayoutListener) {
        this.onRecordUploadLayoutListener = onRecordUploadLayoutListener;
    }

    public void clearOnRecordUploadLayoutListener(){
        this.onRecordUploadLayoutListener = null;
    }

    private void initConfig() {

    }

}
