/*
 * Binds a list that mixes student rows, which show a score and a selection highlight, with level
 * title rows, which show an easy or hard icon. Student rows collapse in small-class mode when the
 * student's desktop matches neither the current classroom desktop nor the starting desktop. Title
 * rows collapse when no student row at or after them would show. setStuId, updateLevel and
 * setCurClassRoomShowBean change adapter state and trigger rebinds, and convert reads that state.
 * Rows are hidden by shrinking their layout params to zero, and the real sizes are cached in
 * fields that every row shares.
 */
package com.xh.pdfmaterial.tea.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.pdf_material_module.R;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackBean;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackTitleBean;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter: student rows are bound from ReadFeedbackBean and title rows from
 * ReadFeedbackTitleBean.
 */
public class StuCognitionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Id of the highlighted student, which starts at 0 until setStuId is called.
     */
    private int currentStuId;
    private ClassRoomShowBean curClassRoomShowBean = null;
    /**
     * Student row size, captured the first time a student row is collapsed and written back when a
     * row is shown again.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Title row size, captured on the first setTitleVisibility call, whether or not that call
     * hides the row.
     */
    private int titleHeight = 0;
    private int titleWidth = 0;

    /**
     * Starts with no data and maps ITEM_STATUS to the student layout and 1 to the title layout;
     * convert branches on these same two values.
     */
    public StuCognitionAdapter(){
        super(null);
        addItemType(ReadFeedbackBean.ITEM_STATUS, R.layout.pdf_material_tea_list_item_layout);
        addItemType(1, R.layout.pdf_material_tea_list_item_title_layout);
    }

    /**
     * Moves the highlight by rebinding only the rows of the old and new student. For example,
     * going from 5 to 7 refreshes every row whose student id is 5 or 7.
     */
    public void setStuId(int stuId){
        HLog.d(TAG, "学生: currentStuId"  + stuId + " this.currentStuId: " + currentStuId);
        int preCurrentId = currentStuId;
        currentStuId = stuId;

        List<MultiItemEntity> datas = getData();
        int count = datas.size();
        for(int i = 0; i < count; i++){
            MultiItemEntity entity = datas.get(i);
            if(entity instanceof ReadFeedbackBean) {
                ReadFeedbackBean record = (ReadFeedbackBean) entity;
                int curStuId = record.getStudentId();
                if (curStuId == currentStuId || curStuId == preCurrentId) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity multiItemEntity) {

        int mItemType = multiItemEntity.getItemType();
        if(mItemType == ReadFeedbackBean.ITEM_STATUS) {
            ReadFeedbackBean itemData = (ReadFeedbackBean) multiItemEntity;
            LinearLayout clItem = (LinearLayout) holder.getView(R.id.item_layout);
            TextView studentTv = (TextView) holder.getView(R.id.reading_item_content_tv);

            TextView textScore = holder.getView(R.id.stu_text_score);
            textScore.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            // A null score shows blank text, and otherwise the number is shown as text, so 3
            // becomes "3".
            if(itemData.getChecked() != null) {

                textScore.setText("" + itemData.getChecked());
            }else{
                textScore.setText("");
            }

            studentTv.setText(itemData.getStudentName());

            // The row's selected state follows currentStuId, so this is redone on every bind,
            // including for recycled holders.
            if (itemData.getStudentId() == currentStuId) {
                clItem.setSelected(true);
            } else {
                clItem.setSelected(false);
            }

            /**默认显示*/
            if (DivisionClassManager.getInstance().isSmallClass()){
                /** 是小班*/
                LLog.d("xhhyj","是小班");
                // Hiding needs a classroom bean. With no bean, the row always shows. For example,
                // with current desktop A and starting desktop B, a student on desktop C is hidden
                // and a student on A is shown.
                if (curClassRoomShowBean != null
                        && !curClassRoomShowBean.getDeskTopId().equals(DivisionClassManager.getInstance().getDesktopIdByStuId(itemData.getStudentId()))
                        && !curClassRoomShowBean.getDeskTopId().equals(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId())
                ){
                    LLog.d("xhhyj","是小班，隐藏");
                    /**不显示*/
                    setVisibility(false,holder.itemView);
                }else {
                    LLog.d("xhhyj","是小班，显示");
                    /**如果此时已经是隐藏状态，才需要显示*/
                    if (holder.itemView.getVisibility()!=View.VISIBLE){
                        setVisibility(true, holder.itemView);
                    }
                }
            }else {
                /**如果此时已经是隐藏状态，才需要显示*/
                if (holder.itemView.getVisibility()!=View.VISIBLE){
                    /**大班始终显示*/
                    LLog.d("xhhyj","是大班，显示");
                    setVisibility(true, holder.itemView);
                }
            }


        }else if(mItemType == 1) {
            ReadFeedbackTitleBean itemData = (ReadFeedbackTitleBean) multiItemEntity;
            ImageView levelIconImg = (ImageView) holder.getView(R.id.reading_item_level_iv);
            int level = itemData.getLevel();
            if(level == 1){
                levelIconImg.setImageResource(R.drawable.stu_reading_easy_new);
            }else{
                levelIconImg.setImageResource(R.drawable.stu_reading_hard_new);
            }

            // The adapter position is where isHasMore starts its forward scan.
            int position = holder.getAdapterPosition();
            if(isHasMore(position)) {
                //如果有成员，就显示title
                setTitleVisibility(true, holder.itemView);
            }else {
                //如果没有成员，就不显示title
                setTitleVisibility(false, holder.itemView);
            }


        }
    }

    /**
     * 判断是否有更多数据
     */
    private boolean isHasMore(int position){
        // Position 0 always counts as having members. Otherwise every row from position to the end
        // of the list is scanned, past later titles as well, for a student row that would be
        // visible. When a bean is set whose desktop is not the starting desktop, only a student on
        // the bean's desktop counts. In every other case, any student row counts.
        int count = mData == null ? 0 : mData.size();
        if(position == 0){
            return true;
        }else if(mData!=null && count > position){
            boolean isHasMore = false;
            for(int i = position; i < count; i++){
                MultiItemEntity entity = mData.get(i);
                if(entity.getItemType() == ReadFeedbackBean.ITEM_STATUS){
                    if (curClassRoomShowBean != null
                            && !curClassRoomShowBean.getDeskTopId().equals(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId())
                    ){
                        ReadFeedbackBean readFeedbackBean = (ReadFeedbackBean) entity;
                        if (curClassRoomShowBean.getDeskTopId().equals(DivisionClassManager.getInstance().getDesktopIdByStuId(readFeedbackBean.getStudentId()))){
                            isHasMore = true;
                            break;
                        }
                    }else {
                        isHasMore = true;
                    }
                }
            }
            return isHasMore;
        }else {
            return false;
        }
    }


    /**
     * Collapses a row to 0 by 0 or restores the cached size. setLayoutParams must be called at the
     * end so the new size is laid out again.
     */
    private void setVisibility(boolean isVisible, View view){
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (isVisible){
            layoutParams.height = height;
            layoutParams.width = width;
            view.setVisibility(View.VISIBLE);
        }else {
            // The size is cached only while a cached dimension is still 0, so the first hidden
            // row's size is kept for all later rows.
            if (height == 0 || width ==0){
                height = layoutParams.height;
                width = layoutParams.width;
            }
            view.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Works like setVisibility for title rows, but the size is captured before either branch runs.
     */
    private void setTitleVisibility(boolean isVisible, View view){
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (titleHeight == 0 || titleWidth ==0){
            titleHeight = layoutParams.height;
            titleWidth = layoutParams.width;
        }
        if (isVisible){
            layoutParams.height = titleHeight;
            layoutParams.width = titleWidth;
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets the score of the first student row with this id, rebinds that row and returns. If no
     * row matches, a new record is appended. For example, with 4 items, an unknown id adds a row
     * at index 4 and notifies an insert there.
     */
    public void updateLevel(int stuId, int level, String stuName) {
        List<MultiItemEntity> datas = getData();
        int count = datas.size();
        for(int i = 0; i < count; i++){
            MultiItemEntity entity = datas.get(i);
            if(entity instanceof ReadFeedbackBean) {
                ReadFeedbackBean record = (ReadFeedbackBean) entity;
                int curStuId = record.getStudentId();
                if (curStuId == stuId) {
                    record.setChecked(level);
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        /**更改失败则自动增加*/
        ReadFeedbackBean newRecord = new ReadFeedbackBean();
        newRecord.setChecked(level);
        newRecord.setStudentId(stuId);
        newRecord.setStudentName(stuName);
        if(datas == null){
            List<MultiItemEntity> newDatas = new ArrayList<>();
            newDatas.add(newRecord);
            setNewData(newDatas);
        }else {
            datas.add(newRecord);
            notifyItemInserted(datas.size() - 1);
        }
    }

    public ClassRoomShowBean getCurClassRoomShowBean() {
        return curClassRoomShowBean;
    }

    /**
     * Rebinds everything, because the visibility of both row types depends on this bean.
     */
    public void setCurClassRoomShowBean(ClassRoomShowBean curClassRoomShowBean) {
        this.curClassRoomShowBean = curClassRoomShowBean;
        notifyDataSetChanged();
    }
}
