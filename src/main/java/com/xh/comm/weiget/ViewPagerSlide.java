/*
 * A ViewPager that can refuse swipe paging, through a plain flag or through a listener asked on
 * every touch event. While the listener reports editable geometry, interception is declined, and
 * direct touches show a toast and are reported as unhandled. Both touch paths swallow any
 * exception and return false.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.xh.common.util.ToastUtils;

/**
 * 可以禁止左右滑动的ViewPager<br/>
 * 支持通过回调接口实现，在编辑图形时，禁止左右滑动，同时通过吐司提醒
 */
public class ViewPagerSlide extends ViewPager  {

    /**
     * When true, both touch methods return false without reaching the ViewPager handlers, so
     * swiping cannot change pages.
     */
    private boolean noScroll = false;

    /**
     * Only one listener is held; a later addScrollListener call replaces the earlier one.
     */
    private OnViewPagerScrollListener mOnScrollListener;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void addScrollListener(OnViewPagerScrollListener listener){
        this.mOnScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if(mOnScrollListener != null){
                // Checked before noScroll, so an editable state blocks paging even when noScroll
                // is false.
                if(mOnScrollListener.isGeometryEditable())
                    return false;
            }
            return !noScroll && super.onInterceptTouchEvent(ev);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(mOnScrollListener != null){
                if(mOnScrollListener.isGeometryEditable()){
                    ToastUtils.showShort("编辑状态下的几何图形尚未保存,先保存!");
                    return false;
                }
            }
            return !noScroll && super.onTouchEvent(ev);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 监听ViewPager是否应该被拖动
     */
    public interface OnViewPagerScrollListener{
        boolean isGeometryEditable();
    }

}
