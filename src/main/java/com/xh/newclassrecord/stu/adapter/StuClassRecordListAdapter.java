/*
 * Binds each class record summary to one list row, showing its thumbnail, a not-answered mark, a
 * public eye icon, the score with its color, the quick type label and the publish count. Each
 * visible field is set on every bind because rows are reused. When a row is recycled, its Glide
 * request is cleared and a loading placeholder is shown.
 */
package com.xh.newclassrecord.stu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.classrecord_module.R;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;

import java.util.List;

/**
 * Title: 学生课堂记录列表
 */
public class StuClassRecordListAdapter extends BaseQuickAdapter<StuTotalRecordListResBean.ClassRecordDataBean, BaseViewHolder> {
    /**
     * Instantiates a new Stu class record list adapter.
     *
     * @param data the data
     */
    public StuClassRecordListAdapter(List<StuTotalRecordListResBean.ClassRecordDataBean> data) {
        // The public constructor fixes the row layout, so callers pass only the data list.
        this(R.layout.layout_item_stu_class_record_list, data);
    }
    private StuClassRecordListAdapter(int layoutResId, List<StuTotalRecordListResBean.ClassRecordDataBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper,  final StuTotalRecordListResBean.ClassRecordDataBean item) {
        //加载缩略图
        final ImageView imageView = helper.getView(R.id.iv_thumbnail_item_stu_total_class_record);
        // Load started here is cancelled in onViewRecycled when the row leaves the screen.
        SmartGlideUtil.getInstance().loadImageList(item.getBackgroudImgUrl(), imageView);
        //未参与时显示未作答标记
        helper.setGone(R.id.iv_without_answer_item_stu_total_class_record, !item.isParticipated());
        //是否对学生公开
        helper.setGone(R.id.iv_eye_item_stu_total_class_record, item.isPublicFlag());
        //设置item成绩，已阅分数为深灰色，未阅为灰色
        String scoreContent;
        int colorId;
        // A graded item shows its score through score_content in dark gray. An ungraded one shows
        // the un_score_content text in light gray, and both branches set the color so that a
        // reused row never keeps the old one.
        if (item.isGrade()) {
            scoreContent = Utils.getString(R.string.score_content, item.getScore());
            colorId = R.color.color_333333;
        } else {
            //未阅
            scoreContent = Utils.getString(R.string.un_score_content);
            colorId = R.color.color_999999;
        }
        final TextView scoreTv = helper.getView(R.id.tv_score_item_stu_total_class_record);
        scoreTv.setText(scoreContent);
        scoreTv.setTextColor(Utils.getColor(colorId));
        //整理快速类型，设置文字内容
        int contentId = 0;
        // Only types 0, 1 and 2 are mapped; any other type leaves contentId as 0, which then
        // shows an empty text.
        if (item.getEventType() == 0) {
            contentId = R.string.quick_answer;
        } else if (item.getEventType() == 1) {
            contentId = R.string.quick_write;
        } else if (item.getEventType() == 2) {
            contentId = R.string.quick_choice;
        }
        helper.setText(R.id.tv_quick_item_stu_total_class_record, contentId != 0 ? Utils.getString(contentId) : "");
        //设置公布次数,次数为0时不展示
        final TextView publicCountTV = helper.getView(R.id.tv_public_count_item_stu_total_class_record);
        // A count of 0 hides the view. A count of 3 fills public_count with 3 and sets VISIBLE,
        // which is needed again because a reused row may still be hidden from an earlier item.
        int publicCount = item.getPublicCount();
        if (publicCount == 0) {
            publicCountTV.setVisibility(View.GONE);
        } else {
            String publicCountContent = Utils.getString(R.string.public_count, publicCount);
            publicCountTV.setText(publicCountContent);
            publicCountTV.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Clearing the Glide target stops a pending load from landing on the reused view. The
        // placeholder then replaces the previous item's thumbnail.
        if (holder != null) {
            final ImageView iv =  holder.getView(R.id.iv_thumbnail_item_stu_total_class_record);
            if (iv != null) {
                Glide.with(iv).clear(iv);
                iv.setImageResource(R.drawable.item_image_loading);
            }
        }
        super.onViewRecycled(holder);
    }
}
