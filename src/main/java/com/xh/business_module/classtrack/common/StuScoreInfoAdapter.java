/*
 * Lists students and their scores in a RecyclerView of three row types: present students, a header
 * counting those who have not answered, and the rows for those students under the header. The
 * header row toggles expand and collapse of its children. A single checked row is tracked by
 * adapter position and highlighted, and every check change refreshes the whole list.
 */
package com.xh.business_module.classtrack.common;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.bean.StuNoCome;
import com.xh.business_module.classtrack.common.bean.StuNoComeHint;
import com.xh.business_module.classtrack.common.bean.StuScoreInfo;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.List;

public class StuScoreInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View types: present-student rows, the unanswered-count header, and the rows beneath that
     * header.
     */
    public static final int TYPE_COME = 0;
    public static final int TYPE_NO_COME_HINT= 1;
    public static final int TYPE_NO_COME= 2;
    /**
     * -1 means no row has been checked yet.
     */
    private int mLastCheckedPosition = -1;
    /**
     * Checked state keyed by adapter position, with false for any position that has no entry.
     */
    private SparseArray<Boolean> mBooleanArray = new SparseArray<>();

    public StuScoreInfoAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_COME, R.layout.item_stu_score);
        addItemType(TYPE_NO_COME_HINT, R.layout.item_stu_no_come_hint);
        addItemType(TYPE_NO_COME, R.layout.item_stu_no_come);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_COME:
                final StuScoreInfo come = (StuScoreInfo) item;
                setStuDetail(helper.getView(R.id.tvStuName),helper.getView(R.id.tvStuScore),come.getStuName(),come.getScore(),come.getStatus());
                // Unchecked present-student rows get colour 0, a transparent background, while
                // unanswered rows below pass their own ARGB value.
                setSelectBg(helper,0);
                break;

            case TYPE_NO_COME_HINT:
                StuNoComeHint hint = (StuNoComeHint)item;
                helper.setText(R.id.tv_no_come_hint,hint.getCount()+"人未答");
                if (hint.isExpanded()) {
                    helper.setText(R.id.tv_retract_open,"收起");
                    helper.getView(R.id.vv_line).setVisibility(View.VISIBLE);
                } else {
                    helper.setText(R.id.tv_retract_open,"展开");
                    helper.getView(R.id.vv_line).setVisibility(View.GONE);
                }


                // The position is read when the click happens, not at bind time, because expanding
                // and collapsing shift the positions of later rows.
                helper.getView(R.id.tv_retract_open).setOnClickListener(view -> {
                    int pos = helper.getAdapterPosition();
                    Log.d(TAG, "Level 1 item pos: " + pos);
                    if (hint.isExpanded()) {
                        collapse(pos, false);
                    } else {
                        expand(pos, false);
                        // After expanding, the list scrolls to the last item so the newly shown
                        // child rows come into view.
                        getRecyclerView().scrollToPosition(getItemCount()-1);
                    }
                });
                break;

            case TYPE_NO_COME:
                StuNoCome noCome = (StuNoCome)item;
                setStuDetail(helper.getView(R.id.tv_no_come_name),helper.getView(R.id.tvStuScore),noCome.getStuName(),noCome.getScore(),noCome.getStatus());
                setSelectBg(helper,0x3f000000);
                break;

            default:
                break;
        }

    }

    private void setStuDetail(TextView tvStuName, TextView tvStuScore,String stuName,Integer score,int status){
        tvStuName.setText(stuName);
        // A score is shown only when status is 1 and the score is not null. Example: status 1 with
        // score 3 shows "3", and status 0 with score 3 shows blank.
        if(status==1&&score!=null){
            tvStuScore.setText(""+score);
        }
        else{
            tvStuScore.setText("");
        }
        tvStuScore.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
    }


    private void setSelectBg(BaseViewHolder helper,int rgbColor){
        // A checked row uses the highlight colour resource in place of its type's default
        // background.
        boolean ischeck = mBooleanArray.get(helper.getAdapterPosition(),false);
        if (ischeck) {
            helper.itemView.setBackgroundColor(helper.itemView.getContext().getResources().getColor(R.color.color_1Effffff));
        } else{
            helper.itemView.setBackgroundColor(rgbColor);
        }
    }

    /**
     * Re-checking the same position does nothing. Otherwise the new position is marked, the
     * previous one is unmarked, and all rows are redrawn. Example: checking 2 and then 5 leaves
     * {2: false, 5: true} with the last position at 5.
     */
    public void setItemChecked(int adapterPosition) {
        if (mLastCheckedPosition == adapterPosition) {
            return;
        }
        mBooleanArray.put(adapterPosition, true);
        if (mLastCheckedPosition != -1) {
            mBooleanArray.put(mLastCheckedPosition, false);
        }
        notifyDataSetChanged();
        mLastCheckedPosition = adapterPosition;
    }
}
