/*
 * Handles drag-to-reorder for the micro-record list. It decides which rows may be dragged, passes
 * each drag step and the end of the drag to MicroRecordListAdapter, and restyles a row when it is
 * picked up. mStatus is set from outside and gates dragging: 0 lets any row move, and any other
 * value limits dragging to rows whose own status is 2. Only vertical drags are allowed, and
 * swiping is disabled.
 */
package com.xh.microrecord.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.microrecord.R;
import com.xh.microrecord.bean.MicroCourseBean;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class MicroRecordItemDragCallback extends ItemTouchHelper.Callback {

    private static final String TAG = "MicroRecordItemDragCallback";

    /**
     * Read only by getMovementFlags. It defaults to 0, which lets every row be dragged.
     */
    private int mStatus;

    public interface OnStartDragListener {
        void onStartDrag(int position);
    }

    private MicroRecordListAdapter mAdapter;
    private OnStartDragListener mListener;

    public MicroRecordItemDragCallback(MicroRecordListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The status check reads the beans of the adapter attached to the RecyclerView, not
        // mAdapter.
        MicroRecordListAdapter adapter = (MicroRecordListAdapter) recyclerView.getAdapter();

        boolean canDrag = mStatus == 0 || adapter.getData().get(viewHolder.getAdapterPosition()).getStatus() == 2;
        int dragFlags = canDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        // The swipe flags are 0, so the helper never starts a swipe and onSwiped stays empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        LogUtils.d(TAG, "onMove: " + viewHolder.getAdapterPosition() + " to " + target.getAdapterPosition());
        // The helper calls this as the dragged row passes each target row, so the adapter swaps
        // the rows one step at a time. Returning true tells it the move was applied.
        if (mAdapter != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
            mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs after the drag and its settle animation end, so the listener learns the position
        // where the row came to rest.
        super.clearView(recyclerView, viewHolder);
        LogUtils.d(TAG, "onMoveCompleted: " + viewHolder.getAdapterPosition());
        if (mAdapter != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
            mAdapter.onMoveCompleted(viewHolder.getAdapterPosition());
    }


    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper passes a holder when a drag starts and null when it ends. The restyle below
        // therefore happens only on pick-up, and only when a listener is set.
        if (viewHolder != null && mListener != null) {
            mListener.onStartDrag(viewHolder.getAdapterPosition());

            BaseViewHolder holder = (BaseViewHolder) viewHolder;

            // This mirrors the status 2 styling in MicroRecordListAdapter.convert, so a row
            // dragged while mStatus is 0 looks like a status 2 row.
            holder.setAlpha(R.id.fl_background, 1f);
            holder.setTextColor(R.id.tv_time, Color.WHITE);
            holder.setImageResource(R.id.iv_status, R.drawable.icon_record_normal_micro_record);
            holder.setBackgroundRes(R.id.fl_background, R.drawable.shape_micro_record_item_dark);

            holder.addOnClickListener(R.id.iv_right);

            holder.setVisible(R.id.ll_normal, false);
            holder.setVisible(R.id.tv_drag, true);
            holder.setGone(R.id.iv_right, true);
            holder.setImageResource(R.id.iv_right, R.drawable.icon_delete_circle_micro_record);
            holder.setGone(R.id.ll_countDown, false);
        }
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setOnStartDragListener(OnStartDragListener listener) {
        mListener = listener;
    }
}
