/*
 * Shows the screen-recording upload list and keeps it in step with the shared
 * ScreenRecordViewModel singleton. The constructor inflates the view, binds the adapter to the
 * model's current list and registers a list listener and an item listener. The adapter's reset,
 * start and pause actions call the model, and model changes come back through those listeners,
 * which post their work to Utils.sHandler. The close checkbox tracks whether any upload is
 * running, and clearAll unregisters from the model.
 */
package com.xh.recordscreen.ui.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordScreenBean;
import com.xh.recordscreen.ui.adapter.UploadBackListAdapter;
import com.xh.recordscreen.viewmodel.ScreenRecordViewModel;
import com.xh.recordscreen.viewmodel.listener.OnRecordChangeHelper;
import com.xh.recordscreen.viewmodel.listener.OnRecordListChangeHelper;

import frame.utils.MLog;
import frame.view.check.CheckTextView;

import java.util.List;

/**
 * 录屏上传状态布局
 */
public class RecordBackTipLayout {
    private static final String TAG = "RecordBackTipLayout";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;
    private Activity mActivity;
    private View contentView;//内容View，充当一个容器存放着所有的子View

    private ImageView ivClose;
    private RecyclerView rvUploadList;
    private CheckTextView ctvCloseUpload;
    private UploadBackListAdapter mUploadBackListAdapter;

    /**
     * Set by the owning dialog. Both the close icon and delayDismissRunnable call it, each after a
     * null check.
     */
    private RecordUploadLayout.OnRecordUploadLayoutListener onRecordUploadLayoutListener;

    public RecordBackTipLayout(Activity activity) {
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.record_back_tip_layout, null);
        findView();
        initView();
        // findView must fill the view fields before initView and initListener use them.
        initConfig();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }


    public void clearAll() {
        // Pairs with the registrations in initListener; without it the singleton model keeps
        // references to this layout and its views.
        ScreenRecordViewModel.getInstance().removeRecordListChangeListener(mRecordListChangeListener);
        ScreenRecordViewModel.getInstance().removeRecordChangeListener(mRecordChangeListener);
    }

    private void findView() {
        ivClose = contentView.findViewById(R.id.iv_close);
        rvUploadList = contentView.findViewById(R.id.rv_upload_list);
        ctvCloseUpload = contentView.findViewById(R.id.ctv_close_upload);
    }

    private void initView() {
        mUploadBackListAdapter = new UploadBackListAdapter(mActivity);
        rvUploadList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvUploadList.setAdapter(mUploadBackListAdapter);
        // Seeds the adapter with the model's list as it is now. Later changes arrive through
        // mRecordListChangeListener.
        List<RecordScreenBean> screenBeanList = ScreenRecordViewModel.getInstance().getRecordScreenBeanList();
        MLog.d(PARENT_TAG, TAG, "initView: screenBeanList = " + screenBeanList);
        mUploadBackListAdapter.setScreenBeanList(screenBeanList);
        mUploadBackListAdapter.setOnChooseStartListener(new UploadBackListAdapter.OnChooseStartListener() {
            @Override
            public void onReset(RecordScreenBean recordScreenBean) {
                MLog.d(PARENT_TAG, TAG, "onReset: recordScreenBean = " + recordScreenBean);
                ScreenRecordViewModel.getInstance().reset(recordScreenBean);
            }

            @Override
            public void onStart(RecordScreenBean recordScreenBean) {
                MLog.d(PARENT_TAG, TAG, "onStart: recordScreenBean = " + recordScreenBean);
                ScreenRecordViewModel.getInstance().uploadRecordScreen(recordScreenBean);
                // After starting or pausing one item, the close checkbox is recomputed from the
                // model's uploading state.
                refreshCloseBtn();
            }

            @Override
            public void onPause(RecordScreenBean recordScreenBean) {
                MLog.d(PARENT_TAG, TAG, "onPause: recordScreenBean = " + recordScreenBean);
                ScreenRecordViewModel.getInstance().pauseRecordScreen(recordScreenBean);
                refreshCloseBtn();
            }
        });
        // Starts checked until refreshCloseBtn replaces this with the model's uploading state.
        ctvCloseUpload.setCheck(true);
    }

    private void initListener() {
        ivClose.setOnClickListener(v -> {
            if (this.onRecordUploadLayoutListener != null) {
                this.onRecordUploadLayoutListener.onDismiss();
            }
        });
        ctvCloseUpload.setOnClickListener(v -> {
            // Acts only while checked, that is while some upload is running. After pausing all
            // uploads, refreshCloseBtn sets the box from hasUploadingTask.
            if (ctvCloseUpload.isChecked()) {
                ScreenRecordViewModel.getInstance().pauseAllRecordScreen();
                refreshCloseBtn();
            }
        });
        ScreenRecordViewModel.getInstance().addRecordListChangeListener(mRecordListChangeListener);
        ScreenRecordViewModel.getInstance().addRecordChangeListener(mRecordChangeListener);
    }

    private void refreshCloseBtn(){
        // Checked exactly when the model reports an uploading task, so clicking the close-upload
        // control does something only while an upload is running.
        boolean hasUploadingTask = ScreenRecordViewModel.getInstance().hasUploadingTask();
        ctvCloseUpload.setCheck(hasUploadingTask);
    }

    private Runnable delayDismissRunnable = () -> {
         if (this.onRecordUploadLayoutListener != null) {
            this.onRecordUploadLayoutListener.onDismiss();
        }
    };

    /**
     * A null or empty list, for example after the last item goes away, asks the owner to dismiss
     * after a 500 ms delay. The adapter still gets the list first, and the close checkbox is
     * refreshed either way.
     */
    private OnRecordListChangeHelper.OnRecordListChangeListener mRecordListChangeListener = screenBeanList -> Utils.sHandler.post(() -> {
        MLog.d(PARENT_TAG, TAG, ": 列表变化监听 screenBeanList = " + screenBeanList);
        if (mUploadBackListAdapter != null) {
            mUploadBackListAdapter.setScreenBeanList(screenBeanList);
        }
        if (screenBeanList == null || screenBeanList.size() == 0) {
            Utils.sHandler.postDelayed(delayDismissRunnable, 500);
        }
        refreshCloseBtn();
    });

    /**
     * Updates a single item in the adapter without replacing the whole list.
     */
    private OnRecordChangeHelper.OnRecordChangeListener mRecordChangeListener = recordScreenBean -> Utils.sHandler.post(() -> {
        if (mUploadBackListAdapter != null) {
            mUploadBackListAdapter.refreshRecordScreen(recordScreenBean);
        }
    });


    private void initConfig() {

    }

    /**
     * function: 点击回调
     */
    public interface OnRecordUploadLayoutListener {
        void onDismiss();
    }

    /**
     * Takes RecordUploadLayout's listener type, which is the type RecordBackUploadDialog passes
     * in.
     */
    public void setOnRecordUploadLayoutListener(RecordUploadLayout.OnRecordUploadLayoutListener onRecordUploadLayoutListener) {
        this.onRecordUploadLayoutListener = onRecordUploadLayoutListener;
    }

    public void clearOnRecordUploadLayoutListener() {
        this.onRecordUploadLayoutListener = null;
    }

}
