/*
 * Backs a list of students calling a tutor; each row shows a name and a wobbling call icon, and
 * taps on the icon go to OnCallStuItemClickListener. addCallStuInfo appends a student after
 * removing any earlier entry with the same id, and removeCallStu drops a student by id. Each icon
 * keeps its rotation animator in its own tag under R.id.call_stu_iv, so binding, attaching and
 * detaching can find it. Binding and attaching restart the animator, and detaching cancels it.
 */
package com.xh.handsup.tea.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.handsup.bean.TutorStuHandsUpBean;
import com.xh.handsup_module.R;

import frame.view.alpha.AlphaImageView;

public class TutorHandsUpStuAdapter extends BaseQuickAdapter<TutorStuHandsUpBean, BaseViewHolder> {
    private OnCallStuItemClickListener mOnCallStuItemClickListener;

    public TutorHandsUpStuAdapter() {
        super(R.layout.hand_up_stu_item_layout);
    }

    public void setOnCallStuItemClickListener(OnCallStuItemClickListener onCallStuItemClickListener) {
        mOnCallStuItemClickListener = onCallStuItemClickListener;
    }

    /**
     * 清除子条目集合
     */
    public void clear() {
        setNewData(null);
    }

    /**
     * 添加呼叫的学生
     */
    public void addCallStuInfo(TutorStuHandsUpBean stuInfo) {
        int arrSize = mData.size();
        if(arrSize > 0){
            int index = -1;
            // The scan stops at the first match, so at most one earlier entry is removed.
            for (int i = 0; i < arrSize; i++) {
                if(mData.get(i).getStuId() == stuInfo.getStuId()){
                    HLog.d(TAG, "已包含该学生： stuId: " + stuInfo.getStuId());
                    index = i;
                    break;
                }
            }
            if(index != -1){
                mData.remove(index);
                notifyItemRemoved(index);
            }
        }
        // New entries go to the end; for example, with [A, B, C], adding A again gives [B, C, A].
        addData(stuInfo);
    }

    /**
     * 删除呼叫的学生
     */
    public void removeCallStu(int stuId) {
       int arrSize = mData.size();
       if(arrSize > 0){
           int index = -1;
           // An id that is not found leaves the list unchanged.
           for(int i = 0; i < arrSize; i++){
               if(mData.get(i).getStuId() == stuId){
                   index = i;
                   break;
               }
           }
           if(index != -1){
               mData.remove(index);
               notifyItemRemoved(index);
           }
       }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TutorStuHandsUpBean item) {
        TextView callStuNameTv = helper.getView(R.id.call_stu_name_tv);
        AlphaImageView callStuIv = helper.getView(R.id.call_stu_iv);
        // startAnim cancels the ObjectAnimator started by an earlier bind before starting a new one,
        // so a recycled view keeps a single rotation animator.
        callStuIv.clearAnimation();
        startAnim(callStuIv);
        callStuNameTv.setText(item.getStuName());
        callStuIv.setOnClickListener(v -> {
            // Repeated taps caught by the quick-click guard never reach the listener.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnCallStuItemClickListener != null) {
                mOnCallStuItemClickListener.onClick(item);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ImageView iv = holder.getView(R.id.call_stu_iv);
        if (iv != null) {
            // Reattaching a row whose animator was cancelled on detach starts a new one; startAnim
            // cancels any animator still stored in the tag first.
            startAnim(iv);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // clearAnimation stops only view Animations, not property animators, so the ObjectAnimator
        // in the tag is cancelled separately.
        holder.itemView.clearAnimation();
        ImageView iv = holder.getView(R.id.call_stu_iv);
        if (iv != null && iv.getTag(R.id.call_stu_iv) instanceof ObjectAnimator) {
            ((ObjectAnimator) iv.getTag(R.id.call_stu_iv)).cancel();
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void startAnim(ImageView iv) {
        Object previous = iv.getTag(R.id.call_stu_iv);
        if (previous instanceof ObjectAnimator) {
            ((ObjectAnimator) previous).cancel();
        }
        // Rotates the icon from -5 to 5 and back to -5 degrees, reversing and repeating until it
        // is cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "rotation", -5f, 5f, -5f);
        // The animator is stored before it starts, so later calls can find it and cancel it.
        iv.setTag(R.id.call_stu_iv, animator);
        animator.setDuration(200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * desc: 点击学生listener
     */
    public interface OnCallStuItemClickListener {
        /**
         * 点击Item item
         * @param tutorStuHandsUpBean item
         */
        void onClick(TutorStuHandsUpBean tutorStuHandsUpBean);
    }
}
