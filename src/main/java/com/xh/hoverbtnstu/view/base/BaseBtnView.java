/*
 * Declares what every hover-button item implements on top of an AlphaSelfRelativeLayout: sizing, a
 * status from BtnStatus, enable flags, a last-in-layout flag, per-key show flags, a validity
 * check, a numeric value and a clearing hook.
 */
package com.xh.hoverbtnstu.view.base;

import android.content.Context;
import android.util.AttributeSet;

import frame.view.alpha.AlphaSelfRelativeLayout;

public abstract class BaseBtnView extends AlphaSelfRelativeLayout {

    /**
     * Item states; each carries an int code readable through getValue, with INVALID as -1 and the
     * others 1 to 3.
     */
    public enum BtnStatus{
        INVALID(-1),
        NORMAL(1),
        HIDE(2),
        CLOSE(3);

        /**
         * Fixed per constant by the constructor; the status checks in BaseAnimView compare
         * constants, not this code.
         */
        int value;

        BtnStatus(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    public BaseBtnView(Context context) {
        super(context);
    }

    public BaseBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 子类初始化时
     * */
    public abstract void init(Context context);

    /**
     * 获取布局高度
     * */
    public abstract int getItemHeight(Context context);

    /**
     * 获取左间距
     * */
    public abstract int getLeft(Context context);

    /**
     * 获取描述名称
     * */
    public abstract String getDescribe();

    /**
     * 设置状态
     * */
    public abstract void setStatus(BtnStatus btnStatus);

    /**
     * Declared separately from setEnable; each subclass defines what it does.
     */
    public abstract void teaSetEnable(boolean isEnable);

    /**
     * 设置是否可用
     * */
    public abstract void setEnable(boolean isEnable);

    /**
     * 是否是该布局中的最后一个
     * */
    public abstract void setIsLast(boolean isLast);

    /**
     * 设置对应位置是否显示
     * */
    public abstract void setShowArray(int position,boolean isShow);

    /**
     * 获取状态
     * */
    public abstract BtnStatus getStatus();

    /**
     * 判断是否有效
     * */
    public abstract boolean isValid();

    /**
     * 设置数据值
     * */
    public abstract void setValue(float value);

    /**
     * 清空相关数据、动画
     * */
    public abstract void clearAll();
}
