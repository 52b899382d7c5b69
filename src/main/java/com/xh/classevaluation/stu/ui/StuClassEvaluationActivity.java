/*
 * Screen where a student answers or views a class evaluation for the task id in the launching
 * intent. A view model loads it and replies through one of two callbacks: a template, shown with a
 * reused StuEvaluationAdapter, or a detail, shown in a two-column grid with a new
 * EvaluationDetailAdapter. curType records which was shown last, so a pull-to-refresh can save the
 * current selections before reloading and hand them back to the template. The submit button checks
 * completeness with the adapter and sends the built answer set through the view model.
 */
package com.xh.classevaluation.stu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.classevaluation.R;
import com.xh.classevaluation.common.adapter.EvaluationDetailAdapter;
import com.xh.classevaluation.stu.adapter.StuEvaluationAdapter;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.stu.bean.EvaluationSubmitBean;
import com.xh.classevaluation.stu.viewmodel.StuClassEvaluationViewModel;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.xhcore.common.util.DensityUtil;

import frame.activity.FrameActivity;

import java.util.List;
import java.util.Map;

public class StuClassEvaluationActivity extends FrameActivity implements BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener {
    private RecyclerView rcContent;
    private StuEvaluationAdapter stuEvaluationAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView tvTitle;
    private EvaluationDetailAdapter mEvaluationAnswerDetailAdapter;
    private Map<Integer, List<Integer>> selectAnswerMap;//用于刷新的时候回填回答
    private static final int EVALUATION_SUBMIT = 0;
    private static final int EVALUATION_DETAIL = 1;
    private int curType = EVALUATION_SUBMIT;//用于刷新时判断是否保存已选答案
    private ImageView ivBack;
    StuClassEvaluationViewModel mStuClassEvaluationViewModel;

    @Override
    public int getLayoutResId() {
        return R.layout.stu_class_evaluation_layout;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing extra gives a null taskId, which is passed to the view model unchanged.
        String taskId = intent.getStringExtra("taskId");

        mStuClassEvaluationViewModel = new StuClassEvaluationViewModel(taskId);

        mStuClassEvaluationViewModel.setOnEvaluationSubmitListener(mOnEvaluationSubmitListener);
        mStuClassEvaluationViewModel.setOnEvaluationDetailListener(mOnEvaluationDetailListener);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        rcContent = (RecyclerView) findViewById(R.id.swipe_target);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            finish();
        });

        initRec();

        //进入界面后，即刷新
        mStuClassEvaluationViewModel.getEvaluationDetail();
        // swipeToLoadLayout is looked up only after the first request has been sent, so the
        // callbacks check it for null before stopping the refresh animation.
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    private void initRec() {
        // This is the starting layout; a detail callback replaces it with a two-column grid, which
        // stays for later template callbacks.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcContent.setLayoutManager(manager);
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
    }

    StuClassEvaluationViewModel.OnEvaluationSubmitListener mOnEvaluationSubmitListener = new StuClassEvaluationViewModel.OnEvaluationSubmitListener() {

        @Override
        public void onSubmitSuc() {
            ToastUtils.showLong("提交成功");//当前网络提交成功
        }

        @Override
        public void onSubmitFail(int code, String msg) {
            ToastUtils.showLong("提交失败！code:" + code + ",msg:" + msg);
        }
    };
    StuClassEvaluationViewModel.OnEvaluationDetailListener mOnEvaluationDetailListener = new StuClassEvaluationViewModel.OnEvaluationDetailListener() {
        @Override
        public void onEvaluationDetail(EvaluationDetailBean bean) {
            //刷新动画
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(false);
            }
            //设置界面调整
            if (ivBack != null) {
                ivBack.setVisibility(View.VISIBLE);
            }
            // Narrows the list with 125dp and 128dp side margins, creating params if the layout
            // has none yet.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) swipeToLoadLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            layoutParams.setMargins(DensityUtil.dp2px(125), 0, DensityUtil.dp2px(128), 0);
            swipeToLoadLayout.setLayoutParams(layoutParams);
            rcContent.setLayoutManager(new GridLayoutManager(StuClassEvaluationActivity.this, 2));
            // This callback runs again on every refresh, so the divider is added only when the
            // list has no decoration yet, which keeps dividers from stacking.
            if (rcContent.getItemDecorationCount() <= 0) {
                rcContent.addItemDecoration(new RecyclerViewDivider.Builder(Utils.getContext())
                        .setOrientation(1)
                        .setStyle(3)
                        .setColorRes(R.color.color_1A000000)
                        .setSize(1.0f)
                        .build());
            }

            // A fresh detail adapter per callback replaces whatever adapter was bound to the list.
            mEvaluationAnswerDetailAdapter = new EvaluationDetailAdapter();
            mEvaluationAnswerDetailAdapter.bindToRecyclerView(rcContent);
            tvTitle.setText(bean.getData().getStuName());
            // Marks detail mode so that onRefresh discards saved selections.
            curType = EVALUATION_DETAIL;
            mEvaluationAnswerDetailAdapter.setData(bean);
        }

        @Override
        public void onEvaluationTemplate(EvaluationDetailBean bean) {
            //刷新动画
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(false);
            }
            //设置界面调整
            if (ivBack != null) {
                ivBack.setVisibility(View.GONE);
            }
            curType = EVALUATION_SUBMIT;
            // Created and bound once, so the child-click listener is attached a single time;
            // setTemplate then refills from selectAnswerMap, which is null on first load and after
            // a detail.
            if (stuEvaluationAdapter == null) {
                stuEvaluationAdapter = new StuEvaluationAdapter();
                stuEvaluationAdapter.bindToRecyclerView(rcContent);
                stuEvaluationAdapter.setOnItemChildClickListener(StuClassEvaluationActivity.this);
            }
            stuEvaluationAdapter.setTemplate(bean, selectAnswerMap);
        }

        @Override
        public void onEvaluationFail(int code, String msg) {
            ToastUtils.showLong("获取失败！code:" + code + ",msg:" + msg);
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores the tap when the shared quick-click helper intercepts it.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (view.getId() == R.id.tv_commit) {
            // The adapter decides completeness: an incomplete form only shows a short toast, and a
            // null answer set from getEvaluation sends nothing.
            if (stuEvaluationAdapter.canSubmit()) {
                EvaluationSubmitBean evaluation = stuEvaluationAdapter.getEvaluation();
                if (evaluation != null) {
                    mStuClassEvaluationViewModel.commitEvaluation(evaluation);
                }
            } else {
                ToastUtils.showShort("请将填写完整再提交");
            }
        }
    }


    @Override
    public void onRefresh() {
        // Only a submit screen with an adapter saves its selections, so the reloaded template can
        // be refilled; in every other case the map is cleared.
        if (curType == EVALUATION_SUBMIT && stuEvaluationAdapter != null) {
            selectAnswerMap = stuEvaluationAdapter.getSelectAnswers();
        } else {
            selectAnswerMap = null;
        }
        if (mStuClassEvaluationViewModel != null) {
            mStuClassEvaluationViewModel.getEvaluationDetail();
        }
    }

}
