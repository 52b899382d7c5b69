/*
 * Renders each topic answer item by configuring the row's ChoiceArrangeView with the adapter-wide
 * type and clickability plus the item's options, answer list, correctness flags and index. It then
 * copies the view's single-option clicks back into the item.
 */
package com.xh.stu.choice.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.widget.ChoiceArrangeView;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.interfaces.TopicSelectedListener;

import java.util.List;

public class StudentTopicAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {

    /**
     * Passed to the view on each bind, so rows already on screen keep the old value until they are
     * rebound.
     */
    private boolean isSelectionClickable = true;
    /**
     * Forwarded unchanged to the view's setType on every bind, and defaults to 4.
     */
    private int mType=4;
    private TopicSelectedListener mTopicSelectionListener;

    public StudentTopicAdapter(@Nullable List<TeaStudentTopicAnswerInfo> data) {
        super(R.layout.choice_student_topic_item_layout, data);
    }

    public StudentTopicAdapter setType(int type) {
        mType = type;
        return this;
    }

    public void setTopicSelectionListener(TopicSelectedListener listener) {
        mTopicSelectionListener = listener;
    }

    public StudentTopicAdapter setSelectionClickable(boolean selectionClickable) {
        isSelectionClickable = selectionClickable;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaStudentTopicAnswerInfo item) {
        ChoiceArrangeView topicView = helper.getView(R.id.choice_student_topic_item_view);
        // Style 1 maps to content type 3, and any other style maps to 4.
        int contentType = item.getStyle() == 1 ? 3 : 4;

        topicView.setChoiceNum(item.getTopicSelectionNum())
                .setType(mType)
                .setContentType(contentType)
                .setSelectionClickble(isSelectionClickable)
                .setOptions(item.getOptions())
                .setCreate(false)
                .setSetAnswerDone(item.getIsCorrectAnswer())
                .setSelectedIndexList(item.getSetAnswerList())
                .setIsCorrect(item.getCorrectState())
                .setIndexTv(item.getTopicIndex())
                .create();

        topicView.setClickListener(new ChoiceArrangeView.SelectionClickListener() {
            @Override
            public void onClick(int selection, boolean status, int clickIndex) {
                // clickIndex indexes the item's options, so the clicked option gets status 1 or 0.
                // The answer list is then replaced by the list the view reports as selected.
                item.getOptions().get(clickIndex).setStatus(status?1:0);
                item.setSetAnswerList(topicView.getSelectedIndexList());
            }

            @Override
            public void onClick(List<Integer> selectionList, int clickIndex) {

            }
        });
    }
}
