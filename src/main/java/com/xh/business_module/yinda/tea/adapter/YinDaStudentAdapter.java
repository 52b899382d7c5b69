/*
 * Backs a RecyclerView list of students grouped under letter headers, mixing LetterBean and
 * StudentBean rows. convert picks the layout by item type; for student rows it draws a status
 * label, an answered icon and a hand icon from the bean's status and hand flag. A shared mCanAsk
 * flag, switched by setCanAsk and setCanNotAsk, changes the ask label colour of every row at once,
 * and each switch rebinds the whole list. enableAsk finds one student by id, puts an online
 * student back in the ask state and reopens asking.
 */
package com.xh.business_module.yinda.tea.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.xh.business_module.R;
import com.xh.business_module.yinda.tea.data.LetterBean;
import com.xh.business_module.yinda.tea.data.StudentBean;
import com.xh.common.util.DrawableHelpers;

import java.util.List;

public class YinDaStudentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int ADAPTER_YIN_DA_NAME = 1;
    public static final int ADAPTER_YIN_DA_LETTER = 2;
    /**
     * Starts true and only affects rows in ASK_STATUS_ASK, whose label is green when true and pale
     * when false.
     */
    private boolean mCanAsk = true;


    public YinDaStudentAdapter(List<MultiItemEntity> data) {
        super(data);
        // Maps each value returned by getItemType to the row layout inflated for it.
        addItemType(ADAPTER_YIN_DA_LETTER, R.layout.tercher_yinda_letter_item);
        addItemType(ADAPTER_YIN_DA_NAME, R.layout.tercher_yinda_student_name_item);
    }

    /**
     * Redraws every row so the ask labels switch to the pale colour.
     */
    public void setCanNotAsk() {
        mCanAsk = false;
        notifyDataSetChanged();
    }


    public void setCanAsk() {
        mCanAsk = true;
        notifyDataSetChanged();
    }

    /**
     * 允许提问
     *
     * @param stuUserId
     */
    public void enableAsk(int stuUserId) {
        // Linear scan that stops at the first StudentBean whose id matches. When no row matches it
        // does nothing, not even a redraw. The int id is widened to long for the comparison.
        final List<MultiItemEntity> data = getData();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof StudentBean) {
                StudentBean studentBean = (StudentBean) multiItemEntity;
                if (stuUserId == studentBean.getStuUserId()) {
                    // An offline student keeps status OUT_LINE and its hand flag; only the shared
                    // flag is reopened.
                    if (studentBean.isOutLine()) {
                        setCanAsk();
                        return;
                    }
                    // Clears the raised hand and sets the status back to ASK_STATUS_ASK before
                    // setCanAsk redraws the list.
                    studentBean.setHand(false);
                    studentBean.resetStatusToNormal();
                    setCanAsk();
                    return;
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any type other than the letter type is treated as a student row and cast to StudentBean.
        switch (item.getItemType()) {
            case ADAPTER_YIN_DA_LETTER:
                LetterBean letterBean = (LetterBean) item;
                helper.setText(R.id.tv_letter, String.valueOf(letterBean.getLetter()));
                TextView letterTv = helper.getView(R.id.tv_letter);
                // Gives the header a left-to-right gradient between the two colours.
                letterTv.setBackground(DrawableHelpers.gradientLR(R.color.color_3dffffff, R.color.color_00ffffff, 0, mContext));
                break;
            default:
                View nameLayout = helper.getView(R.id.rl_student_item_name);
                // Re-enabled on every bind because OUT_LINE disables it and row views are
                // recycled.
                nameLayout.setEnabled(true);
                // Both the status label and the name area report clicks through the adapter's
                // child click listener.
                helper.addOnClickListener(R.id.tv_status);
                helper.addOnClickListener(R.id.rl_student_item_name);
                StudentBean studentBean = (StudentBean) item;
                helper.setText(R.id.tv_student_name, studentBean.getNameChinese());
                // Statuses with no case here (7, 9 and any other) hide the status label and the
                // answered icon, so a recycled row does not keep what it last showed.
                switch (studentBean.getStatus()) {
                    case StudentBean.ASK_STATUS_ASK:
                        if (mCanAsk) {
                            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_22A565));
                        } else {
                            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_c0ffffff));
                        }
                        helper.setText(R.id.tv_status, R.string.yin_da_ask);
                        helper.setVisible(R.id.tv_status, true);
                        helper.setVisible(R.id.iv_answered, false);
                        helper.setVisible(R.id.iv_student_hand, false);
                        break;
                    case StudentBean.ASK_STATUS_AWAITING_ACKNOWLEDGEMENT:
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_ffffff));
                        helper.setText(R.id.tv_status, R.string.yin_da_awaiting_ack);
                        helper.setVisible(R.id.tv_status, true);
                        helper.setVisible(R.id.iv_answered, false);
                        break;
                    case StudentBean.ASK_STATUS_ABANDON_ACKNOWLEDGEMENT:
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_ffffff));
                        helper.setText(R.id.tv_status, R.string.yin_da_abandon_ack);
                        helper.setVisible(R.id.tv_status, true);
                        helper.setVisible(R.id.iv_answered, false);
                        break;
                    case StudentBean.ASK_STATUS_INVALID_ACKNOWLEDGEMENT:
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_ffffff));
                        helper.setText(R.id.tv_status, R.string.yin_da_invalid_ack);
                        helper.setVisible(R.id.tv_status, true);
                        helper.setVisible(R.id.iv_answered, false);
                        break;
                    case StudentBean.ASK_STATUS_ACKNOWLEDGEMENT:
                    case StudentBean.ASK_STATUS_CONFIRMING:
                        helper.setVisible(R.id.tv_status, false);
                        helper.setVisible(R.id.iv_answered, true);
                        break;
                    case StudentBean.OUT_LINE:
                        nameLayout.setEnabled(false);
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_ffffff));
                        helper.setVisible(R.id.tv_status, true);
                        helper.setVisible(R.id.iv_answered, false);
                        helper.setText(R.id.tv_status, R.string.out_line);
                        break;
                    default:
                        helper.setVisible(R.id.tv_status, false);
                        helper.setVisible(R.id.iv_answered, false);
                        break;
                }
                // Runs after the status switch, so the hand icon always follows isHand, even in
                // the ask state where the case above hid it first.
                if (studentBean.isHand()) {
                    helper.setVisible(R.id.iv_student_hand, true);
                } else {
                    helper.setVisible(R.id.iv_student_hand, false);
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes the letter type to FullSpanUtil so header rows span the full width in grid
        // layouts.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, ADAPTER_YIN_DA_LETTER);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Applies the same full-span rule to each holder as it is attached, which covers staggered
        // layouts.
        FullSpanUtil.onViewAttachedToWindow(holder, this, ADAPTER_YIN_DA_LETTER);
    }
}
