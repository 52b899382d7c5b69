/*
 * Binds each evaluation question to a list row. The title gets a bold DIN typeface and a 1-based
 * number, and one EvaluateStatisticView per option is built in code and stacked in the row's
 * content container, showing its percentage, label and vote count. Rows are recycled, so every
 * bind clears the old option views and sets the divider's visibility on both branches.
 */
package com.xh.classevaluation.tea.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classevaluation.R;
import com.xh.classevaluation.tea.bean.EvaluationStatisticBean;
import com.xh.classevaluation.tea.ui.widget.EvaluateStatisticView;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class EvaluationStudentListAdapter extends BaseQuickAdapter<EvaluationStatisticBean.Data.TeaQuestionListBean, BaseViewHolder> {

    public EvaluationStudentListAdapter() {
        super(R.layout.item_evaluation_entry);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationStatisticBean.Data.TeaQuestionListBean item) {
        TextView tvEvaluationTitle = helper.getView(R.id.tv_evaluation_title);
        Typeface dinBold = FontProvider.getTypeface(FontType.DIN_BOLD);
        tvEvaluationTitle.setTypeface(dinBold);
        // The number is the adapter position plus one, so the first row reads "1." followed by the
        // question label.
        tvEvaluationTitle.setText((helper.getAdapterPosition() + 1) + "." + item.getLable());


        LinearLayout mLlContent = helper.getView(R.id.ll_content);
        // A recycled holder still holds the previous question's option views, and without this
        // clear the options would pile up.
        mLlContent.removeAllViews();
        for (EvaluationStatisticBean.Data.TeaQuestionListBean.OptionListBean bean : item.getOptionList()) {
            EvaluateStatisticView view = new EvaluateStatisticView(mContext);
            view.setProgress(bean.getPercentage());
            view.setItemText(bean.getLable());
            view.setVotes(bean.getSelectedCount());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dp2px(30);
            view.setLayoutParams(layoutParams);
            mLlContent.addView(view);
        }
        //最后一项隐藏分割线
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.getView(R.id.v_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
        }
    }
}
