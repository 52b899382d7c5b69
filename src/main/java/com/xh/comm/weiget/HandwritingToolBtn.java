/*
 * Tool button with a main icon and a small indicator image that shows an open or closed state.
 * Callers choose one of three setToolDrawable forms. The first sets an icon only and hides the
 * indicator. The second sets separate selected and unselected icons, which setSelected swaps. The
 * third sets one icon plus open and closed indicator images, which setOpenStateChanged switches
 * between.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;

/**
 * 书写工具按钮，带指示器
 */
public class HandwritingToolBtn extends RelativeLayout {


    /**
     * Indicator images set by the multi-argument setToolDrawable forms; they are null until one of
     * those forms runs.
     */
    private Drawable mOpenDrawable;
    private Drawable mCloseDrawable;
    /**
     * Set only by the four-argument form; setSelected swaps the icons only when both exist.
     */
    private Drawable iconSelectedDrawable;
    private Drawable iconUnSelectDrawable;
    private ImageView mHandwritingToolBtnIcon;
    private ImageView mHandwritingToolBtnIndicate;

    public HandwritingToolBtn(Context context) {
        this(context, null);
    }

    public HandwritingToolBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandwritingToolBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.handwriting_tool_btn, this);
        mHandwritingToolBtnIcon = (ImageView) rootView.findViewById(R.id.handwriting_tool_btn_icon);
        mHandwritingToolBtnIndicate = (ImageView) rootView.findViewById(R.id.handwriting_tool_btn_indicate);
    }

    // 只设上Icon，不带小图标
    public void setToolDrawable(@DrawableRes int iconId) {
        mHandwritingToolBtnIcon.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(iconId));
        mHandwritingToolBtnIndicate.setVisibility(GONE);
    }

    /**
     * 初始化点击与选中状态的icon,打开与闭合状态icon
     *
     * @param iconUnSelect 未选中状态icon
     * @param iconSelected 选中状态icon
     * @param openId       打开状态icon
     * @param closeId      闭合状态icon
     */
    public void setToolDrawable(@DrawableRes int iconUnSelect, @DrawableRes int iconSelected, @DrawableRes int openId,
                                @DrawableRes int closeId) {
        // A zero id skips that drawable and keeps any earlier one. This form never sets the main
        // icon directly, so the icon appears only once setSelected runs with both icons present.
        if (iconUnSelect != 0)
            iconUnSelectDrawable = OneDrawableUnits.getInstance().createDrawable(iconUnSelect);
        if (iconSelected != 0)
            iconSelectedDrawable = OneDrawableUnits.getInstance().createDrawable(iconSelected);
        // The open and closed images are replaced only as a pair, and the indicator starts in the
        // closed state.
        if (openId != 0 && closeId != 0) {
            mOpenDrawable = OneDrawableUnits.getInstance().createDrawable(openId);
            mCloseDrawable = OneDrawableUnits.getInstance().createDrawable(closeId);
            mHandwritingToolBtnIndicate.setImageDrawable(mCloseDrawable);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Without both icons, only the framework's selected state changes.
        if (iconUnSelectDrawable != null && iconSelectedDrawable != null)
            mHandwritingToolBtnIcon.setImageDrawable(selected ? iconSelectedDrawable : iconUnSelectDrawable);
        super.setSelected(selected);
    }

    /**
     * No id is checked for zero here, and the indicator starts in the closed state.
     */
    public void setToolDrawable(@DrawableRes int iconId, @DrawableRes int openId, @DrawableRes int closeId) {
        mHandwritingToolBtnIcon.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(iconId));
        mOpenDrawable = OneDrawableUnits.getInstance().createDrawable(openId);
        mCloseDrawable = OneDrawableUnits.getInstance().createDrawable(closeId);
        mHandwritingToolBtnIndicate.setImageDrawable(mCloseDrawable);
    }

    /**
     * 打开状态变化
     *
     * @param isOpen 是否为打开状态
     */
    public void setOpenStateChanged(boolean isOpen) {
        // Before any multi-argument setToolDrawable call, both images are null, so this clears the
        // indicator image.
        mHandwritingToolBtnIndicate.setImageDrawable(isOpen ? mOpenDrawable : mCloseDrawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Mirrors the enabled state onto the icon view, whose drawable state then follows it; the
        // indicator is left unchanged.
        mHandwritingToolBtnIcon.setEnabled(enabled);
    }
}
