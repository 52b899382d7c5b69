/*
 * Binds each event of a class record to a grid cell: a background image loaded through Glide, a
 * position label, and a score badge whose state comes from the student's answers held in
 * mStuClassRecordDetail. convert runs once for each bound row. It calls getAnswer to find the
 * answer whose eventId matches the row's event, and getIndexStr for the label. The answer detail
 * can be swapped through the setter after construction, but the shown code does not refresh rows
 * that are already bound.
 */
package com.xh.business_module.classtrack.common;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.common.util.Utils;

import java.util.List;

public class TopicItemsAdapter extends BaseQuickAdapter<ClassRecordBean.Data.EventListBean, BaseViewHolder> {
    /**
     * May be null; while it is, convert sets only the image and the label and leaves both score
     * views as the layout or an earlier binding left them.
     */
    private StuClassRecordDetailBean.Data mStuClassRecordDetail;

    public TopicItemsAdapter(@Nullable List<ClassRecordBean.Data.EventListBean> data, StuClassRecordDetailBean.Data stuClassRecordDetail) {
        super(R.layout.adapter_topic_item, data);
        this.mStuClassRecordDetail = stuClassRecordDetail;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRecordBean.Data.EventListBean item) {
        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivNoScore = helper.getView(R.id.iv_no_score);
        TextView txtScore = helper.getView(R.id.txt_score);
        TextView txtIndex = helper.getView(R.id.txt_index);
        int index = helper.getLayoutPosition();
        // Requests a 240x180 dp decode, center-cropped, shows a thumbnail at a tenth of that size
        // first, and keeps the transformed result in Glide's disk cache.
        Glide.with(Utils.getContext())
                .load(item.getBackgroudImg())
                .override(Utils.getPixelsFromDp(240), Utils.getPixelsFromDp(180))
                .centerCrop()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivBg);
        txtIndex.setText(getIndexStr(index));
        if (mStuClassRecordDetail != null) {
            StuClassRecordDetailBean.Data.AnswersBean answer = getAnswer(item.getEventId());
            // Three states: no answer for this event hides both score views, status 0 shows only
            // the no-score icon, and every other status shows the score text.
            if (answer == null) {
                ivNoScore.setVisibility(View.GONE);
                txtScore.setVisibility(View.GONE);
            } else if (answer.getStatus() == 0) {//答题但未评分
                ivNoScore.setVisibility(View.VISIBLE);
                txtScore.setVisibility(View.GONE);
            } else {//答题并已评分
                ivNoScore.setVisibility(View.GONE);
                txtScore.setVisibility(View.VISIBLE);
                String scoreStr = answer.getScore() + "分";
                SpannableStringBuilder builder = new SpannableStringBuilder(scoreStr);
                // The size is in pixels and covers only the final character, the unit suffix; for
                // a score of 85 the text has length 3, so the span covers [2, 3).
                AbsoluteSizeSpan absoluteSizeSpanS = new AbsoluteSizeSpan(20);
                builder.setSpan(absoluteSizeSpanS, scoreStr.length() - 1, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtScore.setText(builder);
            }
        }
    }

    /**
     * Scans the whole answer list without breaking, so when several answers share the event id the
     * last one wins. It returns null when the detail, the list or a match is missing. eventId must
     * be non-null because equals is called on it.
     */
    private StuClassRecordDetailBean.Data.AnswersBean getAnswer(String eventId) {
        StuClassRecordDetailBean.Data.AnswersBean resultAnswer = null;
        if (mStuClassRecordDetail != null) {
            List<StuClassRecordDetailBean.Data.AnswersBean> answers = mStuClassRecordDetail.getAnswers();
            if (answers != null && answers.size() > 0) {
                for (StuClassRecordDetailBean.Data.AnswersBean answer : answers) {
                    if (eventId.equals(answer.getEventId())) {
                        resultAnswer = answer;
                    }
                }
            }
        }
        return resultAnswer;
    }

    private String getIndexStr(int index) {
        // Turns the zero-based layout position into a one-based label padded to two digits: 0
        // gives "01", 8 gives "09", 9 gives "10", and 99 gives "100".
        return index < 9 ? "0" + (index + 1) : "" + (index + 1);
    }

    public StuClassRecordDetailBean.Data getmStuClassRecordDetail() {
        return mStuClassRecordDetail;
    }

    /**
     * Only replaces the reference; rows already on screen keep their old score state until the
     * adapter rebinds them.
     */
    public void setmStuClassRecordDetail(StuClassRecordDetailBean.Data mStuClassRecordDetail) {
        this.mStuClassRecordDetail = mStuClassRecordDetail;
    }
}
