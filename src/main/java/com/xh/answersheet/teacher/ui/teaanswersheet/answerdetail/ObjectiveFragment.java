/*
 * Shows the list of students for one answer tab of an objective question. getBundleFragment stores
 * the tab bean in the arguments. onBaseCreateView inflates the layout, then findView wires a
 * vertical list to a StuAnswerNameAdapter, and initData reads the bean back and hands its tab
 * results to that adapter. The empty view is shown when the list is empty. findView must run
 * before initData, because initData uses the adapter and empty view that findView creates.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.answerdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.answersheet.R;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.StuAnswerNameAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.common.util.Utils;

import frame.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * <pre>
 * desc  : 老师端客观题作答学生列表
 * </pre>
 */

public class ObjectiveFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View tvEmpty;
    private StuAnswerNameAdapter adapter;

    public static final String ANSWER_DETAIL_DATA = "answer_detail_data";

    /**
     * The bean goes into the arguments as a Serializable rather than a field, so it is still there
     * when the system recreates the fragment.
     */
    public static ObjectiveFragment getBundleFragment(SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean dataBean){
        ObjectiveFragment answerDetailFragment = new ObjectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANSWER_DETAIL_DATA,dataBean);
        answerDetailFragment.setArguments(bundle);
        return answerDetailFragment;
    }

    @Override
    protected void onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_topic_stu_answer_result, container, false);
        setContentView(root);
        findView();
        initData();
    }

    private void findView() {
        recyclerView = mContentView.findViewById(R.id.recycle_view);
        tvEmpty = mContentView.findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StuAnswerNameAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        // This assumes the arguments exist and hold the bean, which is true when the fragment was
        // built by getBundleFragment.
        SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean data = (SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean) getArguments().getSerializable(ANSWER_DETAIL_DATA);
        ArrayList<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> dataList = data.getTabResults();
        tvEmpty.setVisibility(Utils.isListEmpty(dataList) ? View.VISIBLE : View.GONE);
        adapter.setNewData(dataList);
    }

}
