/*
 * Builds the student result list rows: for each StudentAnswer it sets a striped background, a
 * 1-based rank, the name, the time taken as text plus a bar whose colour depends on a five-minute
 * threshold, and a score. The base quick adapter inflates and recycles the row layout and calls
 * convert per position, so every view property is set on every call rather than left from a
 * previous row.
 */
package com.xh.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.bean.StudentAnswer;

import java.util.List;
import java.util.Locale;

/**
 * 作业列表adapter
 */

public class WorkListAdapter extends BaseQuickAdapter<StudentAnswer, BaseViewHolder> {

    private int mTaskType;
    /**
     * 5 × 60 × 1000 = 300,000, the cut-off compared against getCost to pick the bar colour.
     */
    private static final int MAX_TIME_PROGRESS = 5 * 60 * 1000;

    /**
     * Private, so outside code must use the public constructor, which always applies the student
     * item layout.
     */
    private WorkListAdapter(int layoutResId, List<StudentAnswer> data) {
        super(layoutResId, data);
    }
    public WorkListAdapter(List<StudentAnswer> list,int taskType) {
        this(R.layout.choice_student_item_layout, list);
        mTaskType=taskType;
    }
    @Override
    protected void convert(BaseViewHolder helper, StudentAnswer item) {
        LinearLayout ll = helper.getView(R.id.item_ll);
        // Even adapter positions (0, 2, 4…) get the grey shade and odd ones white, giving
        // alternating row stripes.
        if (helper.getAdapterPosition()%2==0){
            ll.setBackgroundColor(ll.getContext().getResources().getColor(R.color.color_F8F8F8));
        }else {
            ll.setBackgroundColor(ll.getContext().getResources().getColor(R.color.color_ffffff));
        }
        TextView timeTv = helper.getView(R.id.choice_student_item_time_tv);
        TextView progressLengthTv = helper.getView(R.id.choice_student_item_length_tv);
        TextView scoreTv = helper.getView(R.id.student_item_score_tv);
        TextView orderTv = helper.getView(R.id.choice_student_item_index_tv);
        // Position is 0-based, so the first row shows "1".
        orderTv.setText(String.format(Locale.getDefault(), "%d", helper.getAdapterPosition() + 1));
        // Three cases: cost above 300,000 uses the max_time_less colour, cost from 1 to 300,000
        // uses max_time_more, and cost of 0 or less hides both views. For example, a cost of
        // 400,000 takes the first branch and 120,000 the second.
        if (item.getCost() > MAX_TIME_PROGRESS) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(item.getTotalTime());
            progressLengthTv.setVisibility(View.VISIBLE);
            progressLengthTv.setBackgroundResource(R.color.max_time_less);
            ViewGroup.LayoutParams params = progressLengthTv.getLayoutParams();
            // LayoutParams width is in pixels, so getProgressLength must already be a pixel
            // length.
            params.width = item.getProgressLength();
            progressLengthTv.setLayoutParams(params);
        } else if (item.getCost() <= MAX_TIME_PROGRESS && item.getCost() > 0) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(item.getTotalTime());
            progressLengthTv.setVisibility(View.VISIBLE);
            progressLengthTv.setBackgroundResource(R.color.max_time_more);
            ViewGroup.LayoutParams params = progressLengthTv.getLayoutParams();
            params.width = item.getProgressLength();
            progressLengthTv.setLayoutParams(params);
        } else {
            // INVISIBLE rather than GONE keeps the row's column space, so names and scores line up
            // with rows that show a bar.
            timeTv.setVisibility(View.INVISIBLE);
            progressLengthTv.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.choice_student_item_name_tv, item.getStuName());
        scoreTv.setVisibility(View.VISIBLE);
        int score = item.getScore();

        // A negative score hides the view and frees its space; a score of 0 or more is shown only
        // when cost is above 0. For example, score 80 with cost 0 shows an empty string.
        if ( score>= 0){

            if (item.getCost() > 0) {
                scoreTv.setText(scoreTv.getContext().getString(R.string.student_score, score));
            } else {
                scoreTv.setText("");
            }
        }else {
            scoreTv.setVisibility(View.GONE);
        }
    }
}
