/*
 * Shows the list of recording statuses held by the RecordStatusViewModel singleton, with an empty
 * view when there are none. The constructor fills the adapter from the model's cached list, asks
 * the model to fetch again and registers mStatusListListener. Results and failures come back
 * through that listener and are posted to Utils.sHandler before views change. Pull-to-refresh
 * repeats the fetch, the close icon calls the owner's onDismiss, and clearAll unregisters from the
 * model.
 */
package com.xh.recordscreen.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.recordscreen.OnStatusListHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.bean.RecordStatusBean;
import com.xh.recordscreen.ui.adapter.StatusListAdapter;
import com.xh.recordscreen.viewmodel.RecordStatusViewModel;

import frame.toast.UnifiedToast;
import frame.utils.MLog;

import java.util.List;

/**
 * 录屏上传状态布局
 */
public class RecordStatusLayout {
    private static final String TAG = "RecordStatusLayout";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;
    private BaseActivity mActivity;
    private View contentView;//内容View，充当一个容器存放着所有的子View

    private ImageView ivClose;
    private LinearLayout llEmpty;
    private SwipeRefreshLayout srlMain;
    private RecyclerView rvRecordList;

    private StatusListAdapter mStatusListAdapter;
    /**
     * Set by RecordStatusDialog. The close icon and delayDismissRunnable read it, both after a
     * null check.
     */
    private OnRecordUploadLayoutListener onRecordUploadLayoutListener;

    public RecordStatusLayout(BaseActivity activity) {
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.record_status_layout, null);
        findView();
        initView();
        initConfig();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }


    public void clearAll() {
        // Cancels any pending delayed dismiss and detaches from the singleton model so it stops
        // calling into this layout.
        Utils.sHandler.removeCallbacks(delayDismissRunnable);
        RecordStatusViewModel.getInstance().removeStatusListListener(mStatusListListener);
    }

    private void findView() {
        ivClose = contentView.findViewById(R.id.iv_close);
        llEmpty = contentView.findViewById(R.id.ll_empty);
        srlMain = contentView.findViewById(R.id.srl_main);
        rvRecordList = contentView.findViewById(R.id.rv_record_list);
    }

    private void initConfig() {
        // Starts a new fetch, so the cached list that initView showed can change once the listener
        // reports the result.
        RecordStatusViewModel.getInstance().getRecordStatus();
    }

    private void initView() {
        mStatusListAdapter = new StatusListAdapter(mActivity);
        rvRecordList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvRecordList.setAdapter(mStatusListAdapter);
        List<RecordStatusBean> recordStatusBeanList = RecordStatusViewModel.getInstance().getRecordStatusBeanList();
        MLog.d(PARENT_TAG, TAG, "initView: recordStatusBeanList = " + recordStatusBeanList);
        mStatusListAdapter.setStatusBeanList(recordStatusBeanList);
        // The empty state is decided at once from the cached list, before any fetch completes.
        checkIsEmpty(recordStatusBeanList);
    }

    private void initListener() {
        srlMain.setOnRefreshListener(() -> {
            // Each pull requests a fresh status list. The spinner stops only in onSuccess or
            // onFail.
            RecordStatusViewModel.getInstance().getRecordStatus();
        });
        ivClose.setOnClickListener(v -> {
            if (this.onRecordUploadLayoutListener != null) {
                this.onRecordUploadLayoutListener.onDismiss();
            }
        });
        RecordStatusViewModel.getInstance().addStatusListListener(mStatusListListener);
    }

    private void checkIsEmpty(List<RecordStatusBean> recordStatusBeanList) {
        // A null list counts as empty. With zero items the empty view shows and the
        // SwipeRefreshLayout is hidden, so pull-to-refresh cannot be reached until a later fetch
        // returns items. With one or more items it is the other way round.
        boolean isEmpty = (recordStatusBeanList == null || recordStatusBeanList.size() == 0);
        if (isEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
            srlMain.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            srlMain.setVisibility(View.VISIBLE);
        }
    }

    private Runnable delayDismissRunnable = () -> {
        if (this.onRecordUploadLayoutListener != null) {
            this.onRecordUploadLayoutListener.onDismiss();
        }
    };


    private OnStatusListHelper.OnStatusListListener mStatusListListener = new OnStatusListHelper.OnStatusListListener() {
        @Override
        public void onSuccess(List<RecordStatusBean> recordStatusBeanList) {
            Utils.sHandler.post(() -> {
                if (srlMain != null) {
                    // Ends the pull-to-refresh spinner before the adapter gets the new list.
                    srlMain.setRefreshing(false);
                }
                if (mStatusListAdapter != null) {
                    mStatusListAdapter.setStatusBeanList(recordStatusBeanList);
                }
                checkIsEmpty(recordStatusBeanList);
            });
        }

        @Override
        public void onFail(String msg) {
            MLog.d(PARENT_TAG, TAG, "onFail: msg: " + msg);
            // On failure the current list and empty state are kept. Only the spinner stops, and
            // the message is shown as an error toast.
            Utils.sHandler.post(() -> {
                if (srlMain != null) {
                    srlMain.setRefreshing(false);
                }
                UnifiedToast.showError(msg);
            });
        }
    };

    /**
     * function: 点击回调
     */
    public interface OnRecordUploadLayoutListener {
        void onDismiss();
    }

    public void setOnRecordUploadLayoutListener(OnRecordUploadLayoutListener onRecordUploadLayoutListener) {
        this.onRecordUploadLayoutListener = onRecordUploadLayoutListener;
    }

}
