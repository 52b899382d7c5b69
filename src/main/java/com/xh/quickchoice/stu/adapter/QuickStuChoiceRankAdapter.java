/*
 * Renders rank detail rows of two view types: topic rows show a title, and answer rows show the
 * student's answer coloured by correctness. When the student gave no answer, the right answer is
 * shown in grey.
 */
package com.xh.quickchoice.stu.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.util.Utils;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.bean.StuRankItem;

/**
 * 排名列表
 */
public class QuickStuChoiceRankAdapter extends BaseMultiItemQuickAdapter<StuRankItem, BaseViewHolder> {

    /**
     * These values must match the item types that StuRankItem reports, because
     * BaseMultiItemQuickAdapter picks each row's layout by item type.
     */
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_ANSWER = 1;


    public QuickStuChoiceRankAdapter() {
        // Starts without data; rows are supplied later.
        super(null);


        addItemType(TYPE_TOPIC, R.layout.quick_choice_stu_rank_topic_layout);
        addItemType(TYPE_ANSWER, R.layout.quick_choice_stu_rank_answer_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuRankItem item) {
        if (helper.getItemViewType() == TYPE_TOPIC) {
            helper.setText(R.id.item_tv_topic, item.getTitle());
        } else {
            if (item.isRight()) {
                helper.setTextColor(R.id.tv_content, Utils.getColor(R.color.color_66C23A));
                helper.setText(R.id.tv_content, item.getStuAnswerStr());
            } else {
                // Wrong-answer path: with an empty answer the right answer is shown in grey,
                // otherwise the student's answer is shown in red.
                if (TextUtils.isEmpty(item.getStuAnswerStr())) {
                    helper.setTextColor(R.id.tv_content, Utils.getColor(R.color.color_cccccc));
                    helper.setText(R.id.tv_content, item.getRightAnswer());
                } else {
                    helper.setTextColor(R.id.tv_content, Utils.getColor(R.color.quick_choice_color_DB1212));
                    helper.setText(R.id.tv_content, item.getStuAnswerStr());
                }
            }
        }
    }
}
