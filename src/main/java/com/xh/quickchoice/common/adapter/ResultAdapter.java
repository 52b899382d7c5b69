/*
 * Shows a finished quiz's results as rows of three kinds: per-question option counts with the
 * right answers highlighted, score headers naming the fastest student, and detail rows with two
 * names. The data list is passed in at construction, and convert casts each item according to its
 * view type. Because holders are reused, each question row clears its option highlights before
 * applying its own right answers.
 */
package com.xh.quickchoice.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.ResultConvert;
import com.xh.quickchoice.common.bean.PackingResultBean;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.List;

public class ResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ResultAdapter(List<MultiItemEntity> entities) {
        super(entities);
        // These keys must equal the getItemType values of AnswerBean (3), BestStuBean (2) and
        // ScoreDetail (4), or convert casts the wrong bean.
        addItemType(3,
                R.layout.quick_choice_result_item);
        addItemType(2,
                R.layout.quick_choice_result_score_item);
        addItemType(4,
                R.layout.quick_choice_result_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        LogUtils.e("cb", "type是:" + helper.getItemViewType());
        switch (helper.getItemViewType()) {
            case 3:
                // Only the first list position gets 30dp of top padding.
                if (helper.getAdapterPosition() == 0) {
                    // 第一题,设置顶部间距
                    helper.itemView.setPadding(0, DisplayUtil.dp2px(helper.itemView.getContext(), 30), 0, 0);
                }
                TextView indexTv = (TextView) helper.getView(R.id.choice_index_tv);
                TextView a = (TextView) helper.getView(R.id.choice_A);
                TextView b = (TextView) helper.getView(R.id.choice_B);
                TextView c = (TextView) helper.getView(R.id.choice_C);
                TextView d = (TextView) helper.getView(R.id.choice_D);
                final TextView[] childViews = new TextView[]{a, b, c, d};

                // The index and all four options use the DIN_BOLD typeface from FontProvider.
                indexTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
                for (TextView childView : childViews) {
                    childView.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
                    childView.setSelected(false);
                }

                PackingResultBean.AnswerBean bean = (PackingResultBean.AnswerBean) item;
                indexTv.setText(bean.getQuestionNum());
                List<Integer> counts = bean.getSelectCount();
                List<Integer> rightAnswer = bean.getRightAnswer();
                // 如果有正确答案,将正确答案对应的选项设为选中状态
                if (rightAnswer != null && rightAnswer.size() > 0) {
                    // At most four right answers are applied; each value indexes childViews, so
                    // [1,3] highlights B and D.
                    int min = Math.min(rightAnswer.size(), 4);
                    for (int i = 0; i < min; i++) {
                        Integer integer = rightAnswer.get(i);
                        // Selection was cleared above, so only this question's right answers are shown.
                        childViews[integer].setSelected(true);
                    }
                }

                // Up to four counts fill options A to D in order; counts must not be null.
                int min = Math.min(counts.size(), 4);
                for (int i = 0; i < min; i++) {
                    childViews[i].setText(String.valueOf(counts.get(i)));
                }
                break;
            case 2:
                PackingResultBean.BestStuBean stuBean = (PackingResultBean.BestStuBean) item;
                TextView scoreTv = (TextView) helper.getView(R.id.score_tv);

                // The sort value is converted by ResultConvert into the score label text.
                scoreTv.setText(ResultConvert.getResultScore(stuBean.sort));
                List<PackingResultBean.BestStuBean.StuBean> stuBeans = stuBean.getStuBeans();
                // Only the first student is shown as best; with none, best_tv is hidden.
                TextView bestTv = (TextView) helper.getView(R.id.best_tv);
                if (stuBeans != null && stuBeans.size() > 0) {
                    PackingResultBean.BestStuBean.StuBean stuBean1 = stuBeans.get(0);
                    bestTv.setVisibility(View.VISIBLE);
                    LogUtils.e("cb", "时间是：" + stuBean1.getTime());
                    // The time is formatted by millisecondToMinSecond and shown after the
                    // student's name and "耗时".
                    bestTv.setText(stuBean1.getName() + "耗时" + ResultConvert.millisecondToMinSecond(stuBean1.getTime()));
                } else {
                    bestTv.setVisibility(View.GONE);
                }
                break;
            case 4:
                PackingResultBean.ScoreDetail detail = (PackingResultBean.ScoreDetail) item;
                TextView timeTv = (TextView) helper.getView(R.id.first_name);
                TextView classTv = (TextView) helper.getView(R.id.second_name);
                // The first and second names go into the first_name and second_name views.
                timeTv.setText(detail.getFirstName());
                classTv.setText(detail.getSecondName());

                break;
        }
    }

}
