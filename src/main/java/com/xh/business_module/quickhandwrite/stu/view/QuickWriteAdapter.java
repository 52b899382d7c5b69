/*
 * Binds each QuickWriteDetail to one list cell. Glide loads the thumbnail into it. The item's
 * selected flag chooses between a bottom name bar and a centered cover overlay, and its marked
 * flag decides whether the star shows.
 */
package com.xh.business_module.quickhandwrite.stu.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.common.util.Utils;

public class QuickWriteAdapter extends BaseQuickAdapter<QuickWriteDetail, BaseViewHolder> {

    public QuickWriteAdapter() {
        super(R.layout.quick_write_stu_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, QuickWriteDetail item) {
        ImageView imageView = helper.getView(R.id.ivImage);
        View llBottom = helper.getView(R.id.llBottom);
        TextView tvNameBottom = helper.getView(R.id.tvNameBottom);
        ImageView ivStar = helper.getView(R.id.ivStarBottom);        //点评星

        View llCover = helper.getView(R.id.llCover);
        TextView tvNameCenter = helper.getView(R.id.tvNameCenter);

        Glide.with(Utils.getContext()).load(item.getThumbnailUrl()).into(imageView);
        // Both branches set the background and both containers, because recycled cells keep the
        // last item's visibility. A selected item gets a transparent image background and the
        // cover instead of the bottom bar.
        if(item.isSelected()){
            imageView.setBackgroundColor(Color.TRANSPARENT);
            llBottom.setVisibility(View.GONE);
            llCover.setVisibility(View.VISIBLE);
        }else {
            imageView.setBackgroundColor(Color.WHITE);
            llBottom.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.GONE);
        }
        // The star follows isMarked on every bind, so a recycled cell never shows a stale star.
        if (item.isMarked()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }

        // The name goes into both labels, so whichever container is visible shows it.
        tvNameBottom.setText(item.getStudentName());
        tvNameCenter.setText(item.getStudentName());
    }


}
