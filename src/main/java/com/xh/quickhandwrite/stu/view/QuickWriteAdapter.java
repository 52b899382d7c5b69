/*
 * Binds each QuickWriteDetail to the student-side grid item layout: the thumbnail loads into
 * ivImage through SmartGlideUtil, the selection flag sets the selected state of both the image and
 * the row, the marked flag shows or hides the star, and the student name fills the bottom label.
 */
package com.xh.quickhandwrite.stu.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.log.HLog;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickwrite.R;

public class QuickWriteAdapter extends BaseQuickAdapter<QuickWriteDetail, BaseViewHolder> {

    public QuickWriteAdapter() {
        super(R.layout.tutor_quick_write_stu_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickWriteDetail item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        TextView tvName = helper.getView(R.id.tvNameBottom);
        ImageView ivStar = helper.getView(R.id.ivStarBottom);

        // Clears the background before the load starts so a recycled holder does not keep the
        // previous item's drawable; the load callbacks set it again on both success and failure.
        ivImage.setBackground(null);
        SmartGlideUtil.getInstance().loadImage(item.getThumbnailUrl(), new ILoadResultObserver() {
            @Override
            public void onLoadFailed(String errorMsg) {
                ivImage.setBackgroundResource(R.drawable.selector_quick_write_item_iv);
                HLog.e("QuickWriteAdapter", "quickwrite stu adapter image load fail:" + errorMsg);
            }

            @Override
            public void onLoadSuccess(Bitmap resource, Object... extras) {
                ivImage.setBackgroundResource(R.drawable.selector_quick_write_item_iv);
            }
        }, ivImage);

        // Both branches set the state explicitly because holders are reused, so a stale selected
        // or visible state would otherwise carry over from another item.
        if (item.isSelected()) {
            ivImage.setSelected(true);
            helper.itemView.setSelected(true);
        } else {
            ivImage.setSelected(false);
            helper.itemView.setSelected(false);
        }
        if (item.isMarked()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }
        tvName.setText(item.getStudentName());
    }
}
