/*
 * Binds a mixed list of level title rows (type 1) and student rows (type 0) for the teacher's
 * reading list. Two ids decide how each student row looks: currentStuId marks the student shown
 * with the speaking icon, and currentSelectedStuId marks the highlighted one. Their setters store
 * the new id and request redraws, and convert reads both ids on each bind. Only a selected row
 * that is not also the speaking row exposes a click area, which reports to the
 * OnStartSpeakListener installed by ReadingTeaListLayout.
 */
package com.xh.reading.tea.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.log.HLog;
import com.xh.reading.R;
import com.xh.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.common.bean.StuReadingTitleBean;

import java.util.List;

public class StuReadingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Student shown with the speaking icon; it is 0 until setStuId is called.
     */
    private int currentStuId;
    private int currentSelectedStuId;
    private ReadingTeaListLayout.OnStartSpeakListener mOnStartSpeakListener;

    public void setOnStartSpeakListener(ReadingTeaListLayout.OnStartSpeakListener onStartSpeakListener) {
        mOnStartSpeakListener = onStartSpeakListener;
    }

    /**
     * Redraws only the rows whose id matches the old or the new value. For example, switching from
     * 3 to 5 refreshes the rows of students 3 and 5 and leaves the rest bound as before.
     */
    public void setStuId(int stuId) {
        HLog.d(TAG, "学生: currentStuId" + stuId + " this.currentStuId: " + this.currentStuId);
        int oldStuId = currentStuId;
        currentStuId = stuId;

        List<MultiItemEntity> data = getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof StuReadingBean) {
                int stuId1 = ((StuReadingBean) multiItemEntity).getStuId();
                if (stuId1 == this.currentStuId || stuId1 == oldStuId) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Unlike setStuId, any matching row triggers a full notifyDataSetChanged, once per match,
     * since the speaking row's look also depends on this id. If neither id is in the list, nothing
     * is redrawn.
     */
    public void setCurrentSelectedStuId(int stuId) {
        HLog.d(TAG, "学生: stuId" + stuId + " this.currentSelectedStuId: " + this.currentSelectedStuId);
        int oldStuId = currentSelectedStuId;
        currentSelectedStuId = stuId;

        List<MultiItemEntity> data = getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof StuReadingBean) {
                // The int id is widened to long here, so the comparisons with int ids behave as
                // plain numeric equality.
                long stuId1 = ((StuReadingBean) multiItemEntity).getStuId();
                if (stuId1 == currentSelectedStuId || stuId1 == oldStuId) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Type 0 maps to the student row layout and type 1 to the title layout; convert branches and
     * casts on the same numbers.
     */
    public StuReadingAdapter() {
        super(null);
        addItemType(0, R.layout.reading_tea_list_stu_item_layout);
        addItemType(1, R.layout.reading_tea_list_item_title_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();
        if (itemType == 0) {
            StuReadingBean stuReadingBean = (StuReadingBean) item;

            LinearLayout itemLl = helper.getView(R.id.item_layout);
            ImageView speakIv = helper.getView(R.id.reading_item_speak_iv);
            TextView statusTv = helper.getView(R.id.reading_item_content_tv);

            LinearLayout teaReadingLl = helper.getView(R.id.tea_reading_stu_item_ll);
            TextView startTv = helper.getView(R.id.tea_reading_speak_tv);

            statusTv.setText(stuReadingBean.getStudentName());
            // Example: speaking 5 and selected 5 gives a highlighted row 5 with the speaking icon
            // and no click. Speaking 5 and selected 7 leaves row 5 unhighlighted with the speaking
            // icon, while row 7 is highlighted, shows the start text and teacher icon, and reports
            // clicks. Each branch sets every view it touches because RecyclerView reuses rows.
            if (stuReadingBean.getStuId() == currentStuId && currentStuId == currentSelectedStuId) {
                teaReadingLl.setOnClickListener(null);
                itemLl.setSelected(true);
                startTv.setVisibility(View.GONE);
                speakIv.setImageResource(R.drawable.stu_speaking_icon);
                speakIv.setVisibility(View.VISIBLE);
            } else if (stuReadingBean.getStuId() == currentStuId) {
                teaReadingLl.setOnClickListener(null);
                itemLl.setSelected(false);
                startTv.setVisibility(View.GONE);
                speakIv.setImageResource(R.drawable.stu_speaking_icon);
                speakIv.setVisibility(View.VISIBLE);
            } else if (stuReadingBean.getStuId() == currentSelectedStuId) {
                itemLl.setSelected(true);
                startTv.setVisibility(View.VISIBLE);
                speakIv.setImageResource(R.drawable.tea_reading_speak_icon);

                teaReadingLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnStartSpeakListener != null) {
                            mOnStartSpeakListener.onStart(stuReadingBean);
                        }
                    }
                });
                speakIv.setVisibility(View.VISIBLE);
            } else {
                startTv.setVisibility(View.GONE);
                speakIv.setImageResource(R.drawable.stu_speaking_icon);
                teaReadingLl.setOnClickListener(null);
                itemLl.setSelected(false);
                speakIv.setVisibility(View.GONE);
            }

        } else if (itemType == 1) {
            StuReadingTitleBean stuReadingTitleBean = (StuReadingTitleBean) item;

            ImageView titleIv = helper.getView(R.id.reading_item_level_iv);
            int level = stuReadingTitleBean.getLevel();
            // Level 1 gets the easy icon, and any other level gets the hard icon.
            int resId = level == 1 ? R.drawable.icon_reading_easy : R.drawable.icon_reading_hard;
            titleIv.setImageResource(resId);

            //学生数量
            TextView countTv = helper.getView(R.id.tv_count);
            // The count is recomputed over the whole data on every bind of a title row, so it
            // follows the current list.
            countTv.setText(getLevelCount(level) + "");
        }
    }

    /**
     * Counts student rows of the given level and skips title rows; for example, student levels 1,
     * 1 and 2 give 2 for level 1.
     */
    private int getLevelCount(int level) {
        int count = 0;
        List<MultiItemEntity> data = getData();
        for (MultiItemEntity multiItemEntity : data) {
            if (multiItemEntity instanceof StuReadingBean) {
                if (((StuReadingBean) multiItemEntity).getLevel() == level) {
                    count++;
                }
            }
        }
        return count;
    }

}
