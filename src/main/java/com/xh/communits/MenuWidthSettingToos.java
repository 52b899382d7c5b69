/*
 * Sets a left menu view to the menu width from a dimension resource and to the full height of its
 * parent.
 */
package com.xh.communits;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

/**
 * 设置菜单宽度
 */

public class MenuWidthSettingToos {
    private static MenuWidthSettingToos menuWidthSettingToos;

    public static MenuWidthSettingToos getInstance() {
        if (menuWidthSettingToos == null) {
            synchronized (MenuWidthSettingToos.class) {
                if (menuWidthSettingToos == null) {
                    menuWidthSettingToos = new MenuWidthSettingToos();
                }
            }
        }
        return menuWidthSettingToos;
    }

    /**
     * The cast requires the view's parent to be a FrameLayout, or it throws ClassCastException;
     * getDimension returns pixels as a float, which is truncated here to int.
     */
    public void setMenuWidth(RelativeLayout rlMenuLeft) {
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) rlMenuLeft.getLayoutParams(); //取控件当前的布局参数
        int width = (int) Utils.getContext().getResources().getDimension(R.dimen.teacher_classroom_left_right_menu_width);
        linearParams.width = width;// 控件的宽设为菜单宽度
        linearParams.height = FrameLayout.LayoutParams.MATCH_PARENT;// 控件的高充满父布局
        rlMenuLeft.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }
}
