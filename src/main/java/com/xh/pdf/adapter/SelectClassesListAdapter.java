/*
 * Binds classroom entries to rows showing name, id, class name, task count, and a creation-time
 * text and color. The time text and color come from ClassroomTimeOrColorHelper, computed against a
 * reference time set through setCurrentTimeMillions.
 */
package com.xh.pdf.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ppt_module.R;
import com.xh.business_module.classtoomtime.ClassroomTimeOrColorHelper;
import com.xh.common.manager.TypeFaceDjiManager;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;

public class SelectClassesListAdapter extends BaseQuickAdapter<ClassRoomDetail, SelectClassesListAdapter.ClassViewHolder> {
    /**
     * Zero until setCurrentTimeMillions is called; it is read on each bind, so a new value reaches
     * only rows bound afterwards.
     */
    private long currentTimeMillions;

    public SelectClassesListAdapter() {
        super(R.layout.item_select_classes);
    }

    @Override
    protected void convert(ClassViewHolder helper, ClassRoomDetail item) {
        helper.setText(R.id.tvClassRoomName, item.getClassroomName());
        helper.setText(R.id.tvClassId, item.getClassroomId());
        helper.setTypeface(R.id.tvClassId, TypeFaceDjiManager.getInstance().getTypeFace());
        // TextUtils.isEmpty covers null too, so a null or empty class name shows the placeholder
        // text.
        helper.setText(R.id.tvPersonNumber, TextUtils.isEmpty(item.getClassName()) ? "未设置班级" : item.getClassName());
        // Counts above 99 are capped: 120 shows "99+", while 99 shows "99".
        helper.setText(R.id.tvTaskNumber, item.getTaskNum() > 99 ? "99+" : "" + item.getTaskNum());
        helper.setText(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateTeaStr(item, false, currentTimeMillions));
        helper.setTextColor(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateColorResId(item, false, currentTimeMillions));

        // More than 10 tasks uses teacher_red_circle_icon and the fixed ARGB color; 10 or fewer
        // use teacher_bule_circle_icon and the comm_btn_menu_text_color resource.
        helper.setBackgroundRes(R.id.tvTaskNumber, item.getTaskNum() > 10 ? R.mipmap.teacher_red_circle_icon : R.mipmap.teacher_bule_circle_icon);
        helper.setTextColor(R.id.tvTaskNumber, item.getTaskNum() > 10 ? Color.parseColor("#FFD47F7F") : Utils.getColor(R.color.comm_btn_menu_text_color));
        // A new background drawable is created on every bind.
        Drawable drawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.teacher_classroom_item_bg, 0.1f);
        helper.itemView.setBackgroundDrawable(drawable);
    }

    public void setCurrentTimeMillions(long currentTimeMillions) {
        this.currentTimeMillions = currentTimeMillions;
    }

    static class ClassViewHolder extends BaseViewHolder {
        public ClassViewHolder(View itemView) {
            super(itemView);
        }
    }
}
