/*
 * Binds each statistics detail row to one shared layout, and uses the row's item type to decide
 * what the name and content views show: a merged name string, an answer heading, or names followed
 * by that group's answer text.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.common.util.Utils;

/**
 * 按学生答案显示 学生名字 adapter
 */
public class StuAnswerNameAdapter extends BaseMultiItemQuickAdapter<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean, BaseViewHolder> {

    /**
     * Rows must report one of these three values from getItemType, because convert binds nothing
     * for any other value.
     */
    public static int ITEM_TYPE_NAME = 0; // 显示合并的姓名
    public static int ITEM_TYPE_HEADER = 1; // 答案标题
    public static int ITEM_TYPE_COMMON = 2; // 答案名字和答案内容

    public StuAnswerNameAdapter() {
        super(null);

        // All three types use the same layout, so the type only changes the text colour and
        // whether the content line is shown.
        addItemType(ITEM_TYPE_HEADER, R.layout.item_stu_answer_name);

        addItemType(ITEM_TYPE_NAME, R.layout.item_stu_answer_name);
        addItemType(ITEM_TYPE_COMMON, R.layout.item_stu_answer_name);

    }

    @Override
    protected void convert(BaseViewHolder helper, SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean item) {
        int itemType = item.getItemType();
        if (itemType== ITEM_TYPE_NAME) {
            helper.setText(R.id.item_tv_name, item.getShowNamesStr()).setTextColor(R.id.item_tv_name, Utils.getColor(R.color.color_666666));
            // The content view is hidden explicitly because a recycled holder may have been bound
            // as a common row that showed an answer.
            helper.setGone(R.id.item_tv_content, false);
        } else if (itemType == ITEM_TYPE_HEADER) {
            // Headings use the darker 333333 colour, while name rows use 666666.
            helper.setText(R.id.item_tv_name, item.getAnswerHeadStr()).setTextColor(R.id.item_tv_name, Utils.getColor(R.color.color_333333));
            helper.setGone(R.id.item_tv_content, false);
        } else if (itemType == ITEM_TYPE_COMMON) {
            helper.setText(R.id.item_tv_name, item.getShowNamesStr()).setTextColor(R.id.item_tv_name, Utils.getColor(R.color.color_666666));

            // In this library setGone's second argument means visible, so the answer line appears
            // only when the answer is non-empty.
            helper.setGone(R.id.item_tv_content, !TextUtils.isEmpty(item.getAnswer()))
                    .setText(R.id.item_tv_content, item.getAnswer());
        }

    }

}
