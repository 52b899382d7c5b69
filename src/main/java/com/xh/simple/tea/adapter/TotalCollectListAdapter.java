/*
 * Shows a list of collected student answers. Each row holds either typed-answer text or an image
 * from the first collected entry, plus the student's name and a cancel button. Cancel taps are
 * reported to one observer with the item and its current adapter position.
 */
package com.xh.simple.tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.common.util.GsonUtil;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

public class TotalCollectListAdapter extends BaseQuickAdapter<CollectAnswerBean, BaseViewHolder> {

    private CancelCollectObserver mCancelCollectObserver;

    public TotalCollectListAdapter(int layoutResId, List<CollectAnswerBean> data, CancelCollectObserver observer) {
        super(layoutResId, data);
        this.mCancelCollectObserver = observer;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectAnswerBean bean) {
        ImageView imageView = helper.getView(R.id.iv_collection);
        TextView textView = helper.getView(R.id.tv_item_keyboard_answer_collection);
        ImageView btnCancelCollection = helper.getView(R.id.btn_cancel_collection);
        // images2 must hold at least one entry; only the first entry is shown.
        CollectStuAnswer collectStuAnswer = bean.getImages2().get(0);
        // Answer type 2 is typed text stored as JSON in the entry's text field; any other type
        // loads the entry's image URL.
        if (bean.getAnswerType() == 2) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            SimpleAnswerInfoBean simpleAnswerInfoBean = GsonUtil.fromJson(SimpleAnswerInfoBean.class, collectStuAnswer.getText());
            if (simpleAnswerInfoBean != null) {
                List<SimpleAnswerUrlBean> answers = simpleAnswerInfoBean.getAnswers();
                StringBuilder builder = new StringBuilder();
                for (SimpleAnswerUrlBean answerUrlBean : answers) {
                    // Each answer is prefixed by a newline, so answers a and b render as a blank
                    // first line, then a, then b.
                    builder.append("\n").append(answerUrlBean.getTextAnswer());
                }
                textView.setText(builder.toString());
            }
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            SmartGlideUtil.getInstance().loadImageList(collectStuAnswer.getImageUrl(), imageView);
        }
        helper.setText(R.id.csb_collection_student_name, bean.getUserName());
        btnCancelCollection.setOnClickListener(v -> {
            if (mCancelCollectObserver != null) {
                // The position is read at click time, so it reflects rows inserted or removed
                // since this row was bound.
                mCancelCollectObserver.onCancelClick(bean, helper.getAdapterPosition());
            }
        });
    }

    public interface CancelCollectObserver {
        void onCancelClick(CollectAnswerBean bean, int position);
    }

}
