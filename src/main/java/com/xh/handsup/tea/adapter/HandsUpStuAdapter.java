/*
 * Backs the teacher's list of students who raised hands. addCallStuInfo moves a student to the
 * front, removing any earlier entry with the same id, and removeCallStu drops a student by id.
 * Both report the new size to IStuItemListener and refresh the selected flag on each visible row.
 * currentStuHandsUpBean marks the student who is connected now: while it is set, the other rows
 * are dimmed and disabled and taps are ignored. clear() empties both the data and this selection.
 */
package com.xh.handsup.tea.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.handsup.bean.TutorStuHandsUpBean;
import com.xh.handsup_module.R;

/**
 * desc: 举手学生列表
 */
public class HandsUpStuAdapter extends BaseQuickAdapter<TutorStuHandsUpBean, BaseViewHolder> {
    private static final int SMALL_TEXT_SIZE_LIMIT = 3;
    private static final int MAX_NAME_LENGTH = 4;
    /**
     * Compared by reference in convert, so it must be the same instance that the list holds.
     */
    private TutorStuHandsUpBean currentStuHandsUpBean;
    private IStuItemListener stuItemListener;
    /**
     * Set to true when a student is added to an empty list; the next convert uses it up to show
     * the progress animation once.
     */
    private boolean isFirstItem = true;

    public HandsUpStuAdapter() {
        super(R.layout.item_stu_hands_up_list);
    }

    private void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public TutorStuHandsUpBean getCurrentStuHandsUpBean() {
        return currentStuHandsUpBean;
    }

    public void setCurrentStuHandsUpBean(TutorStuHandsUpBean currentStuHandsUpBean) {
        this.currentStuHandsUpBean = currentStuHandsUpBean;
    }

    public void setStuItemListener(IStuItemListener stuItemListener) {
        this.stuItemListener = stuItemListener;
    }

    /**
     * 清除子条目集合
     */
    public void clear() {
        setNewData(null);
        // 清除当前选中的学生
        setCurrentStuHandsUpBean(null);
    }

    /**
     * 添加呼叫的学生
     */
    public void addCallStuInfo(TutorStuHandsUpBean stuInfo) {
        int itemCount = mData.size();
        setFirstItem(itemCount == 0);
        if (itemCount > 0) {
            int index = -1;
            // The scan stops at the first match, so at most one earlier entry is removed.
            for (int i = 0; i < itemCount; i++) {
                // 之前有相同id的从新排序到第一个
                if (mData.get(i).getStuId() == stuInfo.getStuId()) {
                    HLog.d(TAG, "已包含该学生： stuId: " + stuInfo.getStuId());
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mData.remove(index);
                notifyItemRemoved(index);
            }
        }
        // For example, with [A, B, C], adding B again gives [B, A, C].
        addData(0, stuInfo);
        if (stuItemListener != null) {
            stuItemListener.onItemSizeChange(getData().size());
        }
        refreshScrollEnable();
    }

    private void refreshScrollEnable() {
        RecyclerView rv = getRecyclerView();
        boolean hasOnConnecting = hasOnConnecting();
        // Only rows that are attached now are updated; rows bound later get the same status in
        // convert.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            BaseViewHolder viewHolder = (BaseViewHolder) rv.getChildViewHolder(rv.getChildAt(i));
            viewHolder.getAdapterPosition();
            updateItemViewStatus(viewHolder, hasOnConnecting);
        }
    }

    private void updateItemViewStatus(BaseViewHolder helper, boolean isOnConnecting) {
        // 有学生在连麦中或者举手学生列表数量为 0 禁止滚动，数量 > 5 开启滚动
        helper.itemView.setSelected(getData().size() > 5 && !isOnConnecting);
    }

    private boolean hasOnConnecting() {
        return currentStuHandsUpBean != null;
    }

    /**
     * 删除呼叫的学生
     */
    public void removeCallStu(int stuId) {
        // If the id is not found, the list is unchanged, but the size is still reported and the
        // rows are refreshed.
        int itemCount = mData.size();
        if (itemCount > 0) {
            int index = -1;
            for (int i = 0; i < itemCount; i++) {
                if (mData.get(i).getStuId() == stuId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mData.remove(index);
                notifyItemRemoved(index);
            }
        }
        if (stuItemListener != null) {
            stuItemListener.onItemSizeChange(getData().size());
        }
        refreshScrollEnable();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TutorStuHandsUpBean item) {
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        if (isFirstItem) {
            setFirstItem(false);
            progressBar.setVisibility(View.VISIBLE);
            // 创建一个数值发生器
            ValueAnimator fadeAnim = ObjectAnimator.ofFloat(0f, 100);
            fadeAnim.setDuration(200);
            fadeAnim.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                progressBar.setProgress(value.intValue());
                if (value.intValue() == 100) {
                    progressBar.setProgress(0);
                }
            });
            fadeAnim.start();
        } else {
            progressBar.setVisibility(View.GONE);
        }
        updateItemViewStatus(helper, hasOnConnecting());

        TextView tvStuName = helper.getView(R.id.tv_stu_name);
        String stuName = item.getStuName();
        // A 5-character name shows its first 4 characters, which is more than 3, so it gets dp_16;
        // a 3-character name keeps dp_20.
        if (stuName.length() > MAX_NAME_LENGTH) {
            stuName = stuName.substring(0, MAX_NAME_LENGTH);
        }
        boolean isTooLong = stuName.length() > SMALL_TEXT_SIZE_LIMIT;
        tvStuName.setText(stuName);
        tvStuName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) tvStuName.getResources().getDimensionPixelSize(isTooLong ? R.dimen.dp_16 : R.dimen.dp_20));

        // 当前正在通麦的则禁用点击事件，显示变透明
        boolean isCurrentConnected = currentStuHandsUpBean == item;
        // With A connected, B's row is disabled and drawn at 12% opacity, while A's row stays
        // enabled and shows the connecting label instead of the name and call icon.
        helper.itemView.setEnabled(hasOnConnecting() && !isCurrentConnected ? false : true);
        helper.itemView.setAlpha(hasOnConnecting() && !isCurrentConnected ? 0.12f : 1.0f);
        // 通麦中/呼叫切换显示
        helper.getView(R.id.tv_connecting).setVisibility(isCurrentConnected ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_call).setVisibility(isCurrentConnected ? View.GONE : View.VISIBLE);
        tvStuName.setVisibility(isCurrentConnected ? View.GONE : View.VISIBLE);
        helper.itemView.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // While any student is connected, taps do nothing, including taps on the connected
            // row.
            if (hasOnConnecting()) {
                return;
            }
            if (stuItemListener != null) {
                stuItemListener.onClick(item);
            }
            // A full rebind makes every row read currentStuHandsUpBean again after the listener
            // has run.
            this.notifyDataSetChanged();
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * desc: 点击学生listener
     */
    public interface IStuItemListener {
        /**
         * 点击Item item
         *
         * @param tutorStuHandsUpBean item
         */
        void onClick(TutorStuHandsUpBean tutorStuHandsUpBean);

        /**
         * Item数量改变
         *
         * @param size
         */
        void onItemSizeChange(int size);
    }
}
