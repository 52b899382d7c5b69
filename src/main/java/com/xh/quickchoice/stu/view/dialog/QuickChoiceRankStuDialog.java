/*
 * Shows a student's rank for one task in a centered dialog that fills the screen and loads the
 * rank list from the server into a five-column grid. initView runs its steps in a set order. The
 * arguments (rank, taskId, fullScreen) are read first so the heading can show the rank. Then the
 * window and the tap-to-close are set up, the views and adapter are bound, and finally the request
 * starts with a progress indicator. The listener field closes that cycle: it hides the progress
 * and then either hands the list to the adapter or shows the error message as a toast.
 */
package com.xh.quickchoice.stu.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.bean.StuRankItem;
import com.xh.quickchoice.stu.adapter.QuickStuChoiceRankAdapter;
import com.xh.quickchoice.stu.task.QuickChoiceStuTask;

import java.util.ArrayList;

public class QuickChoiceRankStuDialog extends BaseDialogFragment {
    private static final String TAG = "QuickChoiceRankStuDialog";
    private TextView tvTopicNum;
    private ImageView ivClose;
    private RecyclerView recyclerView;
    private int rank;
    private String taskId;
    private boolean fullScreen;
    private QuickStuChoiceRankAdapter adapter;

    /**
     * Kept as a field so onDestroy can drop it. On success, the whole list in the adapter is
     * replaced, not appended to. The adapter must already exist, so findView has to run before
     * initData.
     */
    private QuickChoiceStuTask.OnGetRankDetailListener listener = new QuickChoiceStuTask.OnGetRankDetailListener() {
        @Override
        public void success(ArrayList<StuRankItem> detailBean) {
            CommonDialogHelper.getInstance().hideProgress();
            adapter.setNewData(detailBean);
        }

        @Override
        public void onFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort(msg);
            HLog.d(TAG, "获取排名详情失败code=" + code + "，msg=" + msg);
        }
    };

    @Override
    protected int getRootViewLayout() {
        return R.layout.quick_choice_stu_rank_dialog_layout;
    }

    @Override
    protected void initView() {
        getArgumentsData();
        setDialogParam();
        findView();
        initListener();
        initData();
    }

    @Override
    protected void netWorkChange(boolean connected, int mobile_or_wifi) {

    }

    /**
     * Without arguments, the fields keep their defaults: rank 0, taskId null and fullScreen false.
     */
    private void getArgumentsData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            rank = arguments.getInt("rank", 0);
            taskId = arguments.getString("taskId");
            fullScreen = arguments.getBoolean("fullScreen", false);
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initData() {
        getRankDetailData();
    }

    /**
     * The progress indicator shown here is hidden in both the success and the failure callbacks,
     * so every finished request clears it.
     */
    private void getRankDetailData() {
        CommonDialogHelper.getInstance().showProgress(false);
        QuickChoiceStuTask.getRankDetailInfo(taskId, listener);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void findView() {
        tvTopicNum = (TextView) generateFindViewById(R.id.tv_topic_num);
        ivClose = (ImageView) generateFindViewById(R.id.iv_close);
        recyclerView = (RecyclerView) generateFindViewById(R.id.recyclerView);

        // A rank of 3 gives the heading "排名第3名".
        tvTopicNum.setText("排名第" + rank + "名");

        adapter = new QuickStuChoiceRankAdapter();
        recyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        // A view type 0 item spans all five columns and acts as a full-width row. Every other type
        // takes one column. For example, one type-0 item followed by seven others lays out as one
        // full row, a row of five and a row of two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 0) {
                    return 5;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    public void setDialogParam() {
        // The dim amount is set to zero so the screen behind the dialog is not darkened.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0);
        }
        // The dialog is MATCH_PARENT in both directions, so the root view covers the screen. A tap
        // that no child view consumes closes the dialog. dismissAllowingStateLoss avoids the
        // exception that dismiss throws after the state has been saved.
        mRootView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
