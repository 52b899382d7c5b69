/*
 * Binds each StudentAnswerInfo to one row of a student list and lets a fast-scroll index jump by
 * first letter. convert shades rows alternately and numbers them from 1. It also draws a time bar
 * whose colour depends on a 300-second threshold, and shows either a result icon or a score text.
 * The task type given at construction and the item's score pick between those two views. The
 * SectionIndexer methods read the first character of each item's letters field, so the list is
 * expected to be ordered by it.
 */
package com.xh.common.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.util.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Description:   选人页面的列表适配器
 * <p></p>
 */
public class StudentListAdapter extends BaseQuickAdapter<StudentAnswerInfo, BaseViewHolder>
        implements SectionIndexer{

    /**
     * Threshold in seconds compared against item.getTime(). Times above it get the max_time_less
     * colour, and times from 1 up to it get max_time_more.
     */
    private static final long MAX_TIME_PROGRESS = 300;// 共五分钟,单位为秒
    private int mTaskType;

    /**
     * Private, so every instance uses the fixed row layout set by the public constructor.
     */
    private StudentListAdapter(@LayoutRes int layoutResId, @Nullable List<StudentAnswerInfo> data) {
        super(layoutResId, data);
    }

    /**
     * A taskType of 4 switches every row to icon-only results, whatever the score.
     */
    public StudentListAdapter(@Nullable List<StudentAnswerInfo> data, int taskType) {
        this(R.layout.choice_student_item_layout, data);
        mTaskType = taskType;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentAnswerInfo item) {
        LinearLayout parent = helper.getView(R.id.item_ll);
        // Even adapter positions get the light grey colour and odd ones get white, giving
        // alternating row shading: positions 0, 2 and 4 are grey.
        if (helper.getAdapterPosition() % 2 == 0) {
            parent.setBackgroundColor(parent.getContext().getResources().getColor(R.color.color_F8F8F8));
        } else {
            parent.setBackgroundColor(parent.getContext().getResources().getColor(R.color.color_ffffff));
        }
        TextView timeTv = helper.getView(R.id.choice_student_item_time_tv);
        TextView lengthTv = helper.getView(R.id.choice_student_item_length_tv);
        TextView score = helper.getView(R.id.student_item_score_tv);
        TextView indexTv = helper.getView(R.id.choice_student_item_index_tv);
        ImageView scoreImage = helper.getView(R.id.simple_topic_score_iv);

        // The shown number is one-based: adapter position 0 displays "1".
        indexTv.setText(String.format(Locale.getDefault(), "%d", helper.getAdapterPosition() + 1));

        // Example: a time of 400 is above 300, so the bar uses max_time_less. Its width comes
        // straight from item.getProgressLength() and is applied as a pixel width.
        if (item.getTime() > MAX_TIME_PROGRESS) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(item.getTotalTime());
            lengthTv.setVisibility(View.VISIBLE);
            lengthTv.setBackgroundResource(R.color.max_time_less);
            ViewGroup.LayoutParams layoutParams = lengthTv.getLayoutParams();
            layoutParams.width = item.getProgressLength();
            lengthTv.setLayoutParams(layoutParams);
        } else if (item.getTime() <= MAX_TIME_PROGRESS && item.getTime() > 0L){
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(item.getTotalTime());
            lengthTv.setVisibility(View.VISIBLE);
            lengthTv.setBackgroundResource(R.color.max_time_more);
            ViewGroup.LayoutParams layoutParams = lengthTv.getLayoutParams();
            layoutParams.width = item.getProgressLength();
            lengthTv.setLayoutParams(layoutParams);
        } else {
            timeTv.setVisibility(View.INVISIBLE);
            lengthTv.setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.choice_student_item_name_tv, item.getStuName());
        // Any negative score also takes this icon branch. It then reaches the default case below,
        // and the icon is hidden.
        if (mTaskType == 4 || item.getStuScore() < 0) {//投票题只显示学生提交状态
            score.setVisibility(View.GONE);
            scoreImage.setVisibility(View.VISIBLE);

            // Score codes 1, 2 and 3 select the wrong, half-right and all-right icons. 0 and every
            // other value hide the icon.
            switch (item.getStuScore()) {
                case 0:
                    scoreImage.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    scoreImage.setImageResource(R.mipmap.simple_topic_wrong);
                    break;
                case 2:
                    scoreImage.setImageResource(R.mipmap.simple_topic_half_right);
                    break;
                case 3:
                    scoreImage.setImageResource(R.mipmap.simple_topic_all_right);
                    break;
                default:
                    scoreImage.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            scoreImage.setVisibility(View.GONE);
            score.setVisibility(View.VISIBLE);
            // Unfinished students get empty text rather than GONE, so a recycled row never keeps a
            // previous student's score.
            if (item.isFinish()){
                score.setText(score.getContext().getString(R.string.student_score, item.getStuScore()));
            }else{
                score.setText("");
            }

        }

    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans the whole list for the first item whose letters start with the character whose code
     * equals sectionIndex; for example, 66 matches 'B'. Returns -1 for a null list or when nothing
     * matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mData == null) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            StudentAnswerInfo info = mData.get(i);
            if (info.getLetters().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the character code of the first letter for the item at position, or 0 when
     * Utils.isListEmpty reports the list empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (Utils.isListEmpty(mData)) {
            return 0;
        }
        StudentAnswerInfo info = mData.get(position);
        return info.getLetters().charAt(0);
    }
}
