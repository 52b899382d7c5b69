/*
 * Binds each question-answer record row. It loads the thumbnail, shows the asker name and, for
 * statuses 3 and 4 only, the reviewer name. It then picks a status tag drawable and toggles the
 * good-question, good-answer and thanks markers. The top area gets a highlighted background when
 * either of the first two markers is set. onViewRecycled resets the thumbnail before a holder is
 * reused.
 */
package com.xh.wenda.record.tea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;

import java.util.List;

/**
 * @desc: 总问答记录界面Adapter
 */
public class TeaTotalQuestionAnswerAdapter extends BaseQuickAdapter<TeaGetTotalQuestionDetailBean.PageBean, BaseViewHolder> {

    private int mPagePosition;

    public TeaTotalQuestionAnswerAdapter(int layoutResId, List<TeaGetTotalQuestionDetailBean.PageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaGetTotalQuestionDetailBean.PageBean item) {
        SmartGlideUtil.getInstance().loadImageList(item.getThumbnailUrl(), (ImageView) helper.getView(R.id.iv_thumbnail_item_total_question_answer));
        int status = item.getStatus();
        // 姓名
        helper.setText(R.id.tv_question_name_item_total_question_answer, item.getUserName());
        // 批阅人
        TextView answerName = helper.getView(R.id.tv_answer_name_item_total_question_answer);
        answerName.setVisibility((status == 4 || status == 3) ? View.VISIBLE : View.GONE);
        // The text is set for every status; only the visibility above depends on the status.
        answerName.setText(Utils.getString(R.string.name_answer, item.getAnswerUserName()));
        // 状态标志
        int tagId;
        // Status 3 maps to the go-check tag and 1 or 2 to the unanswered tag. Every other value,
        // including 4 and any unknown code, falls through to the checked tag.
        if (status == 3) {
            // 待审阅
            tagId = R.drawable.tag_go_check;
        } else if (status == 1 || status == 2) {
            // 待回答
            tagId = R.drawable.tag_un_answer;
        } else {
            // 已审阅
            tagId = R.drawable.tag_checked;
        }
        helper.setImageResource(R.id.iv_state_item_total_question_answer, tagId);
        // 标签
        boolean askTag = item.getAskTag() == 1;
        // A flag counts as set only when it equals 1; any other value leaves its marker in the
        // unset state.
        boolean answerTag = item.getAnswerTag() == 1;
        helper.setGone(R.id.iv_tag_good_question_item_total_question_answer, askTag);
        helper.setGone(R.id.iv_tag_good_answer_item_total_question_answer, answerTag);
        // 感谢
        helper.setGone(R.id.iv_thank_tag_item_total_question_answer, item.getThanksTag() == 1);
        // 顶部样式
        if (askTag || answerTag) {
            helper.setBackgroundRes(R.id.cl_top_item_total_question_answer, R.drawable.shape_total_item_top_question_answer_background);
        } else {
            // Both branches set the background, so a recycled row that was highlighted for an
            // earlier item loses the highlight; the plain case uses a transparent colour.
            helper.setBackgroundColor(R.id.cl_top_item_total_question_answer, Utils.getColor(R.color.color_00000000));
        }
    }

    /**
     * 释放显示的资源（避免闪现前一张图片的现象）
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder != null) {
            ImageView imageView = holder.getView(R.id.iv_thumbnail_item_total_question_answer);
            if (imageView != null) {
                // Clearing through Glide cancels any request still loading into this view before
                // the placeholder is set.
                Glide.with(imageView).clear(imageView);
                imageView.setImageResource(R.drawable.item_image_loading);
            }
        }
        super.onViewRecycled(holder);
    }

    public void setPagePosition(int position) {
        mPagePosition = position;
    }
}
