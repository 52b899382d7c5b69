/*
 * Shows one WendaDetailBean.DataBean per ViewPager page, but only the page at currentPosition gets
 * its content bound, and every other bound page is reset. updateData swaps in a new bean at a
 * position and makes it current. It then either binds the existing page view directly or, when the
 * base class returns no view for that position, falls back to notifyDataSetChanged so the pager
 * rebinds.
 */
package com.xh.wenda.common;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.adapter.BaseRecyclePagerAdapter;
import com.xh.common.log.Log;
import com.xh.wenda.common.bean.WendaDetailBean;

import java.util.List;

public class WenDaPagerAdapter extends BaseRecyclePagerAdapter<WendaViewGroup> {

    static String TAG = WenDaPagerAdapter.class.getSimpleName();

    Context mContext = null;

    List<WendaDetailBean.DataBean> infoList;

    ViewPager mViewPager;

    WendaViewGroup.OnBmpLoadListener mBmpLoadListener = null;

    int currentPosition;

    /**
     * The context is taken from the pager, and the bitmap listener is handed to every page created
     * later.
     */
    public WenDaPagerAdapter(ViewPager vp, WendaViewGroup.OnBmpLoadListener bmpLoadListener) {
        mContext = vp.getContext();
        mViewPager = vp;
        this.mBmpLoadListener = bmpLoadListener;
    }

    public void setInfoList(List<WendaDetailBean.DataBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * 创建view对象holder
     */
    @Override
    public WendaViewGroup onCreateViewHolder(ViewGroup container) {
        WendaViewGroup item = new WendaViewGroup(container, mContext);
        // Links each page's gesture controller to this pager, so gestures on the page and pager
        // swipes work together.
        item.getGestureFrameLayout().getController().enableScrollInViewPager(mViewPager);
        item.setOnBmpLoadListener(mBmpLoadListener);
        return item;
    }

    @Override
    public void onBindViewHolder(WendaViewGroup wendaViewGroup, int position) {
        // Only one page holds loaded content at a time: with currentPosition 2, binding position 3
        // resets that page instead of filling it.
        if (position == currentPosition) {
            initData(wendaViewGroup, position);
        } else {
            wendaViewGroup.resetState();
        }
    }

    private void initData(WendaViewGroup ui, int position) {
        ui.setContent(infoList.get(position));
    }

    /**
     * pos 范围应该在0至infoList大小内 0 -- infoList.size()-1
     */
    public void updateData(WendaDetailBean.DataBean bean, int pos) {
        // Guards against out-of-range positions; with 5 items, pos 5 or -1 returns without
        // changing currentPosition or the list.
        if(pos < 0 || pos > (infoList.size() - 1)){
            return;
        }
        // Set before binding so that a rebind after notifyDataSetChanged sees this position as
        // current and fills it rather than resetting it.
        currentPosition = pos;
        infoList.remove(pos);
        infoList.add(pos, bean);
        Log.d(TAG, "更新问答vp数据" + " index:" + bean.getCurrentIndex() + " currPos: " + mViewPager.getCurrentItem());
        if (getViewHolder(pos) == null){
            notifyDataSetChanged();
        }else {
            initData(getViewHolder(pos), pos);
        }
    }

    /**
     * No bounds check, so an index outside the list makes List.get throw.
     */
    public WendaDetailBean.DataBean getCurrentData(int currentIndex){
        return infoList.get(currentIndex);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }
}
