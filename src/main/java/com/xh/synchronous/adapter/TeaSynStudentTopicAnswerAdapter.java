/*
 * Binds one student's choice-question answer per row by configuring a ChoiceSynArrangeView from
 * the item's fields in a single builder chain that ends in create(). Two adapter-level settings
 * reach every row: type is passed straight through, and isSetAnswerState decides whether the
 * options can be clicked. The row height is fixed at 100 dp on each bind.
 */
package com.xh.synchronous.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.sync_module.R;
import com.xh.common.widget.ChoiceSynArrangeView;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

/**
 * 同步课堂 学生选择题答题列表
 */
public class TeaSynStudentTopicAnswerAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {
    private boolean isSetAnswerState = false;
    private int type = 1;

    public TeaSynStudentTopicAnswerAdapter(List<TeaStudentTopicAnswerInfo> data) {
        super(R.layout.choice_syn_student_topic_check_item, data);
    }

    /**
     * Rebinds all rows so that clickability changes at once, and returns the adapter for chaining;
     * setType, by contrast, does not rebind.
     */
    public TeaSynStudentTopicAnswerAdapter setSetAnswerState(boolean setAnswerState) {
        this.isSetAnswerState = setAnswerState;
        notifyDataSetChanged();
        return this;
    }

    public TeaSynStudentTopicAnswerAdapter setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeaStudentTopicAnswerInfo item) {
        LinearLayout choice_item_ll = helper.getView(R.id.choice_item_ll);
        ViewGroup.LayoutParams layoutParams = choice_item_ll.getLayoutParams();
        layoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100);
        choice_item_ll.setLayoutParams(layoutParams);
        ChoiceSynArrangeView choice_student_topic_check_item = helper.getView(R.id.choice_student_topic_check_item_view);

        // Style 1 maps to content type 3, and any other style maps to 4.
        int layout = item.getStyle() == 1 ? 3 : 4;
        // Options are clickable only while the adapter is in the answer-setting state.
        choice_student_topic_check_item.setChoiceNum(item.getTopicSelectionNum()).setType(type).setContentType(layout).setSelectionClickble(isSetAnswerState).setOptions(item.getOptions()).setSetAnswerDone(item.getIsCorrectAnswer()).setSelectedIndexList(item.getSetAnswerList()).setIsCorrect(item.getCorrectState()).setIndexTv(item.getTopicIndex()).create();

    }
}
