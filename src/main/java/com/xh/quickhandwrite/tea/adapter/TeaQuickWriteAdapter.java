/*
 * Binds QuickWriteDetail items to the teacher-side grid layout. Unselected items show the
 * thumbnail, loaded with Glide, plus a star icon when marked. The selected item hides the
 * thumbnail and instead shows star and conversation controls whose state depends on isPause, the
 * call flag and the marked flag. Taps on both controls are reported through BaseQuickAdapter's
 * child-click listener, and the conversation control is hidden in every case when the permission
 * checked at construction is missing.
 */
package com.xh.quickhandwrite.tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.authority.AppPermissionManager;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.tea.ui.widget.DrawableTextView;
import com.xh.quickwrite.R;

public class TeaQuickWriteAdapter extends BaseQuickAdapter<QuickWriteDetail, BaseViewHolder> {
    boolean isPause = false;
    private boolean hasPermission;

    public TeaQuickWriteAdapter() {
        super(R.layout.tutor_quick_write_item);
        // The permission is read once here, so a later change is only seen by a newly created
        // adapter.
        hasPermission = AppPermissionManager.getInstance().hasPermission(19);
        HLog.d("TeaQuickWriteAdapter", " 讲解权限:hasPermission :  " + hasPermission);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickWriteDetail item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        TextView tvName = helper.getView(R.id.tvNameBottom);
        ImageView ivStar = helper.getView(R.id.iv_star_center);
        DrawableTextView dtvSetAsStar = helper.getView(R.id.dtv_set_as_star);
        DrawableTextView dtvConversation = helper.getView(R.id.dtv_conversation);
        tvName.setText(item.getStudentName());
        helper.addOnClickListener(R.id.dtv_set_as_star);
        helper.addOnClickListener(R.id.dtv_conversation);
        if (item.isSelected()) {
            //选中时
            ivStar.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the thumbnail's space in the layout.
            ivImage.setVisibility(View.INVISIBLE);
            helper.itemView.setSelected(true);
            dtvConversation.setSelected(false);
            // When isPause is true, an item in a call shows a calling icon in place of the
            // conversation control, and the star control appears only as a disabled, selected
            // indicator for marked items.
            if (isPause) {
                if (item.isCall()) {
                    dtvConversation.setVisibility(View.GONE);
                    ivStar.setVisibility(View.VISIBLE);
                    ivStar.setImageResource(R.drawable.ic_phone_calling);
                } else {
                    dtvConversation.setVisibility(View.VISIBLE);

                }
                if (item.isMarked()) {
                    dtvSetAsStar.setVisibility(View.VISIBLE);
                    dtvSetAsStar.setEnabled(false);
                    dtvSetAsStar.setSelected(true);
                } else {
                    dtvSetAsStar.setVisibility(View.GONE);
                }

            } else {
                // Otherwise the star control is tappable, and its text and selected state switch
                // between the marked and unmarked forms.
                dtvConversation.setVisibility(View.GONE);
                dtvSetAsStar.setVisibility(View.VISIBLE);
                dtvSetAsStar.setEnabled(true);
                if (item.isMarked()) {
                    dtvSetAsStar.setText("已星标");
                    dtvSetAsStar.setSelected(true);
                } else {
                    dtvSetAsStar.setText("设为星标");
                    dtvSetAsStar.setSelected(false);
                }
            }
        } else {
            //未选中时
            helper.itemView.setSelected(false);
            ivStar.setVisibility(View.VISIBLE);
            if (item.isMarked()) {
                ivStar.setImageResource(R.drawable.ic_star_enable);
            } else {
                ivStar.setImageDrawable(null);
            }
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(Utils.getContext()).load(item.getThumbnailUrl()).into(ivImage);
            dtvSetAsStar.setVisibility(View.GONE);
            dtvConversation.setVisibility(View.GONE);
        }
        if (!hasPermission) {
            dtvConversation.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the negation of the argument, so setPause(false) sets isPause to true, then rebinds
     * every row.
     */
    public void setPause(boolean pause) {
        this.isPause = !pause;
        notifyDataSetChanged();
    }
}
