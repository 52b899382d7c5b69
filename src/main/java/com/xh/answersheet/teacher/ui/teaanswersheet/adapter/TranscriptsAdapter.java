/*
 * Fills one transcript row per student with a one-based row number, the student's name and the
 * score. The score and the darker name colour appear only when the student has handed in and
 * correction is complete; otherwise the score reads "-" and the name is greyed.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.common.util.Utils;

public class TranscriptsAdapter extends BaseQuickAdapter<TranscriptsResBean.TranscriptsBean, BaseViewHolder> {
    public TranscriptsAdapter() {
        super(R.layout.item_transcripts_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TranscriptsResBean.TranscriptsBean item) {
        boolean isFinish = item.isHandIn() && item.isCorrectComplete();
        // The row number comes from the holder's layout position plus one, so the first row shows
        // 1.
        helper.setText(R.id.item_tv_num, String.valueOf(helper.getLayoutPosition() + 1))
                .setText(R.id.item_tv_name, item.getStudentName())
                .setText(R.id.item_tv_score, isFinish ? AnswerSheetUtils.format(item.getMark()) : "-")
                .setTextColor(R.id.item_tv_name, Utils.getColor(isFinish ? R.color.color_666666 : R.color.color_B2B2B2));
    }
}
