/*
 * Binds one row of the whole question-and-answer list for each PageBean. Each row gets a thumbnail
 * loaded through SmartGlideUtil, and asker and answerer labels that switch to first-person wording
 * when their ids match the current student. It also gets a status tag image picked from the
 * numeric status, and good-question, good-answer and thanks marks. The student id is read once
 * when the adapter is built, and recycled rows have their image load cleared.
 */
package com.xh.wenda.record.stu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;

import java.util.List;

public class StuTotalQuestionAnswerAdapter extends BaseQuickAdapter<StuGetTotalQuestionDetailBean.PageBean, BaseViewHolder> {

    private int mStuId;

    private int mPagePosition;

    public StuTotalQuestionAnswerAdapter(int layoutResId, @Nullable List<StuGetTotalQuestionDetailBean.PageBean> data) {
        super(layoutResId, data);
        // Read once here, so every row is compared against this value for the adapter's whole
        // life.
        mStuId = StudentClassRoomConfig.getInstance().getStudentId();
    }

    @Override
    protected void convert(BaseViewHolder helper, StuGetTotalQuestionDetailBean.PageBean item) {
        String url = item.getThumbnailUrl();
        ImageView ivThumbnail = (ImageView) helper.getView(R.id.iv_thumbnail_item_total_question_answer);
        SmartGlideUtil.getInstance().loadImageList(url, ivThumbnail);

        int status = item.getStatus();
        TextView tvQuestionName = (TextView) helper.getView(R.id.tv_question_name_item_total_question_answer);
        TextView tvAnswerName = (TextView) helper.getView(R.id.tv_answer_name_item_total_question_answer);
        if (item.getUserId() == mStuId) {
            // For the student's own question, anonymousTag 1 gives the anonymous wording and any
            // other value gives the plain wording.
            tvQuestionName.setText(item.getAnonymousTag() == 1 ? Utils.getString(R.string.my_question_anonymity) : Utils.getString(R.string.my_question));
        } else {
            tvQuestionName.setText(item.getUserName());
        }
        if (item.getAnswerUserId() == mStuId) {
            tvAnswerName.setText(R.string.my_answer);
        } else {
            tvAnswerName.setText(Utils.getString(R.string.name_answer, item.getAnswerUserName()));
        }
        // The answerer text is set on every row but only shown for status 3 or 4.
        tvAnswerName.setVisibility(status == 4 || status == 3 ? View.VISIBLE : View.GONE);

        // The default covers any status not tested below, so status 4 keeps the answered tag; 0 is
        // unsent, 3 is to check, 1 and 2 are unanswered.
        int state = R.drawable.tag_answered;
        if (status == 0) {
            state = R.drawable.tag_un_send;
        } else if (status == 3) {
            state = R.drawable.tag_to_check;
        } else if (status == 1 || status == 2) {
            state = R.drawable.tag_un_answer;
        }
        helper.setImageResource(R.id.iv_state_item_total_question_answer, state);

        boolean isGoodQuestion = item.getAskTag() == 1;
        boolean isGoodAnswer = item.getAnswerTag() == 1;
        helper.setGone(R.id.iv_tag_good_question_item_total_question_answer, isGoodQuestion);
        helper.setGone(R.id.iv_tag_good_answer_item_total_question_answer, isGoodAnswer);
        helper.setGone(R.id.iv_thank_tag_item_total_question_answer, item.getThanksTag() == 1);
        // The highlighted top background is used when either mark is set; otherwise a transparent
        // color is set, so a reused holder does not keep the previous row's background.
        if (isGoodQuestion || isGoodAnswer) {
            helper.setBackgroundRes(R.id.cl_top_item_total_question_answer, R.drawable.shape_total_item_top_question_answer_background);
        } else {
            helper.setBackgroundColor(R.id.cl_top_item_total_question_answer, Utils.getColor(R.color.color_00000000));
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // 回收图片资源
        try {
            if (holder != null) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_thumbnail_item_total_question_answer);
                if (imageView != null) {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageResource(R.drawable.item_image_loading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewRecycled(holder);
    }

    public void setPagePosition(int pagePosition) {
        this.mPagePosition = pagePosition;
    }
}
