/*
 * Binds each collected answer to a list row. The row shows the student name and either the
 * keyboard text answer or the answer image. A tap on the cancel button is reported to a
 * CancelCollectObserver together with the item and its current adapter position.
 */
package com.xh.tea.adapter;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.comm.utils.GlideUtils;
import com.xh.common.util.GsonUtil;
import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

public class TotalCollectListAdapter extends BaseQuickAdapter<CollectAnswerBean, BaseViewHolder> {


    private CancelCollectObserver mCancelCollectObserver;

    public TotalCollectListAdapter(int layoutResId, @Nullable List<CollectAnswerBean> data, CancelCollectObserver observer) {
        super(layoutResId, data);
        mCancelCollectObserver = observer;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectAnswerBean item) {
        ImageView imageView = helper.getView(R.id.iv_collection);
        TextView textView = helper.getView(R.id.tv_item_keyboard_answer_collection);
        ImageView clearButton = helper.getView(R.id.btn_cancel_collection);

        // Only the first element of images2 is shown. An empty list throws.
        CollectStuAnswer answer = item.getImages2().get(0);

        // Answer type 2 is shown as text. The answer's text field holds the JSON of a
        // SimpleAnswerInfoBean, and the text answers of its entries are joined.
        if (item.getAnswerType() == 2) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            SimpleAnswerInfoBean infoBean = GsonUtil.fromJson(SimpleAnswerInfoBean.class, answer.getText());
            // When parsing gives null, the text view is not updated for this item.
            if (infoBean != null) {
                List<SimpleAnswerUrlBean> list = infoBean.getAnswers();
                StringBuilder stringBuilder = new StringBuilder();
                for (SimpleAnswerUrlBean bean : list) {
                    // A newline is added before each entry, so answers "A" and "B" give "\nA\nB",
                    // which starts with an empty line.
                    stringBuilder.append("\n");
                    stringBuilder.append(bean.getTextAnswer());
                }
                textView.setText(stringBuilder.toString());
            }
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Other answer types load the image URL into the image view through Glide, caching the
            // source data on disk.
            GlideUtils.getInstance().loadImage(answer.getImageUrl(), DiskCacheStrategy.DATA, imageView);
        }
        helper.setText(R.id.csb_collection_student_name, item.getUserName());
        clearButton.setOnClickListener(v -> {
            if (mCancelCollectObserver != null) {
                // getAdapterPosition is read at click time, so it reflects inserts and removals
                // made after binding.
                mCancelCollectObserver.onCancelClick(item, helper.getAdapterPosition());
            }
        });
    }

    public interface CancelCollectObserver {
        void onCancelClick(CollectAnswerBean bean, int position);
    }
}
