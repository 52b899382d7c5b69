/*
 * Binds MicroCourseBean items to list rows. Each row's icons, colors and visible controls come
 * from the bean's integer status (0 to 6), and its duration is shown as m:ss. The drag callback
 * calls onMove and onMoveCompleted, which reorder the backing list and pass the events on to an
 * OnMoveListener. setAllStatus and setCountDownSec change state without redrawing, so a notify
 * call has to follow them. A rebind that carries a payload refreshes only the time text.
 */
package com.xh.microrecord.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.microrecord.R;
import com.xh.microrecord.bean.MicroCourseBean;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MicroRecordListAdapter extends BaseQuickAdapter<MicroCourseBean, BaseViewHolder> {

    /**
     * The m:ss pattern has no hour field, and a numeric duration is read as milliseconds. So 75000
     * gives 1:15, and 3661000 also gives 1:01 because the hour is dropped.
     */
    private SimpleDateFormat simpleDateFormat;

    public MicroRecordListAdapter() {
        super(R.layout.item_micro_record_list);
        simpleDateFormat = new SimpleDateFormat("m:ss", Locale.CHINA);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroCourseBean item) {
        FrameLayout rootView = helper.getView(R.id.fl_item_root);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        // Only the first row gets a 4dp top margin. Other rows reset it to 0 because a recycled
        // view may still carry the first row's margin.
        if (helper.getAdapterPosition() == 0) {
            layoutParams.topMargin = DensityUtil.dp2px(4);
        } else {
            layoutParams.topMargin = 0;
        }
        rootView.setLayoutParams(layoutParams);

        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        String time;
        // Status 6 replaces the time with a fixed label at the smaller dp_15 size, and every other
        // status shows the formatted duration at dp_21. Both branches set the size because
        // recycled views keep the last one.
        if (item.getStatus() == 6) {
            time = "暂停中";
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dp_15));
        } else {
            time = simpleDateFormat.format(item.getDuration());
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dp_21));
        }
        tvTime.setText(time);

        TextView tvIndex = helper.getView(R.id.tv_index);
        tvIndex.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        // The bean's index is 0-based and the row shows it 1-based, so index 0 reads as 1.
        helper.setText(R.id.tv_index, String.valueOf(item.getIndex() + 1));

        // In BaseViewHolder, setVisible switches between VISIBLE and INVISIBLE, while setGone(id,
        // true) makes a view VISIBLE and false makes it GONE. Every case sets the same group of
        // views because holders are recycled. A status outside 0 to 6 matches no case, so the row
        // keeps the styling it last had.
        switch (item.getStatus()) {
            case 0:
                helper.setAlpha(R.id.fl_background, 1f);
                helper.setTextColor(R.id.tv_time, Color.WHITE);
                helper.setImageResource(R.id.iv_status, R.drawable.icon_record_normal_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_normal);

                helper.setVisible(R.id.ll_normal, true);
                helper.setVisible(R.id.tv_drag, false);
                helper.setGone(R.id.iv_right, false);
                helper.setGone(R.id.ll_countDown, false);
                helper.setGone(R.id.tv_index, true);
                break;
            // Same as status 0, except the background is drawn at 30% opacity.
            case 1:
                helper.setAlpha(R.id.fl_background, 0.3f);
                helper.setTextColor(R.id.tv_time, Color.WHITE);
                helper.setImageResource(R.id.iv_status, R.drawable.icon_record_normal_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_normal);

                helper.setVisible(R.id.ll_normal, true);
                helper.setVisible(R.id.tv_drag, false);
                helper.setGone(R.id.iv_right, false);
                helper.setGone(R.id.ll_countDown, false);
                helper.setGone(R.id.tv_index, true);
                break;
            // Shows the dark background and the drag label instead of the normal content. iv_right
            // gets a delete icon and is routed to the adapter's child-click listener.
            // MicroRecordItemDragCallback gives a row picked up for dragging this same look.
            case 2:
                helper.setAlpha(R.id.fl_background, 1f);
                helper.setTextColor(R.id.tv_time, Color.WHITE);
                helper.setImageResource(R.id.iv_status, R.drawable.icon_record_normal_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_dark);

                helper.addOnClickListener(R.id.iv_right);

                helper.setVisible(R.id.ll_normal, false);
                helper.setVisible(R.id.tv_drag, true);
                helper.setGone(R.id.iv_right, true);
                helper.setImageResource(R.id.iv_right, R.drawable.icon_delete_circle_micro_record);
                helper.setGone(R.id.ll_countDown, false);
                helper.setGone(R.id.tv_index, true);
                break;
            // Statuses 3 and 6 differ only in the status icon. Both hide iv_right, and both show
            // the countdown box only while mCountDownSec is above 0: a value of 3 shows "3", and 0
            // hides the box.
            case 3:
                helper.setAlpha(R.id.fl_background, 1f);
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.white));
                helper.setImageResource(R.id.iv_status, R.drawable.icon_record_on_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_dark);

                helper.setVisible(R.id.ll_normal, true);
                helper.setVisible(R.id.tv_drag, false);
                helper.setGone(R.id.iv_right, false);
                helper.setGone(R.id.tv_index, false);
                if (mCountDownSec > 0) {
                    TextView countDown = helper.getView(R.id.tv_count_down);
                    countDown.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
                    countDown.setText(String.valueOf(mCountDownSec));
                    helper.setGone(R.id.ll_countDown, true);
                } else {
                    helper.setGone(R.id.ll_countDown, false);
                }
                break;
            // Statuses 4 and 5 differ only in the status icon. Both show iv_right with the quit
            // icon and route its clicks to the child-click listener.
            case 4:
                helper.setAlpha(R.id.fl_background, 1f);
                helper.setTextColor(R.id.tv_time, Color.WHITE);
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.white));
                helper.setImageResource(R.id.iv_status, R.drawable.icon_play_green_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_dark);

                helper.setVisible(R.id.ll_normal, true);
                helper.addOnClickListener(R.id.iv_right);
                helper.setVisible(R.id.tv_drag, false);
                helper.setGone(R.id.iv_right, true);
                helper.setImageResource(R.id.iv_right, R.drawable.icon_quit_micro_record);
                helper.setGone(R.id.ll_countDown, false);
                helper.setGone(R.id.tv_index, false);
                break;
            case 5:
                helper.setAlpha(R.id.fl_background, 1f);
                helper.setTextColor(R.id.tv_time, Color.WHITE);
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.white));
                helper.setImageResource(R.id.iv_status, R.drawable.icon_stop_green_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_dark);

                // Only status 5 also forces fl_background to be visible.
                helper.setVisible(R.id.fl_background, true);
                helper.setVisible(R.id.ll_normal, true);
                helper.addOnClickListener(R.id.iv_right);
                helper.setVisible(R.id.tv_drag, false);
                helper.setGone(R.id.iv_right, true);
                helper.setImageResource(R.id.iv_right, R.drawable.icon_quit_micro_record);
                helper.setGone(R.id.ll_countDown, false);
                helper.setGone(R.id.tv_index, false);
                break;
            case 6:
                helper.setAlpha(R.id.fl_background, 1f);
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.white));
                helper.setImageResource(R.id.iv_status, R.drawable.icon_record_off_micro_record);
                helper.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_dark);

                helper.setVisible(R.id.ll_normal, true);
                helper.setVisible(R.id.tv_drag, false);
                helper.setGone(R.id.iv_right, false);
                helper.setGone(R.id.tv_index, false);
                if (mCountDownSec > 0) {
                    TextView countDown = helper.getView(R.id.tv_count_down);
                    countDown.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
                    countDown.setText(String.valueOf(mCountDownSec));
                    helper.setGone(R.id.ll_countDown, true);
                } else {
                    helper.setGone(R.id.ll_countDown, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Changes the beans only. Rows keep their old look until the caller notifies the adapter.
     */
    public void setAllStatus(int status) {
        for (MicroCourseBean courseBean : getData()) {
            courseBean.setStatus(status);
        }
    }

    private OnMoveListener mOnMoveListener;

    /**
     * Each bean takes the index of the slot it moves into before the two list entries are swapped.
     * Dragging from 2 to 3 leaves the bean now at 3 with index 3 and the bean at 2 with index 2.
     * notifyItemMoved animates the move without rebinding, so the shown numbers stay as they were
     * until a later rebind.
     */
    void onMove(int fromPosition, int toPosition) {
        getData().get(fromPosition).setIndex(toPosition);
        getData().get(toPosition).setIndex(fromPosition);
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mOnMoveListener != null) {
            mOnMoveListener.onMoved();
        }
    }

    /**
     * Passes on the dragged row's final adapter position, which the callback's clearView reports
     * once the drag ends.
     */
    void onMoveCompleted(int toPosition) {
        if (mOnMoveListener != null) {
            mOnMoveListener.onMoveCompleted(toPosition);
        }
    }

    /**
     * With a payload, only the duration text is refreshed.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload takes the short path, whatever it holds. An empty list falls back
        // to the full bind through convert.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            // Status is not checked here, so the duration is written even for a status 6 row. Text
            // size, colors and icons stay as they were at the last full bind.
            TextView tvTime = holder.getView(R.id.tv_time);
            String time = simpleDateFormat.format(getData().get(position).getDuration());
            tvTime.setText(time);
        }
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    public interface OnMoveListener {
        void onMoved();

        void onMoveCompleted(int toPosition);
    }

    /**
     * Read only by the status 3 and 6 cases, where a value of 0 or below hides the countdown box.
     */
    private int mCountDownSec;

    /**
     * Takes effect at the next bind of a status 3 or 6 row, since nothing is refreshed here.
     */
    public void setCountDownSec(int countDownSec) {
        mCountDownSec = countDownSec;
    }
}
