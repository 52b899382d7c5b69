/*
 * Renders a sign-in roster with three item types: 1 for a student shown with a volume-quality
 * icon, 0 for an unsigned student shown by name only, and 100 for a section header showing a
 * count. Each type maps to its own layout, and convert casts the item to StudentSignInfo or
 * StudentSignTitle based on getItemType. An item whose type and class do not match therefore fails
 * with a ClassCastException.
 */
package com.xh.online_module.tea.sign.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.online_module.R;
import com.xh.online_module.tea.sign.bean.SignState;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignTitle;
import com.xh.online_module.tea.sign.bean.VolumeQuality;

public class TeaSignStuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TeaSignStuAdapter() {
        // Passes no initial data; the layout ids registered below must match each item's
        // getItemType.
        super(null);
        // 学生已经签到
        addItemType(1, R.layout.tea_sign_stu_adapter_layout);
        // 学生未签到
        addItemType(0, R.layout.tea_un_sign_stu_adapter_layout);
        // 一个标题
        addItemType(100, R.layout.tea_sign_stu_title);
    }

    /**
     * Sizes are in dp, but density is truncated to an int; at density 2.75, 48 becomes 96 px, and
     * at 1.5 it stays 48.
     */
    public static void setDrawableForTextViewTop(Context context, int imgRes, TextView textView, int width, int height) {
        /*** 根据图片资源ID获得Drawable对象 */
        Drawable drawable = context.getResources().getDrawable(imgRes);
        /*** 根据手机分辨率从DP转成PX */
        int density = (int) context.getResources().getDisplayMetrics().density;
        // Bounds must be set before setCompoundDrawables, or the drawable would not be drawn.
        if (drawable != null) {
            /*** 设置Drawable对象的宽高 */
            drawable.setBounds(0, 0, width * density, height * density);
            /*** 设置TextView控件的图标(上下左右) */
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                StudentSignInfo stu = (StudentSignInfo) item;
                // A type-1 item can still carry an unsigned code; its icon is then cleared so a
                // recycled row loses the old one.
                int isSign = stu.getIsSign();
                TextView stuName = helper.getView(R.id.sign_item_stu_name_tv);
                int volumeQuality = stu.getVolumeQuality();
                // Every signed branch sets both the icon and the text colour, so a recycled row
                // does not keep another student's state.
                if (isSign == SignState.UN_SIGN_STATE.getCode()) {
                    stuName.setCompoundDrawables(null, null, null, null);
                } else {
                    if (volumeQuality == VolumeQuality.GOOD.getCode()) {
                        setDrawableForTextViewTop(mContext, R.mipmap.sign_volume_normal, stuName, 48, 48);
                        stuName.setTextColor(stuName.getResources().getColor(R.color.color_666666));
                    } else if (volumeQuality == VolumeQuality.POOR.getCode()) {
                        setDrawableForTextViewTop(mContext, R.mipmap.sign_volume_poor, stuName, 48, 48);
                        stuName.setTextColor(stuName.getResources().getColor(R.color.color_FA9D00));
                    } else if (volumeQuality == VolumeQuality.BREAK_OFF.getCode()) {
                        setDrawableForTextViewTop(mContext, R.mipmap.sign_volume_bad, stuName, 48, 48);
                        stuName.setTextColor(stuName.getResources().getColor(R.color.color_aaaaaa));
                    } else {
                        // Any unknown quality code is shown the same way as GOOD.
                        setDrawableForTextViewTop(mContext, R.mipmap.sign_volume_normal, stuName, 48, 48);
                        stuName.setTextColor(stuName.getResources().getColor(R.color.color_666666));
                    }
                }
                stuName.setText(stu.getUserName());
                break;
            // Unsigned rows set only the name; their layout supplies the rest.
            case 0:
                StudentSignInfo unSignStu = (StudentSignInfo) item;
                TextView unSignStuName = helper.getView(R.id.sign_item_stu_name_tv);
                unSignStuName.setText(unSignStu.getUserName());
                break;
            // The header text is formatted with the count value from getStudentCount.
            case 100:
                StudentSignTitle title = (StudentSignTitle) item;
                TextView countTv = helper.getView(R.id.have_sign_count_tv);
                // Status 1 chooses the signed wording, and any other status chooses the not-signed
                // wording.
                if (title.getStatus() == 1) {
                    countTv.setText(mContext.getString(R.string.on_line_signed_student, title.getStudentCount()));
                } else {
                    countTv.setText(mContext.getString(R.string.on_line_not_signed_student, title.getStudentCount()));
                }
                break;
            // Other item types are left exactly as their layout was inflated.
            default:
        }
    }
}
