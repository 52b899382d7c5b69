/*
 * Builds the upload panel for saved micro-class records, shown from the shared MicroClassViewModel
 * singleton, where the user can select records, upload the ones in an uploadable state, pause or
 * start single records, or delete the selection after confirming. The constructor inflates the
 * layout, finds the views, fills the adapter and wires the listeners, in that order. initListener
 * registers two listeners on the singleton: one for changes to the whole list and one for changes
 * to a single record. Both re-post their work to Utils.sHandler before touching the adapter.
 * clearAll must be called to unregister them and cancel any pending dismiss. A dismiss is reported
 * through OnMicroClassUploadLayoutListener when close is tapped, or 300 ms after the record list
 * becomes empty.
 */
package com.xh.microclass.mp4.ui.layout;

import android.util.Log;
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
import com.xh.common.util.Utils;
import com.xh.microclass.mp4.data.bean.MicroClassBean;
import com.xh.microclass.mp4.ui.adapter.MicroClassUploadAdapter;
import com.xh.microclass.mp4.viewmodel.MicroClassViewModel;
import com.xh.microclass.mp4.viewmodel.listener.OnMicroClassChangeHelper;
import com.xh.microclass.mp4.viewmodel.listener.OnMicroClassListChangeHelper;

import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

import java.util.ArrayList;
import java.util.List;

public class MicroClassLayout {

    private static final String TAG = "MicroClassLayout";

    private BaseActivity mActivity;

    private View contentView;

    private ConfirmDialog mDeleteDialog;

    private RecyclerView rvUploadList;

    private RelativeLayout rlChooseAll;
    private CheckImageView civChooseAll;
    private CheckTextView ctvChooseAll;
    private TextView tvDelete;
    private ImageView ivClose;
    private CheckTextView ctvUpload;

    /**
     * chooseScreenBeanList is the latest selection reported by the adapter. needUploadList is the
     * part of it with status 0, 2, 7 or 3. Both stay null until the adapter first calls onChoose.
     */
    private List<MicroClassBean> chooseScreenBeanList;
    private List<MicroClassBean> needUploadList;

    private MicroClassUploadAdapter mUploadListAdapter;

    public interface OnMicroClassUploadLayoutListener{
        void onDismiss();
    }

    private OnMicroClassUploadLayoutListener onMicroClassUploadLayoutListener;

    /**
     * A single shared instance, so clearAll can cancel every pending post with one removeCallbacks
     * call. It reads the listener only when it runs, so clearing the listener before the delay
     * ends suppresses the dismiss.
     */
    private Runnable delayDismissRunnable = () -> {
        if (onMicroClassUploadLayoutListener != null) onMicroClassUploadLayoutListener.onDismiss();
    };

