/*
 * Shows a full-screen, undimmed dialog that lists each score for one task, followed by the names
 * of the students who got it, in a five-column grid. On initView it sizes the window, binds the
 * views, wires the close button, then reads the topic count and task id from the arguments and
 * requests statistics through QuickChoiceTeaTask. The listener field flattens the returned score
 * groups into one list of header items and name items, and hands that list to the adapter. The
 * grid's span lookup makes each header fill a whole row. Tapping the root view or the close icon
 * dismisses the dialog.
 */
package com.xh.quickchoice.tea.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.BaseDialogFragment;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.bean.QuickChoiceStatisticDetailBean;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.tea.adapter.QuickChoiceStatisticTeaAdapter;
import com.xh.quickchoice.tea.task.QuickChoiceTeaTask;

import java.util.ArrayList;
import java.util.List;

public class QuickChoiceStatisticTeaDialog extends BaseDialogFragment {
    private static final String TAG = "QuickChoiceStatisticTeaDialog";
    private TextView tvTopicNum;
    private ImageView ivClose;
    /**
     * Read from the arguments and defaults to 0 when the key is absent; it is shown with a suffix,
     * e.g. 5 becomes "5题".
     */
    private int topicNum;
    private RecyclerView recyclerView;
    private QuickChoiceStatisticTeaAdapter adapter;
    /**
     * Passed to the task exactly as it is read from the arguments, so it is null if the key is
     * absent.
     */
    private String taskId;


    @Override
    protected int getRootViewLayout() {
        return R.layout.quick_choice_tea_statistics_dialog_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Order matters: findView must run before initListener and initData, because they use
        // ivClose, tvTopicNum and the adapter that findView creates.
        setDialogParam();
        findView();
        initListener();
        initData();
    }

    private void initListener() {
        ivClose.setOnClickListener(v -> {
            this.dismiss();
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments, neither the topic count is shown nor are statistics requested, so the
        // grid stays empty.
        if (arguments != null){
            topicNum = arguments.getInt("topicNum", 0);
            taskId = arguments.getString("taskId");
            tvTopicNum.setText(topicNum+"题");
            getStaticData();
        }
    }

    private void getStaticData() {
        QuickChoiceTeaTask.getStatisticsDetailInfo(taskId, listener);
    }

    private QuickChoiceTeaTask.OnGetStatisticsDetailResultListener listener = new QuickChoiceTeaTask.OnGetStatisticsDetailResultListener() {
        @Override
        public void success(List<ScoreStuBean> statstics) {
            // Each score group becomes one header item (type 0, with the score as text) followed
            // by one type-1 item per student name; e.g. groups 90:[A, B] and 80:[C] become [90, A,
            // B, 80, C].
            List<QuickChoiceStatisticDetailBean.QuickChoiceStatisticDetailItemBean> quickChoiceStatisticDetailList = new ArrayList<>();
            // A null or empty result still reaches setNewData, with an empty list, which clears
            // whatever the grid showed.
            if (!Utils.isListEmpty(statstics)){
                for (int i = 0, size = statstics.size(); i < size; i++) {
                    ScoreStuBean scoreStuBean = statstics.get(i);
                    quickChoiceStatisticDetailList.add(new QuickChoiceStatisticDetailBean.QuickChoiceStatisticDetailItemBean(0,String.valueOf(scoreStuBean.getScore()),""));
                    List<String> stuNames = scoreStuBean.getNames();
                    for (int j = 0, size1 = stuNames.size(); j < size1; j++) {
                        String stuName = stuNames.get(j);
                        quickChoiceStatisticDetailList.add(new QuickChoiceStatisticDetailBean.QuickChoiceStatisticDetailItemBean(1,"",stuName));
                    }
                }
            }
            adapter.setNewData(quickChoiceStatisticDetailList);
        }

        @Override
        public void onFailed(int code, String errorMessage) {
            // A failure only shows a toast and writes a log line; the adapter keeps its previous
            // data.
            ToastUtils.showShort(errorMessage);
            HLog.d(TAG, "获取详情失败：code="+code+",msg="+errorMessage);
        }
    };

    private void findView() {
        tvTopicNum = generateFindViewById(R.id.tv_topic_num);
        ivClose = generateFindViewById(R.id.iv_close);
        recyclerView = generateFindViewById(R.id.recyclerView);
        adapter = new QuickChoiceStatisticTeaAdapter();
        recyclerView.setAdapter(adapter);
        // There are five spans per row, and the lookup below gives each header all five, so names
        // fill rows of at most five; e.g. seven names under one score give a row of 5 and a row of
        // 2, then the next header starts a new row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.e("position",position+"");
                // 分数标题行占满整行，学生姓名每行 5 个
                return adapter.getItemViewType(position) == 0 ? 5 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isNetWorkAvailable, int currentNetType) {

    }

    //dialog的相关尺寸
    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogWidth() {
        // Width and height both match the parent, so the root view covers the screen and its
        // click-to-dismiss behaves like an outside tap.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 设置dialog相关参数
     */
    public void setDialogParam() {
        Window win = getDialog().getWindow();
        if (win != null){
            //去除黑色背景
            win.setDimAmount(0);
        }

        //根布局的点击事件
        mRootView.setOnClickListener(view -> {
            // dismissAllowingStateLoss lets the tap close the dialog even after the host's state
            // has been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback field; any getStaticData call made after this point would pass null
        // to the task.
        listener = null;
    }
}
