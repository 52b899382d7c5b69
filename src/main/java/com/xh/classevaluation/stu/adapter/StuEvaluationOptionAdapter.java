/*
 * Shows a question's options as rows of selectable labels. The constructor packs the flat option
 * list into rows by label length, and convert fills one LinearLayout per row with
 * EvaluationSelectView children. Row lists hold the same option objects as rawData, so a check
 * made on a view or by dealSingle shows in both. In single-choice mode each view gets a callback
 * that keeps only the clicked value checked across rawData and rebinds, and convert then recolors
 * existing children instead of rebuilding them.
 */
package com.xh.classevaluation.stu.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classevaluation.R;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.stu.ui.EvaluationSelectView;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class StuEvaluationOptionAdapter extends BaseQuickAdapter<List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean>, BaseViewHolder> {
    private boolean isSingle = false;
    private boolean isDetail = false;
    private EvaluationSelectView.ICheckedCallback iCheckedCallback;
    List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> rawData;

    public StuEvaluationOptionAdapter(List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> data, boolean isSingle, boolean isDetail) {
        super(R.layout.adapter_evaluation_option, splitData(data));
        rawData = data;
        this.isSingle = isSingle;
        this.isDetail = isDetail;
        if (isSingle) {
            iCheckedCallback = mOptionResponseListBean -> dealSingle(mOptionResponseListBean);
        }
    }

    /**
     * Keeps checked only the options whose value equals the clicked one, then rebinds so convert
     * recolors all rows; for example, clicking value 2 among 1, 2 and 3 leaves only 2 checked.
     */
    private void dealSingle(EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean optionResponseListBean) {
        if (rawData != null && rawData.size() > 0) {
            for (int i = 0; i < rawData.size(); i++) {
                EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean bean = rawData.get(i);
                bean.setChecked(bean.getValue() == optionResponseListBean.getValue());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> item) {
        LinearLayout view = helper.getView(R.id.ll_content);
        // The tag records which row this recycled container was filled for, and a different row
        // clears it for rebuilding.
        if (view.getTag(R.id.ll_content) != item) {
            view.removeAllViews();
            view.setTag(R.id.ll_content, item);
        }
        EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean bean;
        for (int i = 0; i < item.size(); i++) {
            bean = item.get(i);
            // After clearing, the count runs 0, 1, … and stays below the row size until the last
            // add, so each bean gets a view; a full container only syncs checked state.
            if (view.getChildCount() != item.size()) {
                EvaluationSelectView optionView = new EvaluationSelectView(Utils.getContext(), bean, isDetail);
                view.addView(optionView);
                // Posted so that addView has already given the child LinearLayout params to edit.
                optionView.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionView.getLayoutParams();
                    if (isDetail) {
                        layoutParams.setMargins(Utils.getPixelsFromDp((6)), 0, Utils.getPixelsFromDp((24)), 0);
                    } else {
                        layoutParams.setMargins(Utils.getPixelsFromDp((6)), Utils.getPixelsFromDp((6)), Utils.getPixelsFromDp((6)), Utils.getPixelsFromDp((6)));
                    }
                    optionView.setLayoutParams(layoutParams);
                });
                if (iCheckedCallback != null && isSingle) {
                    optionView.setCheckedCallback(iCheckedCallback);
                }
            } else {
                // Child i was built from item i, since children are rebuilt whenever the holder
                // gets a different row.
                EvaluationSelectView childAt = (EvaluationSelectView) view.getChildAt(i);
                childAt.setChecked(bean.isChecked());
            }
        }

    }

    /**
     * Packs options into rows of weight at most 4: a label under 9 characters weighs 1, a longer
     * one 2, and empty labels are dropped. Weights 1,2,1,2 give running sums 1, 3 and 4, which
     * close row [a,b,c]; d then forms the trailing row.
     */
    private static List<List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean>> splitData
            (List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> data) {
        List<List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean>> list = new ArrayList<>();
        List<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> row = new ArrayList<>();
        int i = 0;
        EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean bean;
        for (int j = 0; j < data.size(); j++) {
            bean = data.get(j);
            String lable = bean.getLable();
            if (!TextUtils.isEmpty(lable)) {
                if (lable.length() < 9) {
                    i += 1;
                } else {
                    i += 2;
                }
                // For example, a sum of 3 plus a 2-weight label gives 5, so the row closes and
                // this bean starts the next row carrying its own weight.
                if (i > 4) {
                    list.add(row);
                    row = new ArrayList<>();
                    row.add(bean);
                    if (lable.length() < 9) {
                        i = 1;
                    } else {
                        i = 2;
                    }
                } else {
                    row.add(bean);
                    if (i == 4) {
                        list.add(row);
                        row = new ArrayList<>();
                        i = 0;
                    }
                }
            }

        }
        // The trailing partial row is kept; a row already closed at 4 leaves nothing to add.
        if (!row.isEmpty()) {
            list.add(row);
        }
        return list;
    }
}