    public MicroClassLayout(BaseActivity activity) {
        mActivity = activity;

        contentView = LayoutInflater.from(activity).inflate(R.layout.microclass_upload_layout, null);

        // findView must run first, because initView and initListener dereference the views it
        // assigns.
        findView();

        initView();

        initConfig();

        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Without this, the singleton keeps holding this layout's listener lambdas and keeps
     * refreshing the adapter after the panel is gone.
     */
    public void clearAll() {
        Utils.sHandler.removeCallbacks(delayDismissRunnable);
        MicroClassViewModel.getInstance().removeMicroClassListChangeListener(mMicroClassListChangeListener);
        MicroClassViewModel.getInstance().removeMicroClassChangeListener(mProgressChangeListener);
    }

    private void findView() {
        ivClose = contentView.findViewById(R.id.iv_close);
        rvUploadList = contentView.findViewById(R.id.rv_upload_list);
        rlChooseAll = contentView.findViewById(R.id.rl_choose_all);
        civChooseAll = contentView.findViewById(R.id.civ_choose_all);
        ctvChooseAll = contentView.findViewById(R.id.ctv_choose_all);
        tvDelete = contentView.findViewById(R.id.tv_delete);
        ctvUpload = contentView.findViewById(R.id.ctv_upload);
    }

    private void initView() {
        mUploadListAdapter = new MicroClassUploadAdapter(mActivity);
        rvUploadList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvUploadList.setAdapter(mUploadListAdapter);

        // This may be null if the view model's init has not run, or if the store returned no list.
        List<MicroClassBean> microClassBeanList = MicroClassViewModel.getInstance().getMicroClassBeanList();
        Log.d(TAG, "initView: microClassBeanList = " + microClassBeanList);
        mUploadListAdapter.setMicroClassBeanList(microClassBeanList);

        mUploadListAdapter.setOnChooseStartListener(new MicroClassUploadAdapter.OnChooseStartListener() {

            @Override
            public void onChoose(List<MicroClassBean> microClassBeanList) {
                Log.d(TAG, "initView: microClassBeanList1 = " + microClassBeanList);
                // Each report replaces the previous selection, and the uploadable subset is
                // rebuilt from scratch. For example, a selection with statuses 0, 1 and 3 yields
                // two uploadable records and enables upload, while a null selection leaves an
                // empty subset and disables it.
                chooseScreenBeanList = microClassBeanList;
                needUploadList = new ArrayList<>();
                if (microClassBeanList != null) {
                    for (MicroClassBean microClassBean : microClassBeanList) {
                        // 只有处于这些状态的记录才可以上传
                        if (microClassBean.getStatus() == 0 ||
                                microClassBean.getStatus() == 2 ||
                                microClassBean.getStatus() == 7 ||
                                microClassBean.getStatus() == 3){
                            needUploadList.add(microClassBean);
                        }

                    }
                }

                // Any change to the single-item selection clears the choose-all indicators, even
                // if every item ends up selected.
                ctvChooseAll.setCheck(false);
                civChooseAll.setCheck(false);

                // The upload button's checked state serves as its enabled flag. The click handler
                // reads it, and needUploadList is only non-null once this line has run.
                ctvUpload.setCheck(needUploadList.size() != 0);
            }

            @Override
            public void onPause(MicroClassBean microClassBean) {
                Log.d(TAG, "onPause: microClassBean = " + microClassBean);
                MicroClassViewModel.getInstance().pauseMicroClass(microClassBean);
            }

            @Override
            public void onStart(MicroClassBean microClassBean) {
                Log.d(TAG, "onStart: microClassBean = " + microClassBean);
                MicroClassViewModel.getInstance().uploadMicroClass(microClassBean);
            }

        });

        ctvChooseAll.setCheck(false);
        civChooseAll.setCheck(false);

        ctvUpload.setCheck(false);
    }

    private void initConfig() {

    }

    private void initListener() {
        rlChooseAll.setOnClickListener(v -> {
            // The icon's current state decides the toggle: a checked icon clears the selection, an
            // unchecked icon selects all.
            clickToChooseAll(!civChooseAll.isChecked());

        });
        ivClose.setOnClickListener(v -> {
            if (onMicroClassUploadLayoutListener != null) onMicroClassUploadLayoutListener.onDismiss();
        });
        tvDelete.setOnClickListener(v -> showDeleteDialog(mActivity));
        ctvUpload.setOnClickListener(v -> {
            // The button is unchecked when no uploadable records are selected, and then the click
            // does nothing. After queuing the uploads, the selection is cleared.
            if (!ctvUpload.isChecked()) return;
            MicroClassViewModel.getInstance().uploadMicroClass(needUploadList);
            clickToChooseAll(false);
        });

        // Every constructed layout adds its own pair of listeners, so each construction needs a
        // matching clearAll.
        MicroClassViewModel.getInstance().addMicroClassListChangeListener(mMicroClassListChangeListener);
        MicroClassViewModel.getInstance().addMicroClassChangeListener(mProgressChangeListener);
    }

    private void clickToChooseAll(boolean isCheck) {
        // The new state is pushed to the adapter first, then mirrored on both choose-all widgets
        // so they stay in step.
        if (mUploadListAdapter != null) mUploadListAdapter.setAllChecked(isCheck);
        ctvChooseAll.setCheck(isCheck);
        civChooseAll.setCheck(isCheck);
    }

    private void showDeleteDialog(BaseActivity activity) {
        // Nothing happens when nothing is selected. A dialog that is still showing is dismissed
        // first, so only one is ever visible.
        if (chooseScreenBeanList == null || chooseScreenBeanList.size() == 0) return;
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) mDeleteDialog.dismiss();
        mDeleteDialog = new ConfirmDialog(activity);
        mDeleteDialog.setTitle("确认删除").setText("确定删除选中的微课记录？")
                .setConfirm("确定").setCancel("取消")
                .show();
        mDeleteDialog.setDialogListener(new IDialogListener(){
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // This deletes the selection held at the moment of confirming. If the list is then
                // empty, a dismiss is scheduled. The list-change listener may schedule one as
                // well, and clearAll removes both.
                MicroClassViewModel.getInstance().deleteMicroClass(chooseScreenBeanList);
                clickToChooseAll(false);
                List<MicroClassBean> microClassBeanList = MicroClassViewModel.getInstance().getMicroClassBeanList();
                if (microClassBeanList == null || microClassBeanList.size() == 0){
                    Utils.sHandler.postDelayed(delayDismissRunnable, 300);
                }
            }
        });
    }

    private OnMicroClassListChangeHelper.OnMicroClassListChangeListener mMicroClassListChangeListener = (microClassBeanList) -> {
        // The list is handed to the adapter on the handler's thread. A null or empty list
        // schedules a dismiss 300 ms later, which gives the last removal time to show.
        Utils.sHandler.post(() -> {
            Log.d(TAG, ": 列表变化监听 microClassBeanList = " + microClassBeanList);
            if (mUploadListAdapter != null) mUploadListAdapter.setMicroClassBeanList(microClassBeanList);
            if (microClassBeanList == null || microClassBeanList.size() == 0)
                Utils.sHandler.postDelayed(delayDismissRunnable, 300);
        });
    };

    private OnMicroClassChangeHelper.OnMicroClassChangeListener mProgressChangeListener = (microClassBean) -> {
        Utils.sHandler.post(() -> {
            // Progress and status changes of one record are forwarded so the adapter refreshes
            // only that record.
            if (null != mUploadListAdapter) mUploadListAdapter.refreshMicroClass(microClassBean);
        });
    };

    public void setOnMicroClassUploadLayoutListener(OnMicroClassUploadLayoutListener onMicroClassUploadLayoutListener) {
        this.onMicroClassUploadLayoutListener = onMicroClassUploadLayoutListener;
    }

    public void clearOnMicroClassUploadLayoutListener() {
        this.onMicroClassUploadLayoutListener = null;
    }
}
