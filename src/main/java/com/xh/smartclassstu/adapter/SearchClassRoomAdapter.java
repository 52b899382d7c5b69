/*
 * Binds ClassRoomDetail search results into list rows. Each row shows the name, id, creator, a
 * coloured initial badge, a status-coloured time label and an operation button. What the row and
 * button do depends on the classroom status and on whether the user is a super student. Clicks are
 * not handled here: they broadcast a command plus the item through ContextMessage. updateApply
 * later marks a classroom as applied to and refreshes only that row.
 */
package com.xh.smartclassstu.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uilib.ondrawable.OneDrawable;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.classtoomtime.ClassroomTimeOrColorHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.ClassListConfig;

/**
 * 搜索班级列表适配器
 */
public class SearchClassRoomAdapter extends BaseQuickAdapter<ClassRoomDetail,
        BaseViewHolder> {


    /*申请加入课堂命令*/
    public static final String APPLY_INTO_CLASSROOM = "apply_into_classroom";
    /**
     * Reference time handed to ClassroomTimeOrColorHelper. It stays 0 until setCurrentTimeMillions
     * is called, and a new value only shows on rows bound afterwards.
     */
    private long currentTimeMillions;
    /**
     * Read once when the adapter is created, so a change to the super-student role needs a new
     * adapter.
     */
    private final boolean superStu = SuperRoleConfig.isSuperStu();


    public SearchClassRoomAdapter() {
        super(R.layout.student_search_classroom_page_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassRoomDetail item) {
        Drawable oneDrawable = OneDrawable.createBgDrawableWithDarkMode(helper.itemView.getContext(), R.drawable.teacher_classroom_item_bg, 0.1f);
        helper.itemView.setBackground(oneDrawable);
        // Stores the bound position on the item itself, so code receiving the item in a broadcast
        // knows which row it came from.
        item.setAdapterPosition(helper.getAdapterPosition());
        helper.setText(R.id.tvClassRoomName, item.getClassroomName());
        helper.setText(R.id.tvClassId, item.getClassroomId());
        helper.setText(R.id.tvTeacherName, item.getCreator());
        helper.setVisible(R.id.ivSchooMode, item.getClassroomWhere() == 2);
        // The badge shows the creator's first character. For an empty or null creator it shows "无"
        // instead.
        String littleName = !TextUtils.isEmpty(item.getCreator()) ? item.getCreator().substring(0, 1) : "无";
        helper.setText(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateStr(item, false, currentTimeMillions));
        helper.setTextColor(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateColorResId(item, false, currentTimeMillions));
        helper.setText(R.id.tvNameLittle, littleName);
        helper.setVisible(R.id.ivUpdate, item.getIsNeedUpdate() == 1);
        // The modulo picks one of the first three badge colours. A negative id gives a negative
        // remainder (for example -4 % 3 is -1), which the next line clamps to index 0.
        int parseInt = item.getCreatorId() % 3;
        parseInt = parseInt < 0 ? 0 : parseInt;
        helper.setBackgroundRes(R.id.tvNameLittle, ClassListConfig.HEAD_BG_COLORS[parseInt]);

        TextView tvOper = (TextView) helper.getView(R.id.tvOper);
        // Rows are recycled, so the row click is cleared first and only re-added by the
        // super-student or joined branches below.
        helper.itemView.setOnClickListener(null);
        // A super student gets no operation button, and every row opens the class details whatever
        // the status.
        if(superStu){
            tvOper.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(v ->{
                ContextMessage.sendMsg("enter_class_detail", item);
            });
        }else{
            tvOper.setVisibility(View.VISIBLE);
        }
        // Status 1 means open for applying. Only this status gets a clickable button, and
        // QuickClickCheckHelper drops rapid repeat taps before the apply command is sent.
        if (item.getStatus() == 1) {
            tvOper.setText("申请加入");
            tvOper.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.student_applyenter));
            tvOper.setOnClickListener(v -> {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
                ContextMessage.sendMsg(APPLY_INTO_CLASSROOM, item);
            });
        } else {
            // Statuses 0, 2 and 3 show a label on a gray, non-clickable button. Only status 2
            // (already joined) also makes the whole row open the class details.
            if (item.getStatus() == 0) {
                tvOper.setText("未公开");
            } else if (item.getStatus() == 2) {
                tvOper.setText("已加入");
                helper.itemView.setOnClickListener(v ->{
                    ContextMessage.sendMsg("enter_class_detail", item);
                });
            } else if (item.getStatus() == 3) {
                tvOper.setText("已申请");
            }
            tvOper.setOnClickListener(null);
            tvOper.setBackgroundResource(R.drawable.student_search_gray_bg);
        }
    }

    /**
     * Called after an apply request. It finds the row by classroom id, sets the status to 3 so the
     * row rebinds as "已申请", and refreshes only that item with a non-null payload. A missing id is
     * ignored, and exceptions such as a null id are printed rather than thrown.
     */
    public void updateApply(ClassRoomDetail operClassRoom) {
        try {
            int position = getAdapterPosition(operClassRoom.getClassroomId());
            if (position > -1) {
                ClassRoomDetail item = getItem(position);
                item.setStatus(3);
                notifyItemChanged(position, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan returning the first index whose classroom id matches, or -1 when none does or
     * the list is empty.
     */
    public int getAdapterPosition(String classRoomId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (classRoomId.equals(getItem(i).getClassroomId())) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentTimeMillions(long currentTimeMillions) {
        this.currentTimeMillions = currentTimeMillions;
    }
}
