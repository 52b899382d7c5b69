/*
 * Binds a mixed list of student rows into a RecyclerView: present students with scores, one header
 * row for absent students carrying a count and an optional divider, and absent-student rows. A
 * single selection is tracked by adapter position. setItemChecked marks it and redraws the whole
 * list, and convert then paints the selected row darker. getCheckedPosition moves the selection
 * forward or back while skipping index 0 and the header row. getStuPosition turns the selected
 * adapter position into a score-list index by subtracting one or two leading rows.
 */
package com.xh.classrecord.common;

import android.graphics.Color;
import android.util.SparseArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.classrecord.common.bean.StuNoCome;
import com.xh.classrecord.common.bean.StuNoComeHint;
import com.xh.classrecord.common.bean.StuScoreInfo;
import com.xh.classrecord_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.List;

public class StuScoreInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View type numbers; each item's getItemType must return one of these, since the base adapter
     * picks the layout registered for that number.
     */
    public final static int TYPE_COME = 0;

    public final static int TYPE_NO_COME_HINT = 1;

    public final static int TYPE_NO_COME = 2;

    /**
     * -1 means nothing is selected; only setItemChecked changes it.
     */
    private int mLastCheckedPosition = -1;

    /**
     * Selection flags keyed by adapter position; setItemChecked sets the new position true and the
     * previous one false, so at most one entry is true.
     */
    private SparseArray<Boolean> mBooleanArray = new SparseArray<>();

    /**
     * Copied from the last hint row bound in convert, so it depends on binding having happened;
     * getStuPosition reads it.
     */
    private boolean isShowLine = false;


    public StuScoreInfoAdapter(List<MultiItemEntity> data) {
        super(data);
        // item类型对应类型
        addItemType(TYPE_COME, R.layout.item_stu_score);
        addItemType(TYPE_NO_COME_HINT, R.layout.item_stu_no_come_hint);
        addItemType(TYPE_NO_COME, R.layout.item_stu_no_come);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from the holder, so each cast below assumes the item's getItemType
        // agrees with its class; a mismatch throws ClassCastException.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case TYPE_COME:
                StuScoreInfo stuScoreInfo = (StuScoreInfo) item;
                TextView tvStuName = helper.getView(R.id.tvStuName);
                setStuDetail(tvStuName, helper.getView(R.id.tvStuScore), stuScoreInfo.getStuName(), stuScoreInfo.getScore(), stuScoreInfo.getStatus());
                // Present rows default to transparent, and setSelectBg replaces that when the
                // position is selected; it is set on every bind because views are recycled.
                setSelectBg(helper, Color.TRANSPARENT);
                break;
            case TYPE_NO_COME_HINT:
                StuNoComeHint stuNoComeHint = (StuNoComeHint) item;
                TextView tvStuCount = helper.getView(R.id.tvStuCount);
                tvStuCount.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
                helper.setText(R.id.tvStuCount, stuNoComeHint.getCount());
                isShowLine = stuNoComeHint.isShowLine();
                // In this adapter library setGone's flag means visible, so the divider shows when
                // isShowLine is true.
                helper.setGone(R.id.vv_line, stuNoComeHint.isShowLine());
                break;
            case TYPE_NO_COME:
                StuNoCome stuNoCome = (StuNoCome) item;
                TextView tvNoComeName = helper.getView(R.id.tv_no_come_name);
                setStuDetail(tvNoComeName, helper.getView(R.id.tvStuScore), stuNoCome.getStuName(), stuNoCome.getScore(), stuNoCome.getStatus());
                // Absent rows use a translucent black base instead of transparent, still replaced
                // by the selection color when selected.
                setSelectBg(helper,0X3F000000);
                break;
        }
    }

    /**
     * Shared by present and absent rows. The score is cleared in every other case because recycled
     * views keep old text; e.g. status 1 with score 8 shows "8", while status 0 or a null score
     * shows "".
     */
    private void setStuDetail(TextView tvStuName, TextView tvStuScore, String stuName, Integer score, int status) {
        tvStuName.setText(stuName);
        // 只有状态为1时显示分数
        if (status == 1 && score != null) {
            tvStuScore.setText("" + score);
        } else {
            tvStuScore.setText("");
        }
        tvStuScore.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
    }

    private void setSelectBg(BaseViewHolder helper, int color) {
        // The lookup defaults to false, so positions never checked get the supplied base color.
        if (mBooleanArray.get(helper.getAdapterPosition(), false)) {
            helper.itemView.setBackgroundColor(helper.itemView.getContext().getResources().getColor(R.color.color_5C000000));
        } else {
            helper.itemView.setBackgroundColor(color);
        }
    }

    /**
     * Re-selecting the same position does nothing. Otherwise it flags the new position, unflags
     * the old one and rebinds every row so both backgrounds refresh.
     */
    public void setItemChecked(int position) {
        if (mLastCheckedPosition == position) {
            return;
        }

        mBooleanArray.put(position, true);
        if (mLastCheckedPosition != -1) {
            mBooleanArray.put(mLastCheckedPosition, false);
        }

        notifyDataSetChanged();
        mLastCheckedPosition = position;
    }

    /**
     * 获取选中学生position （分数列表position）
     */
    public int getStuPosition() {
        int scorePosition = mLastCheckedPosition;
        // Only present-student rows are shifted; any other row type, or an out-of-range position
        // including -1, is returned unchanged.
        if (scorePosition >= 0 && scorePosition < getData().size() && getData().get(scorePosition).getItemType() == TYPE_COME) {
            // 快答已批改 再往前一位就是上一题学生分数, 然后在减1就是答案列表position
            if (((StuScoreInfo) getData().get(scorePosition)).isAnswered()) {
                // E.g. an answered row at position 5 returns 4.
                return scorePosition - 1;
            }
            // 有无点到提示条目（2行）
            if (isShowLine) {
                // E.g. an unanswered row at position 5 returns 3 when the divider flag is set and
                // 4 when it is not.
                return scorePosition - 2;
            }
            return scorePosition - 1;
        } else {
            return scorePosition;
        }
    }

    /**
     * 获取下一个可选中position（过滤提示条目及点到条目，同时不能超出列表上下线范围）
     *
     * @param offset  用来判断获取上一个或者下一个position  1=下一个  -1=上一个
     */
    public int getCheckedPosition(int offset) {
        // Index 0 is never returned, and a result below 1 or past the end gives -1; e.g. from 3
        // with offset 1 the result is 4.
        int checkPos = mLastCheckedPosition + offset;
        // 提示条目1个position，不可选范围`0`
        if (checkPos < 1 || checkPos >= getData().size()) {
            return -1;
        }
        // 无点到提示条目占2个position 再次向上过滤
        if (getData().get(checkPos) instanceof StuNoComeHint) {
            // 不可选范围 0及1（第一个）
            checkPos += offset;
            // The jump past the hint row is range-checked again; e.g. if row 4 is the hint, moving
            // forward from 3 gives 5, or -1 when the list has only 5 rows.
            if (checkPos < 1 || checkPos >= getData().size()) {
                return -1;
            }
        }
        return checkPos;

    }
}
